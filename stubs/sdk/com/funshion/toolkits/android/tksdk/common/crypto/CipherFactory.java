/*
 * Stand-in for the Funshion toolkit SDK's cipher factory (no registry serves that SDK): only what the
 * app's host map calls. DES-EDE3 over a fixed stand-in key of its own.
 */
package com.funshion.toolkits.android.tksdk.common.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CipherFactory {
    public enum CipherAlgorithm {
        DES_EDE3
    }

    public static final byte[] KEY = "tksdk-stand-in-key-24byt".getBytes();

    public static DataCipher createCipher(CipherAlgorithm algorithm) {
        return new DataCipher("DESede/ECB/PKCS5Padding", new SecretKeySpec(KEY, "DESede"));
    }

    public static final class DataCipher {
        private final String transformation;
        private final SecretKeySpec key;

        DataCipher(String transformation, SecretKeySpec key) {
            this.transformation = transformation;
            this.key = key;
        }

        public byte[] encrypt(byte[] data) throws Exception {
            return run(Cipher.ENCRYPT_MODE, data);
        }

        public byte[] decrypt(byte[] data) throws Exception {
            return run(Cipher.DECRYPT_MODE, data);
        }

        private byte[] run(int mode, byte[] data) throws Exception {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        }
    }
}
