package cn.dalvotor.control.util;

import android.util.Base64;

/**
 * Base64 for RsaSign's keys and signatures: decode accepts line breaks, encode gives one line.
 */
public class Base64Util {

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
