package com.evleno.daywalk.step.accelerometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 加速度传感器检测步子: 合加速度越过波峰阈值再回落算一步, 两步至少间隔 MIN_STEP_MS
 */
public class StepDetector implements SensorEventListener {

    private static final float PEAK = 11.5f;
    private static final float VALLEY = 9.0f;
    private static final long MIN_STEP_MS = 250;

    private final StepCountListener listener;
    private boolean abovePeak = false;
    private long lastStepTime = -MIN_STEP_MS;

    public StepDetector(StepCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        long now = event.timestamp / 1000000L;
        if (!abovePeak && value > PEAK) {
            abovePeak = true;
        } else if (abovePeak && value < VALLEY) {
            abovePeak = false;
            if (now - lastStepTime >= MIN_STEP_MS) {
                lastStepTime = now;
                listener.countStep();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
