/*
 * Turns bytes into hex text through a lookup table.
 */
package com.solvanor.android.utils;

/**
 * 字节数组转十六进制字符串 (lower case, two characters a byte)
 */
public class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The masks drop the sign bits of negative bytes: -1 (0xff) gives "ff" and 10 gives
            // "0a".
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }
}
