/*
 * Converts strings to and from uppercase-hex AES/CBC ciphertext with no padding scheme. encrypt
 * fills the plaintext with zero bytes up to a whole number of blocks, and decrypt reverses the
 * steps. Both use the key's default-charset bytes as the AES key and the bytes of
 * StrUtil.getInvertedStr(key) as the IV, so the key must give a valid AES key length and the IV
 * must come to 16 bytes. Any failure is printed and the method returns null.
 */
package cn.dalvotor.commonsdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
	
	/**
	 * 获取解密后的qura对象
	 */
	public static String decrypt(String query, String key) {
        // Stays null if any step below throws, including on odd or bad hex input.
        String result = null;
		try {
			byte[] source = parseHexStr2Byte(query);

			// With NoPadding the zero fill added by encrypt is not stripped, so text whose length
			// was not a block multiple comes back with trailing NUL characters.
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
	        SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
	        String iv = StrUtil.getInvertedStr(key);
	        cipher.init(Cipher.DECRYPT_MODE, skey, new IvParameterSpec(iv.getBytes()));
	        byte[] original = cipher.doFinal(source);
	        result = new String(original);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
	}
	
	/**
	 * 获取加密后的qura对象
	 */
	public static String encrypt(String query, String key) {
        String result = null;
		try {
	        //AES加密数据块分组长度必须为128bit,密钥长度可以是128bit、192bit、256bit中的任意一个
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			int blockSize = cipher.getBlockSize();
			
	        byte[] dataBytes = query.getBytes();
	        int plaintextLength = dataBytes.length;
	        if (plaintextLength % blockSize != 0) {
	            // For example, 20 bytes with a 16-byte block gives 20 + (16 - 4) = 32; the 12
	            // extra bytes stay zero because new byte arrays start zeroed.
	            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
	        }
	 
	        byte[] plaintext = new byte[plaintextLength];
	        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
	
	        SecretKeySpec skey = new SecretKeySpec(key.getBytes(),"AES");
	        
	        String iv = StrUtil.getInvertedStr(key);
	        
	        cipher.init(Cipher.ENCRYPT_MODE, skey, new IvParameterSpec(iv.getBytes()));
	        byte[] encrypted = cipher.doFinal(plaintext);
	        result = parseByte2HexStr(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		} 
        return result;
	}
	
	/**
	 * 二进制 转 十六进制
	 */
	public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
        	String hex = Integer.toHexString(buf[i] & 0xFF);
        	if (hex.length() == 1) {
        		hex = '0' + hex;
        	}
        	sb.append(hex.toUpperCase());
        }
        return sb.toString();
	 }
	
	
	/**
	 * 十六进制 转 二进制
	 */
	public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
        	return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
        	int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
        	int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);        	
        	result[i] = (byte) (high * 16 + low);
        }
        return result;
	}
}
