package app.task.io;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.funshion.toolkits.android.tksdk.common.crypto.CipherFactory;

import app.task.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过conf.json文件实现HostMap的自动解析
 */
public final class HostMap {

    // map time stamp
    public long generateTime;
    // hostname -> ip list
    public Map<String, List<InetAddress>> hosts;

    public HostMap(long generateTime, Map<String, List<InetAddress>> hostMap) {
        this.generateTime = generateTime;
        this.hosts = new HashMap<>();
        this.hosts.putAll(hostMap);
    }

    @Nullable
    public static HostMap obtain(Context context, @Nullable String mapUrl) {
        synchronized (HostMap.class) {
            HostMap map = null;
            try {
                map = load(context);
                if (map == null || map.isExpired()) {
                    if (!TextUtils.isEmpty(mapUrl)) {
                        JSONObject content = fetchConfig(mapUrl);
                        Map<String, List<InetAddress>> hosts = parseHostMap(content);
                        if (hosts != null && !hosts.isEmpty()) {
                            map = save(context, hosts);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                map = null;
            }
            return map;
        }
    }

    public static void delete(Context context) {
        File file = getFile(context);
        file.delete();
    }

    @Nullable
    public static HostMap save(Context context, Map<String, List<InetAddress>> hostMap) {
        HostMap map = null;
        try {
            if (hostMap != null && !hostMap.isEmpty()) {
                map = new HostMap(System.currentTimeMillis(), hostMap);
                String configJson = map.toJson();
                byte[] bytes = CipherFactory.createCipher(CipherFactory.CipherAlgorithm.DES_EDE3)
                        .encrypt(configJson.getBytes());
                File file = getFile(context);
                FileUtils.writeToFile(bytes, file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    @Nullable
    public static HostMap load(Context context) {
        HostMap map = null;
        File file = getFile(context);
        if (file.exists()) {
            try {
                byte[] bytes = FileUtils.readFileBytes(file.getAbsolutePath());
                byte[] configBytes = CipherFactory.createCipher(CipherFactory.CipherAlgorithm.DES_EDE3)
                        .decrypt(bytes);
                String configJson = new String(configBytes);
                map = parse(configJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static JSONObject fetchConfig(String domain) throws IOException, JSONException {
        URL url = buildConfigUrl(domain);
        HttpResponse resp = HttpClient.getInstance().get(url.toString());
        if (!resp.isSuccess()) {
            throw new IOException(String.format("get %s fail, status code: %d", url, resp.statusCode));
        }
        String content = new String((byte[]) resp.getBody());
        return new JSONObject(content);
    }

    public static URL buildConfigUrl(String domain) throws MalformedURLException {
        if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
            domain = "https://" + domain;
        }
        if (!domain.endsWith("/")) {
            domain += "/";
        }
        String full = domain + "conf.json";
        return new URL(full);
    }

    public final boolean isExpired() {
        return System.currentTimeMillis() - generateTime >= 24 * 3600 * 1000 || hosts.isEmpty();
    }

    public static File getFile(Context context) {
        File base = context.getDir("com.funshion.toolkits.android", Context.MODE_PRIVATE);
        return new File(base, "host_map.dat");
    }

    public Map<String, List<InetAddress>> getHosts() {
        return hosts;
    }

    public static Map<String, List<InetAddress>> parseHostMap(JSONObject json) throws JSONException {
        JSONObject ipsNode = json.getJSONObject("ips");
        Map<String, List<InetAddress>> hosts = new HashMap<>(ipsNode.length());
        Iterator<String> iterator = ipsNode.keys();
        while (iterator.hasNext()) {
            String hostname = iterator.next().trim();
            JSONArray ipArray = ipsNode.optJSONArray(hostname);
            List<InetAddress> ipList = parseIps(ipArray);
            if (ipList != null && !ipList.isEmpty()) {
                hosts.put(hostname, ipList);
            }
        }
        return hosts;
    }

    public static HostMap parse(String content) throws JSONException {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject json = new JSONObject(content);
        long generateTime = json.getLong("generate-time");
        JSONArray mapNode = json.getJSONArray("host-map");
        if (mapNode.length() == 0) {
            return null;
        }
        Map<String, List<InetAddress>> map = new HashMap<>();
        for (int i = 0; i < mapNode.length(); i++) {
            JSONObject node = mapNode.getJSONObject(i);
            String hostname = node.getString("hostname");
            JSONArray ipList = node.getJSONArray("ip-list");
            List<InetAddress> addresses = parseIps(ipList);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            map.put(hostname, addresses);
        }
        return map.isEmpty() ? null : new HostMap(generateTime, map);
    }

    public static List<InetAddress> parseIps(JSONArray ipList) {
        if (ipList == null || ipList.length() == 0) {
            return null;
        }
        List<InetAddress> ipArray = new LinkedList<>();
        for (int i = 0; i < ipList.length(); i++) {
            InetAddress address = toAddress(ipList.optString(i));
            if (address != null) {
                ipArray.add(address);
            }
        }
        return ipArray;
    }

    public final String toJson() throws JSONException {
        // construct json content
        String configJson = "";
        if (hosts != null && !hosts.isEmpty()) {
            JSONArray mapNode = new JSONArray();
            for (String hostname: hosts.keySet()) {
                JSONArray ipsNode = new JSONArray();
                List<InetAddress> ips = hosts.get(hostname);
                for (InetAddress ip: ips) {
                    ipsNode.put(ip.getHostAddress());
                }
                JSONObject hostNode = new JSONObject();
                hostNode.put("hostname", hostname);
                hostNode.put("ip-list", ipsNode);
                mapNode.put(hostNode);
            }

            JSONObject configRoot = new JSONObject();
            configRoot.put("generate-time", generateTime);
            configRoot.put("host-map", mapNode);

            configJson = configRoot.toString(2);
        }
        return configJson;
    }

    @Nullable
    public static InetAddress parseIp(String host) {
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(host);
        if (matcher.find()) {
            String ip = matcher.group();
            String[] split = ip.split("\\.");
            if (split.length == 4) {
                byte[] bytes = new byte[4];
                try {
                    for (int j = 0; j < split.length; ++j) {
                        int val = Integer.parseInt(split[j]);
                        if (val < 0 || val > 0xff) {
                            return null;
                        }
                        bytes[j] = (byte)val;
                    }
                    return InetAddress.getByAddress(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static InetAddress toAddress(String ipStr) {
        return TextUtils.isEmpty(ipStr) ? null : parseIp(ipStr);
    }
}
