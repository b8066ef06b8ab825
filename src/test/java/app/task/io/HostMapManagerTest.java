package app.task.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import tksdk.server.TaskServer;

@RunWith(RobolectricTestRunner.class)
public class HostMapManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        HostMapManager.instance = null;
        TaskServer.start();
    }

    private static String addresses(List<InetAddress> list) {
        StringBuilder text = new StringBuilder();
        for (InetAddress address : list) {
            text.append(address.getHostAddress()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void mapIsFetchedStoredEncryptedReloadedAndRefetchedWhenExpired() throws Exception {
        TaskServer.hostMap = "{\"ips\":{\"api.tksdk.example\":[\"10.1.2.3\",\"10.255.3.4\"],\"bad.tksdk.example\":[\"x\"]}}";
        HostMapManager.getInstance().init(app, TaskServer.CONFIG_HOST);
        assertEquals(1, TaskServer.requests.size());
        assertTrue(TaskServer.requests.get(0).secure);
        assertTrue(HostMapManager.getInstance().isUrlMapped("http://api.tksdk.example/v1"));
        assertFalse(HostMapManager.getInstance().isUrlMapped("http://bad.tksdk.example/v1"));
        assertEquals("10.1.2.3 10.255.3.4", addresses(HostMapManager.getInstance().getHostAddresses("api.tksdk.example")));
        String stored = new String(FileUtils.readFileBytes(HostMap.getFile(app).getAbsolutePath()), "ISO-8859-1");
        assertFalse(stored.contains("api.tksdk.example"));

        // next start: the stored map is used, the server is not asked
        HostMapManager.instance = null;
        TaskServer.hostMap = "{\"ips\":{\"api.tksdk.example\":[\"10.9.9.9\"]}}";
        HostMapManager.getInstance().init(app, TaskServer.CONFIG_HOST);
        assertEquals(1, TaskServer.requests.size());
        assertEquals("10.1.2.3 10.255.3.4", addresses(HostMapManager.getInstance().getHostAddresses("api.tksdk.example")));

        // a map older than a day is fetched again
        HostMap old = new HostMap(System.currentTimeMillis() - 25 * 3600 * 1000L,
                Collections.singletonMap("api.tksdk.example", HostMap.parseIps(new org.json.JSONArray("[\"10.1.2.3\"]"))));
        FileUtils.writeToFile(com.funshion.toolkits.android.tksdk.common.crypto.CipherFactory
                .createCipher(com.funshion.toolkits.android.tksdk.common.crypto.CipherFactory.CipherAlgorithm.DES_EDE3)
                .encrypt(old.toJson().getBytes()), HostMap.getFile(app).getAbsolutePath());
        HostMapManager.getInstance().init(app, TaskServer.CONFIG_HOST);
        assertEquals(2, TaskServer.requests.size());
        assertEquals("10.9.9.9", addresses(HostMapManager.getInstance().getHostAddresses("api.tksdk.example")));

        HostMapManager.getInstance().clear(app);
        assertFalse(HostMap.getFile(app).exists());
        assertNull(HostMapManager.getInstance().getHostAddresses("api.tksdk.example"));
    }

    @Test
    public void failedFetchLeavesNoMap() {
        HostMapManager.getInstance().init(app, TaskServer.CONFIG_HOST);
        assertEquals(1, TaskServer.requests.size());
        assertFalse(HostMapManager.getInstance().containsHost("api.tksdk.example"));
    }
}
