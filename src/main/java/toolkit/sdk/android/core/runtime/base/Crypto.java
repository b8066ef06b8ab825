package toolkit.sdk.android.core.runtime.base;

import app.core.sdk.lib.base.common.Encryptor;

/**
 * 设备id加密, 与统计上报使用同一密钥
 */
public final class Crypto {
    public static final String KEY = "<ENCRYPTION_KEY>";

    public static String encryptString(String data) throws Exception {
        return Encryptor.encrypt(data, KEY);
    }
}
