package com.evleno.daywalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.evleno.daywalk.step.service.StepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The step counter: PickWalk starts StepService and gets its counts; GuardService keeps it bound.
 */
@RunWith(RobolectricTestRunner.class)
public class PickWalkTest {

    private Application app;
    private SensorManager sensors;
    private final List<Integer> counts = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    /** PickWalk with goal 8000 and the StepService it starts, created and started. */
    private PickWalk startWalk() {
        PickWalk walk = new PickWalk(app, 8000);
        walk.init(counts::add);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
        return walk;
    }

    private ServiceController<StepService> service;

    private void send(Sensor sensor, long millis, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(millis * 1000000L).build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void counterStepsReachTheCallbackAndStopEndsWithMinusOne() {
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        PickWalk walk = startWalk();
        send(counter, 0, 1000);
        send(counter, 1000, 1003);
        send(counter, 2000, 1010);

        walk.stopService(app);
        assertEquals(StepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(0, 3, 10, -1), counts);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(StepService.ACTION)).isEmpty());
        assertEquals("8000", app.getSharedPreferences("daywalk", 0).getString(PickWalk.PLAN_TOTAL, null));
    }

    @Test
    public void accelerometerPeaksAddToTodaysStoredSteps() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        SPUtils.put(app, StepService.STEP_DAY, today);
        SPUtils.put(app, StepService.STEP_COUNT, 10);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        startWalk();

        send(accelerometer, 0, 0, 0, 12f);
        send(accelerometer, 50, 0, 0, 8f);     // a step
        send(accelerometer, 100, 0, 0, 12f);
        send(accelerometer, 150, 0, 0, 8f);    // too soon after the last step
        send(accelerometer, 400, 0, 0, 8f);    // no peak before it
        send(accelerometer, 500, 0, 0, 12f);
        send(accelerometer, 600, 0, 0, 8f);    // a step

        assertEquals(Arrays.asList(10, 11, 12), counts);
    }

    @Test
    public void guardServiceRebindsStepServiceWhenTheBindingDrops() {
        Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        assertEquals(1, bound.size());

        bound.get(0).onServiceDisconnected(new ComponentName(app, StepService.class));

        assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
    }
}
