/* Stand-in for Funshion's HTTP request (no registry serves that SDK): its URL. */
package com.funshion.http;

public class FSHttpRequest {
    private final String url;

    public FSHttpRequest(String url) {
        this.url = url;
    }

    public String getUrlString() {
        return url;
    }
}
