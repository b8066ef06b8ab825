package com.vivo.push.model;

/**
 * Stand-in for vivo push's notification message: the skip content set for its click.
 */
public class UPSNotificationMessage {

    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
