package com.evleno.daywalk.step.accelerometer;

/**
 * 加速度计步: 每检测到一步加一, 把总步数交给 StepValuePassListener
 */
public class StepCount implements StepCountListener {

    private int count = 0;
    private final StepValuePassListener passListener;

    public StepCount(StepValuePassListener passListener) {
        this.passListener = passListener;
    }

    @Override
    public void countStep() {
        count++;
        passListener.stepChanged(count);
    }
}
