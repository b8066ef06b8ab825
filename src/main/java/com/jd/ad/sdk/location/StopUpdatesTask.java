package com.jd.ad.sdk.location;

/**
 * 定位超时：停止更新，允许下一次定位
 */
public class StopUpdatesTask implements Runnable {

    private final LocationUpdater updater;

    public StopUpdatesTask(LocationUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        LocationUpdater.onTimeout(updater);
        LocationUpdater.setUpdating(updater, false);
    }
}
