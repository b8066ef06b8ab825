/*
 * Process-wide holder of the current HostMap, answering whether a URL's host has pinned addresses
 * and what they are. init replaces the map through HostMap.obtain, while clear drops it and
 * deletes the cache file. Lookups return null until init has produced a map.
 */
package app.task.io;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;

/**
 * 通过conf.json文件实现HostMap的自动解析
 */
public final class HostMapManager {

    public static HostMapManager instance = null;
    @Nullable
    public HostMap hostMap = null;

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls get the
     * same object.
     */
    public static HostMapManager getInstance() {
        synchronized (HostMapManager.class) {
            if (instance == null) {
                instance = new HostMapManager();
            }
            return instance;
        }
    }

    public boolean isUrlMapped(String url) {
        boolean mapped = false;
        try {
            // Matches the URL's host exactly as given, without the port; a malformed URL throws an
            // IOException and gives false.
            String host = new URL(url).getHost();
            mapped = containsHost(host);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mapped;
    }

    @Nullable
    public List<InetAddress> getHostAddresses(String hostname) {
        if (!TextUtils.isEmpty(hostname)) {
            // Shares the instance lock with init, so a lookup waits while init loads or downloads
            // the map.
            synchronized (this) {
                if (hostMap != null) {
                    return hostMap.getHosts().get(hostname);
                }
            }
        }
        return null;
    }

    public boolean containsHost(String hostname) {
        List<InetAddress> addressList = getHostAddresses(hostname);
        return addressList != null && !addressList.isEmpty();
    }

    public void clear(Context context) {
        synchronized (this) {
            // Removes both the in-memory map and the cached file, so the next init has to download
            // again when given a URL.
            hostMap = null;
            HostMap.delete(context);
        }
    }

    public void init(Context context, @Nullable String configUrl) {
        synchronized (this) {
            // A null result from obtain, after a failure, also replaces any earlier map.
            hostMap = HostMap.obtain(context, configUrl);
        }
    }
}
