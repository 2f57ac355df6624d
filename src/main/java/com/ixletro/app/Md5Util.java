/*
 * Returns the MD5 digest of a string's default-charset bytes as 32 lowercase hex characters. Empty
 * or null input, or a missing MD5 algorithm, gives an empty string.
 */
package com.ixletro.app;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    /**
     * 获得字符串s的 MD5 值， 16进制
     *
     * @param s 字符串.
     */
    public static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0XFF);
                // toHexString drops leading zeros, so byte 0x0A becomes a and is padded to 0a.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                sb.append(temp);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
