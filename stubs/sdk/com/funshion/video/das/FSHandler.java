/* Stand-in for Funshion's data-access callback (no registry serves that SDK): error and success results. */
package com.funshion.video.das;

public interface FSHandler {
    void processError(EResp resp);

    void processSuccess(SResp resp);

    class EResp {
        public final String url;
        public final int errCode;
        public final int httpCode;
        public final String errMsg;

        public EResp(String url, int errCode, int httpCode, String errMsg) {
            this.url = url;
            this.errCode = errCode;
            this.httpCode = httpCode;
            this.errMsg = errMsg;
        }
    }

    class SResp {
        public enum Type {
            SERVER
        }

        public final Type type;
        public final boolean cached;
        public final String url;
        public final long timeUsed;
        public final byte[] content;

        public SResp(Type type, boolean cached, String url, long timeUsed, byte[] content) {
            this.type = type;
            this.cached = cached;
            this.url = url;
            this.timeUsed = timeUsed;
            this.content = content;
        }
    }
}
