package app.player.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.funshion.http.FSHttpRequest;
import com.funshion.http.FSHttpResponse;
import com.funshion.video.das.FSHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ResponseHandlerTest {
    private final List<Object> results = new ArrayList<>();
    private final ResponseHandler handler = new ResponseHandler(new FSHandler() {
        @Override
        public void processError(EResp resp) {
            results.add(resp);
        }

        @Override
        public void processSuccess(SResp resp) {
            results.add(resp);
        }
    });

    @Test
    public void callbacksBecomeErrorAndSuccessResults() {
        byte[] content = {1, 2};
        handler.onSuccess(new FSHttpRequest("http://v.example/a"), new FSHttpResponse(200, "OK", 35, content));
        handler.onFailed(new FSHttpRequest("http://v.example/b"), new FSHttpResponse(503, "busy", 10, null));
        handler.onError(null, "timeout");

        FSHandler.SResp success = (FSHandler.SResp) results.get(0);
        assertEquals(FSHandler.SResp.Type.SERVER, success.type);
        assertEquals("http://v.example/a", success.url);
        assertEquals(35, success.timeUsed);
        assertSame(content, success.content);
        FSHandler.EResp failed = (FSHandler.EResp) results.get(1);
        assertEquals(101, failed.errCode);
        assertEquals(503, failed.httpCode);
        assertEquals("busy", failed.errMsg);
        FSHandler.EResp error = (FSHandler.EResp) results.get(2);
        assertEquals("", error.url);
        assertEquals(100, error.errCode);
        assertEquals(499, error.httpCode);
    }
}
