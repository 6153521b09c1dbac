/*
 * Holds the server's RSA public key. parse is the only way to make one, and it reports an empty or
 * unreadable key as RsaInitException up front, not as a failure later in CipherUtil.sign.
 */
package cn.alletia.nga.common.net.dto.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * The server's RSA public key (Base64 of its X.509 encoding) that CipherUtil.sign encrypts with.
 */
public final class SignKey {
    final PublicKey key;

    private SignKey(PublicKey key) {
        this.key = key;
    }

    public static SignKey parse(String text) throws RsaInitException {
        // null and "" both give "rsa key is empty".
        if (text == null || text.length() == 0) {
            throw new RsaInitException("rsa key is empty");
        }
        try {
            return new SignKey(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(text))));
        } catch (Exception e) {
            // Bad Base64, a non-X.509 encoding or a non-RSA key all land here, with the cause's
            // message appended.
            throw new RsaInitException("rsa key is invalid: " + e.getMessage());
        }
    }

    public static class RsaInitException extends Exception {
        public RsaInitException(String message) {
            super(message);
        }
    }
}
