/*
 * Small stream helpers for quiet closing and buffered copying, plus platform separator constants.
 */
package com.ixletro.app;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class IoUtils {

    public static final char separatorChar = File.separatorChar;
    public static final String lineSeparator;

    static {
        // Printing an empty line into a StringWriter captures the platform line separator as a
        // string.
        StringWriter sw = new StringWriter(4);
        PrintWriter pw = new PrintWriter(sw);
        pw.println();
        lineSeparator = sw.toString();
    }

    public static void closeQuietly(InputStream inputStream) {
        try {
            // Only IOException is swallowed; a null stream still throws NullPointerException.
            inputStream.close();
        } catch (IOException ignored) {
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
    }


    public static int copy(InputStream in, OutputStream out) throws IOException {
        long count = 0;
        byte[] buffer = new byte[4096];
        int n;
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }
        // Counts in a long so that copies past Integer.MAX_VALUE bytes report -1 instead of a
        // wrapped size. Neither stream is closed here.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }
}
