package com.huawei.hms.push;

/**
 * Stand-in for HMS Push's data message: the sender it came from.
 */
public class RemoteMessage {

    private final String from;

    public RemoteMessage(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
