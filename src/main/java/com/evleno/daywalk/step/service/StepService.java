package com.evleno.daywalk.step.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.evleno.daywalk.GuardService;
import com.evleno.daywalk.ProcessConnection;
import com.evleno.daywalk.SPUtils;
import com.evleno.daywalk.step.UpdateUiCallBack;
import com.evleno.daywalk.step.accelerometer.StepCount;
import com.evleno.daywalk.step.accelerometer.StepDetector;
import com.evleno.daywalk.step.accelerometer.StepValuePassListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 计步服务: 有计步传感器用它, 否则用加速度传感器检测步子; 当天步数保存在 SPUtils,
 * 每次变化用广播(action 为本类名, int extra "count")发出, 停止时发 -1。
 */
public class StepService extends Service implements SensorEventListener, StepValuePassListener, UpdateUiCallBack {

    public static final String ACTION = "com.evleno.daywalk.step.service.StepService";
    public static final String STEP_DAY = "stepDay";
    public static final String STEP_COUNT = "stepCount";

    private SensorManager sensorManager;
    private SensorEventListener listener;
    private String day;
    private int stepCount;
    // 上次传感器给的总步数; 计步传感器的第一个值只作起点
    private int lastTotal;

    @Override
    public void onCreate() {
        super.onCreate();
        day = SPUtils.getString(this, STEP_DAY, "");
        stepCount = today().equals(day) ? SPUtils.getInt(this, STEP_COUNT, 0) : 0;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            listener = this;
            lastTotal = -1;
        } else {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            listener = new StepDetector(new StepCount(this));
            lastTotal = 0;
        }
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        startService(new Intent(this, GuardService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateUi(stepCount);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ProcessConnection.Stub() {};
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        stepChanged((int) event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void stepChanged(int steps) {
        if (lastTotal >= 0 && steps > lastTotal) {
            String today = today();
            if (!today.equals(day)) {
                day = today;
                stepCount = 0;
            }
            stepCount += steps - lastTotal;
            SPUtils.put(this, STEP_DAY, day);
            SPUtils.put(this, STEP_COUNT, stepCount);
            updateUi(stepCount);
        }
        lastTotal = steps;
    }

    @Override
    public void updateUi(int stepCount) {
        sendBroadcast(new Intent(ACTION).putExtra("count", stepCount).setPackage(getPackageName()));
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(listener);
        updateUi(-1);
        super.onDestroy();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
