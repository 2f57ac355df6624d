/*
 * Computes the lowercase hex MD5 of a string with one shared MessageDigest created in the static
 * initializer. md5 is synchronized because that digest is shared by all callers.
 */
package com.ixletro.app;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    private static char[] hexChars =
            {
                    '0', '1', '2',
                    '3', '4', '5',
                    '6', '7', '8',
                    '9', 'a', 'b',
                    'c', 'd', 'e',
                    'f'
            };

    private static MessageDigest digest;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            try {
                throw new NoSuchAlgorithmException("MD5", e);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static final synchronized String md5(String key) {
        // getBytes uses the platform default charset, so non-ASCII keys hash according to it.
        byte[] buffer = key.getBytes();
        byte[] md5;
        md5 = digest.digest(buffer);
        if (md5 != null && md5.length > 0) {
            // MD5 gives 16 bytes, so the text is 32 hex characters.
            char[] text = new char[md5.length * 2];
            // Example: byte 0xA3 is -93, and b >>> 4 on the sign-extended int gives 0x0FFFFFFA;
            // the & 0xf mask leaves 0xA, giving 'a', and the low nibble gives '3', so the pair is
            // "a3".
            for (int i = 0, j = 0; i < md5.length; ++i) {
                byte b = md5[i];
                //高4位
                text[j++] = hexChars[(b >>> 4) & 0xf];
                //低4位
                text[j++] = hexChars[b & 0xf];
            }
            return new String(text);
        } else {
            return "";
        }

    }
}
