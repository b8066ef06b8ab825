package app.player.callback;

import com.funshion.http.FSHttpHandler;
import com.funshion.http.FSHttpRequest;
import com.funshion.http.FSHttpResponse;
import com.funshion.video.das.FSHandler;
import com.funshion.video.util.FSString;

public class ResponseHandler extends FSHttpHandler {

    public FSHandler handler = null;

    public ResponseHandler(FSHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onError(FSHttpRequest req, String msg) {
        if (handler != null) {
            FSHandler.EResp err = new FSHandler.EResp(req == null ? "" : req.getUrlString(), 100, 499, msg);
            handler.processError(err);
        }
    }

    @Override
    public void onFailed(FSHttpRequest req, FSHttpResponse rsp) {
        FSHandler.EResp err = new FSHandler.EResp(req.getUrlString(), 101, rsp.getCode(), rsp.getMsg());
        handler.processError(err);
    }

    @Override
    public void onRetry(FSHttpRequest req, String retryUrl) {
    }

    @Override
    public void onSuccess(FSHttpRequest req, FSHttpResponse resp) {
        try {
            FSHandler.SResp suc = new FSHandler.SResp(FSHandler.SResp.Type.SERVER, false, req.getUrlString(), resp.getTimeUsed(), resp.getContent());
            handler.processSuccess(suc);
        } catch (Exception e) {
            handler.processError(new FSHandler.EResp(req.getUrlString(), 101, resp.getCode(), FSString.wrap(e.getMessage())));
        }
    }
}
