/*
 * Static helpers. sign makes a signature over a JSON object with the server's RSA key, and encrypt
 * seals bytes with the process's AES session key. Both turn any crypto error into
 * IllegalStateException.
 */
package cn.alletia.nga.common.net.dto.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public final class CipherUtil {

    private CipherUtil() {
    }

    /** Base64 of the RSA encryption of the SHA-256 digest of the JSON text. */
    public static String sign(SignKey signKey, JSONObject json) {
        try {
            // The digest covers json.toString(), so the receiver must hash exactly that text, in
            // the same key order, for it to match.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.toString().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, signKey.key);
            return Base64.encodeBase64String(cipher.doFinal(digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding with CipherProvider's session key. */
    public static byte[] encrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The first call also creates the session key through CipherProvider.
            cipher.init(Cipher.ENCRYPT_MODE, CipherProvider.getInstance().key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
