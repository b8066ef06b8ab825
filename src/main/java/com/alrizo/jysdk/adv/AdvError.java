package com.alrizo.jysdk.adv;

/**
 * 广告错误：说明和错误码（Constant 中的 ERROR_*）
 */
public class AdvError {
    private final String msg;
    private final int code;

    public AdvError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
