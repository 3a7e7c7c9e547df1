/*
 * Collects request parameters in a key-sorted map and computes an MD5 sign over them plus a
 * secret. It then renders the form body that ZSGameHttpRequester posts. Both getSign and
 * toRequestBody read the same map, so parameters added after a body is built are not in it.
 */
package com.selrenix.zssuper.protocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数与签名.
 * sign = md5(按参数名升序的 "k1=v1&k2=v2..." + "&key=" + 密钥)，小写十六进制，值不编码；
 * 提交时参数与 sign 一起按表单编码.
 */
public class ZSGameHttpSignGenerator {

	/**
	 * TreeMap keeps the keys ascending, which both the sign and the body rely on. Putting the same
	 * key twice keeps the last value.
	 */
	private final TreeMap<String, String> params = new TreeMap<String, String>();
	private final String signKey;

	public ZSGameHttpSignGenerator(String signKey) {
		// A null key is stored as empty, so the signed text still ends with &key=.
		this.signKey = signKey == null ? "" : signKey;
	}

	public ZSGameHttpSignGenerator put(String key, Object value) {
		// Null becomes empty and everything else goes through String.valueOf. For example,
		// put("amount", 600) stores "600". Returns this so calls can be chained.
		params.put(key, value == null ? "" : String.valueOf(value));
		return this;
	}

	public String getSign() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Separators go only between pairs. For example, {a=1, b=2} gives a=1&b=2 before the
			// key suffix is added.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		sb.append("&key=").append(signKey);
		return md5(sb.toString());
	}

	public String toRequestBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Keys and values are form-encoded here, but the sign below is computed over the raw
			// values. So a value of "a b" is signed as a b but sent as a+b.
			sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "utf-8")).append('&');
		}
		// The sign comes last and is not encoded; lowercase hex never needs it.
		sb.append("sign=").append(getSign());
		return sb.toString();
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps negative bytes into 0 to 255, so each byte prints as
				// exactly two hex digits. The 16-byte digest gives 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked exceptions from the digest or charset lookup are rethrown unchecked, so
			// getSign declares nothing.
			throw new IllegalStateException(e);
		}
	}
}
