/* Stand-in for Funshion's HTTP callback (no registry serves that SDK): the members the app overrides. */
package com.funshion.http;

public abstract class FSHttpHandler {
    public abstract void onError(FSHttpRequest req, String msg);

    public abstract void onFailed(FSHttpRequest req, FSHttpResponse rsp);

    public abstract void onRetry(FSHttpRequest req, String retryUrl);

    public abstract void onSuccess(FSHttpRequest req, FSHttpResponse resp);
}
