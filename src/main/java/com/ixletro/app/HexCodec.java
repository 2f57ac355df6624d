/*
 * XORs a string's default-charset bytes with a repeating eight-byte key and writes the result as
 * uppercase hexadecimal. Decoding reverses both steps. The key bytes are the first eight
 * characters of a fixed string. Since XOR with the same key undoes itself, decode(encode(s)) gives
 * back s when both calls use the same default charset.
 */
package com.ixletro.app;

import java.util.HashMap;
import java.util.Map;

public final class HexCodec {

    // Positions in the key string that make up the XOR key
    private static final int[] keyIndexes = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * Maps each value 10 to 15 to a letter A to F and each letter back to its value, with Short
     * keys for numbers and Character keys for letters.
     */
    private static final Map hexDigits = new HashMap(12);

    static {
        for (short i = 10; i < 16; i = (short) (i + 1)) {
            // E.g. 12 + 65 - 10 = 67, which is C.
            char c = (char) (i + 65 - 10);
            hexDigits.put(i, c);
            hexDigits.put(c, i);
        }
    }

    private static byte[] hexToBytes(String content) {
        // Each pair of characters gives one byte. The second character is read with ++i, so an
        // odd-length input runs past the end and throws.
        byte[] bytes = new byte[content.length() / 2];
        int j = 0;
        for (int i = 0; i < content.length(); i++, j++) {
            // Only digits and uppercase A to F are accepted; any other character has no map entry
            // and fails.
            short temp = (short) ((content.charAt(i) >= '0' && content.charAt(i) <= '9') ?
                    (short) (content.charAt(i) - '0') : (short) hexDigits.get(content.charAt(i)));
            temp = (short) (temp << 4);
            temp = (short) (temp + ((content.charAt(++i) >= '0' && content.charAt(i) <= '9') ?
                    (short) (content.charAt(i) - '0') : (short) hexDigits.get(content.charAt(i))));
            bytes[j] = (byte) temp;
        }
        return xorWithKey(bytes);
    }

    public static String decode(String content) {
        return new String(hexToBytes(content));
    }

    private static byte[] xorWithKey(byte[] content) {
        byte[] keys = new byte[keyIndexes.length];
        for (int i = 0; i < keyIndexes.length; i++) {
            keys[i] = (byte) "dfsad@#%$@TDGDF%$#%@#%WFRGFDHJKcvxznmfdsgdfgs2432534fgdf46t".charAt(keyIndexes[i]);
        }
        byte[] newBytes = new byte[content.length];
        for (int i = 0, j = 0; i < content.length; i++, j++) {
            // The key repeats every eight bytes, so byte 8 uses key byte 0 again.
            newBytes[i] = (byte) (content[i] ^ keys[j % keys.length]);
        }
        return newBytes;
    }

    public static String encode(String content) {
        byte[] bytes = xorWithKey(content.getBytes());
        short low;
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {
            // E.g. byte 0x3C gives low 12 and high 3, written as 3C.
            low = (short) (bytes[i] & 15);
            short high = (short) ((bytes[i] & 240) >>> 4);
            if (high < 10) {
                stringBuffer.append(high);
            } else {
                stringBuffer.append(hexDigits.get(high));
            }
            if (low < 10) {
                stringBuffer.append(low);
            } else {
                stringBuffer.append(hexDigits.get(low));
            }
        }
        return stringBuffer.toString();
    }
}
