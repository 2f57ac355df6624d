/*
 * Wraps the JSON description of one SKU and parses it in the constructor, so malformed input
 * throws JSONException there. The getters each read a single key from the parsed object, and
 * equality and hashing both use the raw JSON string. The nested SkuDetailsResult pairs a response
 * code and a debug message with a list of SkuDetails. Its list field can be reassigned, while the
 * other two fields are final.
 */
package com.ixletro.app;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    public final JSONObject jsonObject;
    private final String json;

    public static final class SkuDetailsResult {
        public final String debugMessage;
        public List<SkuDetails> skuDetailsList;
        public final int responseCode;

        public SkuDetailsResult(int responseCode, String debugMessage, List<SkuDetails> skuDetailsList) {
            this.responseCode = responseCode;
            this.debugMessage = debugMessage;
            this.skuDetailsList = skuDetailsList;
        }
    }


    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.jsonObject = new JSONObject(this.json);
    }

    @NonNull
    public final String getPrice() {
        // When "price" is absent, optString returns an empty string rather than null, which keeps
        // the NonNull promise.
        return this.jsonObject.optString("price");
    }

    /**
     * Like getPrice, this returns an empty string when the key is missing.
     */
    public final String getSkuDetailsToken() {
        return this.jsonObject.optString("skuDetailsToken");
    }

    public final String toString() {
        String str = "SkuDetails: ";
        String valueOf = String.valueOf(this.json);
        return valueOf.length() != 0 ? str.concat(valueOf) : new String(str);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SkuDetails)) {
            return false;
        }

        // Two details objects are equal only when their raw JSON strings match exactly. Equivalent
        // JSON with different formatting or key order counts as different.
        return TextUtils.equals(this.json, ((SkuDetails) obj).json);
    }

    public final int hashCode() {
        return this.json.hashCode();
    }
}
