package cn.dalvotor.commonsdk.util;

public class StrUtil {

	/**
	 * The string reversed ("abc" gives "cba"); Encryption uses the reversed key as its IV.
	 */
	public static String getInvertedStr(String str) {
		return new StringBuilder(str).reverse().toString();
	}
}
