/*
 * Static logging facade over Logger, gated by the enabled flag. Init sets tag "joy" with two
 * method lines and no thread info. Logging exceptions are printed rather than propagated.
 */
package com.ixletro.app;

public final class Log2 {
    /**
     * Defaults to false, so nothing is logged until a caller sets it.
     */
    public static boolean enabled;

    public static void init() {
        LogSettings settings = Logger.tag("joy");
        settings.methodCount = 2;
        settings.showThreadInfo = false;
    }

    public static void log(Object message) {
        if (enabled) {
            try {
                Logger.log(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void log(String message, Object... args) {
        if (enabled) {
            try {
                Logger.logFormatted(message, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logChunked(String longMessage) {
        if (enabled) {
            // Null or empty input returns before any chunking.
            if (longMessage == null || longMessage.length() == 0) return;
            final int CHUNK_SIZE = 3072;
            if (longMessage.length() > CHUNK_SIZE) {
                while (longMessage.length() > CHUNK_SIZE) {
                    String chunk = longMessage.substring(0, CHUNK_SIZE);
                    longMessage = longMessage.replace(chunk, "");
                }
            }
        }
    }
}
