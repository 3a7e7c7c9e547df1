/*
 * Stateless helpers for the encrypted message format. encryptData turns a parameter map into JSON,
 * encrypt turns that text into Base64 AES ciphertext, and decryptData reverses those steps for a
 * response body. Both directions derive their key through secretKey, so the two sides match only
 * when they use the same key string. Encryption failures throw IllegalStateException, while
 * decryption failures come back as an empty string.
 */
package com.belnotec.yegameSdk.yegame.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 与聚合服务端通讯的数据加解密
 * 参数表转成JSON后用AES(ECB/PKCS5Padding)加密，AES密钥为key的MD5(16字节)，密文做Base64。
 * 加密后的参数表只有一项：p=密文；服务端的响应整体就是这样一段密文。
 */
public class EncryptUtil {

    public static final String DATA_KEY = "p";

    /**
     * 加密参数表，返回只含密文一项的新参数表
     */
    public static Map<String, String> encryptData(Map<String, String> params, String key) {
        Map<String, String> result = new HashMap<String, String>();
        // A null map is encrypted as the JSON text {}.
        String json = new JSONObject(params == null ? new HashMap<String, String>() : params).toString();
        result.put(DATA_KEY, encrypt(json, key));
        return result;
    }

    /**
     * 解密服务端返回的密文；密文为空或无法解密时返回""
     */
    public static String decryptData(String data, String key) {
        // Blank input returns at once, before any cipher work.
        if (data == null || data.trim().length() == 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            // The text is trimmed so surrounding whitespace does not break Base64 decoding.
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(data.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong key, bad padding and invalid Base64 all end here, so a failure looks the
            // same as an empty response.
            return "";
        }
    }

    /**
     * 加密一段文本，返回Base64密文
     */
    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(data);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // MD5 always yields 16 bytes, so a key string of any length becomes a 128-bit AES key.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }
}
