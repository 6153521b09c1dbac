/*
 * Encrypts a byte array under a string key in one call; each call builds its own key spec, key and
 * cipher, so calls share no state.
 */
package com.raldador.lib.secure;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class RSAUtils {
	// DES (ECB, PKCS5 padding) with the first 8 bytes of key; a shorter key throws
	public static byte[] desCrypto(byte[] data, String key) throws Exception {
		DESKeySpec spec = new DESKeySpec(key.getBytes("utf-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return cipher.doFinal(data);
	}
}
