package cn.dalvotor.commonsdk.util;

import java.security.MessageDigest;

public class EncoderUtil {

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits; null for a null input or a failure.
	 */
	public static String encodeByMD5(String str) {
		if (str == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
