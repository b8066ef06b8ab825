package com.alrizo.jysdk.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器交互的 AES 加解密（AES/ECB/PKCS5Padding），密钥为 appKey 的 UTF-8 字节补零或截断到 16 字节
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(String key, byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return cipher.doFinal(content);
        } catch (Exception e) {
            JyLog.e("AES encrypt:" + e);
            return null;
        }
    }

    /**
     * @return 解密后的 UTF-8 文本；密文不合法时为 null
     */
    public static String decrypt(String key, byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(content), StandardCharsets.UTF_8);
        } catch (Exception e) {
            JyLog.e("AES decrypt:" + e);
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(String.valueOf(key).getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}
