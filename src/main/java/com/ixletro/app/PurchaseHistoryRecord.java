/*
 * Wraps a purchase-history JSON string together with its signature. The JSON is parsed once in the
 * constructor, so malformed input fails there with JSONException. The token getter reads from the
 * parsed object. Equality compares both raw strings, while the hash uses the JSON alone, which
 * stays consistent because equal records always have equal JSON.
 */
package com.ixletro.app;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseHistoryRecord {
    private final String json;
    private final JSONObject jsonObject;
    private final String signature;

    public PurchaseHistoryRecord(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.jsonObject = new JSONObject(this.json);
    }

    @NonNull
    public final String getPurchaseToken() {
        // Uses the "token" key when it is present and otherwise falls back to "purchaseToken". If
        // neither key exists, optString returns an empty string.
        return this.jsonObject.optString("token", this.jsonObject.optString("purchaseToken"));
    }

    public final String toString() {
        String str = "PurchaseHistoryRecord. Json: ";
        String valueOf = String.valueOf(this.json);
        return valueOf.length() != 0 ? str.concat(valueOf) : new String(str);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchaseHistoryRecord)) {
            return false;
        }

        PurchaseHistoryRecord other = (PurchaseHistoryRecord) obj;
        if (TextUtils.equals(this.json, other.json) && TextUtils.equals(this.signature, other.signature)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.json.hashCode();
    }
}
