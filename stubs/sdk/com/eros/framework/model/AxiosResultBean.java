package com.eros.framework.model;

/**
 * Stand-in for eros's axios result: HTTP status, error text and the (JSON) body.
 */
public class AxiosResultBean {
    public int status;
    public String errorMsg;
    public Object data;
}
