/*
 * Keeps StepService running by binding to it and restarting it whenever the binding drops.
 * onStartCommand binds with BIND_IMPORTANT, and the shared mServiceConnection starts and rebinds
 * StepService on each disconnect. onBind hands out an empty ProcessConnection stub so that other
 * components can bind to this service.
 */
package com.evleno.daywalk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evleno.daywalk.step.service.StepService;

public class GuardService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new ProcessConnection.Stub() {};
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindService(new Intent(this, StepService.class), mServiceConnection, Context.BIND_IMPORTANT);
        // START_STICKY has the system recreate this service after it is killed, which runs
        // onStartCommand again and repeats the bind above.
        return Service.START_STICKY;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d("test", "GuardService:建立链接");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            //断开链接时重新启动
            startService(new Intent(GuardService.this, StepService.class));
            bindService(new Intent(GuardService.this, StepService.class),
                    mServiceConnection, Context.BIND_IMPORTANT);
        }
    };
}
