package com.zenretra.base.net;

/**
 * EventReporter 的一次请求结果：请求码、解析后的响应体，失败时的错误
 */
public class NetResponse {
    /** 发请求时给的请求码（post 固定为 256） */
    public int requestCode;
    /** 解析器处理后的响应体 */
    public Object body;
    /** 失败原因，成功时为 null */
    public ErrorInfo error;

    public NetResponse(int requestCode) {
        this.requestCode = requestCode;
    }

    public static class ErrorInfo {
        public String message;

        public ErrorInfo(String message) {
            this.message = message;
        }
    }

    /**
     * 请求回调，在主线程执行，参数都是 NetResponse
     */
    public interface EventReportCallback {
        void onSuccess(Object response);

        void onFailure(Object response);
    }
}
