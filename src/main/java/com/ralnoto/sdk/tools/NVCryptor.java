package com.ralnoto.sdk.tools;

import org.apache.commons.codec.binary.Base64;

// Text cipher shared with the alarm-message server: AES of the UTF-8 text, Base64. The key is the
// server's and is not in the tree; the app sets it. Without it Encode and Decode give null.
public class NVCryptor {
	private static byte[] key;

	public static void setKey(byte[] k) {
		key = k;
	}

	public static String Encode(String plain) {
		try {
			return new String(Base64.encodeBase64(Functions.aes(javax.crypto.Cipher.ENCRYPT_MODE, plain.getBytes("UTF-8"), key)));
		} catch (Exception e) {
			return null;
		}
	}

	public static String Decode(String cipherText) {
		try {
			return new String(Functions.aes(javax.crypto.Cipher.DECRYPT_MODE, Base64.decodeBase64(cipherText.trim()), key), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
