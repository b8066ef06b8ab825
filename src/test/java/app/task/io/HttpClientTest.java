package app.task.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.task.net.form.FormBody;
import tksdk.server.TaskServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Before
    public void setUp() {
        TaskServer.start();
    }

    @Test
    public void getReturnsStatusAndBody() throws Exception {
        TaskServer.hostMap = "{\"ips\":{}}";
        HttpResponse ok = HttpClient.getInstance().get("http://conf.tksdk.example/conf.json");
        assertEquals(200, ok.statusCode);
        assertEquals("{\"ips\":{}}", new String((byte[]) ok.getBody(), "UTF-8"));

        HttpResponse missing = HttpClient.getInstance().get("http://conf.tksdk.example/other.json");
        assertEquals(404, missing.statusCode);
        assertNull(missing.getBody());
    }

    @Test
    public void postSendsFormBodyAndHeaders() throws Exception {
        FormBody body = new FormBody.Builder().add("a b", "1&2").add("c", null).add("", "dropped").build();
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Token", "t1");
        HttpResponse response = HttpClient.getInstance().post("http://stat.example/form", body, headers);
        assertEquals(200, response.statusCode);

        TaskServer.Request request = TaskServer.requests.get(0);
        assertEquals("POST", request.method);
        assertEquals("a+b=1%262&c=", request.body);
        assertEquals("application/x-www-form-urlencoded; charset=utf-8", request.headers.get("content-type"));
        assertEquals("t1", request.headers.get("x-token"));
    }
}
