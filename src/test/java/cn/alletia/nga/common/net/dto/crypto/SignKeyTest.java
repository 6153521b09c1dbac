/*
 * Checks SignKey.parse and CipherUtil.sign together: parse must refuse null, empty and unusable
 * text with RsaInitException, and a key parsed from a real Base64 public key must give a signature
 * that the matching private key opens. The signature is Base64 RSA PKCS#1 output whose plain text
 * is the SHA-256 digest of the JSON's toString in UTF-8.
 */
package cn.alletia.nga.common.net.dto.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignKeyTest {

    @Test
    public void refusesEmptyOrInvalidKeysAndSignsTheDigestWithAGoodOne() throws Exception {
        // Each text must throw; fail(text) names the one that parse accepted.
        for (String text : new String[] {null, "", "bm90IGEga2V5"}) {
            try {
                SignKey.parse(text);
                fail(text);
            } catch (SignKey.RsaInitException expected) {
            }
        }
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        JSONObject json = new JSONObject().put("a", 1);
        // The public key goes in as Base64 of its X.509 encoding; sign encrypts with it, so only
        // the private key can decrypt the result.
        String sign = CipherUtil.sign(SignKey.parse(Base64.encodeBase64String(pair.getPublic().getEncoded())), json);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // The decrypted bytes must equal the digest of exactly the string form JSONObject gives,
        // here {"a":1}.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(json.toString().getBytes(StandardCharsets.UTF_8)),
                rsa.doFinal(Base64.decodeBase64(sign)));
    }
}
