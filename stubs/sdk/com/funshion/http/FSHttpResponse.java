/* Stand-in for Funshion's HTTP response (no registry serves that SDK): code, message, time used, content. */
package com.funshion.http;

public class FSHttpResponse {
    private final int code;
    private final String msg;
    private final long timeUsed;
    private final byte[] content;

    public FSHttpResponse(int code, String msg, long timeUsed, byte[] content) {
        this.code = code;
        this.msg = msg;
        this.timeUsed = timeUsed;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTimeUsed() {
        return timeUsed;
    }

    public byte[] getContent() {
        return content;
    }
}
