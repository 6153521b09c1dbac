/*
 * One lazily made instance per process. The key lives only in memory, so every process start gets
 * a new one.
 */
package cn.alletia.nga.common.net.dto.crypto;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Holds the random AES-128 session key that CipherUtil.encrypt uses.
 */
public final class CipherProvider {
    private static CipherProvider instance;
    /**
     * Package-private, so only classes in this crypto package can read it.
     */
    final SecretKey key;

    private CipherProvider() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        key = generator.generateKey();
    }

    /**
     * synchronized, so only one key is ever made per process. A platform without an AES key
     * generator surfaces as IllegalStateException.
     */
    public static synchronized CipherProvider getInstance() {
        if (instance == null) {
            try {
                instance = new CipherProvider();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }
}
