/*
 * Signs text and verifies signatures with SHA1withRSA, where keys and signatures travel as text
 * converted by Base64Util. Both methods encode the content as UTF-8, so a signer and verifier must
 * agree on the exact characters. Failures are printed and turned into a false or null result.
 */
package cn.dalvotor.commonsdk.util;

import cn.dalvotor.control.util.Base64Util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSign {
	public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * publicKey must decode to an X.509 SubjectPublicKeyInfo encoding. A bad key, malformed sign
	 * text or a mismatched signature all give false.
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		boolean verified = false;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64Util.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));

			verified = signature.verify(Base64Util.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return verified;
	}


	/**
	 * privateKey must decode to a PKCS#8 encoding. Returns the signature as text from
	 * Base64Util.encode, or null if any step throws.
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey key = keyFactory.generatePrivate(keySpec);

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

			signature.initSign(key);
			signature.update(content.getBytes("utf-8"));

			byte[] signed = signature.sign();

			return Base64Util.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
