// Stand-in for the older Baidu ad SDK (com.baidu.mobad.feeds, not served by any registry): only the members the app calls.
package com.baidu.mobad.feeds;

public class RequestParameters {
    private RequestParameters() {
    }

    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
