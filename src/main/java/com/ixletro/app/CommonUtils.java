/*
 * Static helpers for null-or-empty checks, clipboard copying and lenient integer parsing. A string
 * made only of spaces and newlines counts as empty, and a parse failure yields 0 instead of
 * throwing.
 */
package com.ixletro.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Collection;

public final class CommonUtils {
    private static NumberFormat numberFormat = NumberFormat.getInstance();

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    public static boolean isEmpty(CharSequence str) {
        // Example: " \n " is empty once spaces and newlines are stripped, so it counts as empty.
        // Tabs are not stripped, so "\t" does not.
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.toString().replace(" ", "").replace("\n", ""));
    }

    // Only the first two arguments are checked.
    public static String firstNonEmpty(String... args) {
        // Reads args[0] and args[1] directly, so a call must pass at least two arguments or it
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 2; i++) {
            String str = args[i];
            if (!CommonUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static int parseInt(String text) {
        return parseIntSafe(text);
    }

    private static int parseIntSafe(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception ignored) {
        }
        // Any exception, including NumberFormatException for null, blank or out-of-range text,
        // lands here. A real 0 and a failure therefore return the same value.
        return 0;
    }
}
