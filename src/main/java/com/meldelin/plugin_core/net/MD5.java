/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex.
 */
package com.meldelin.plugin_core.net;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 32 位小写 md5，出错时为空串
     */
    public static String getMD5String(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null str throws inside the try block, so it also yields "".
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0–255 and %02x pads it to two digits, so
                // 0x0a prints as "0a" and the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
