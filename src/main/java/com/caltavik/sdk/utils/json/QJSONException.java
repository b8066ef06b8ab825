package com.caltavik.sdk.utils.json;

public class QJSONException extends Exception {
    public QJSONException(Throwable cause) {
        super(cause);
    }
}
