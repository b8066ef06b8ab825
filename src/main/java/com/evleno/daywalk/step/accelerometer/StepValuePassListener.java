/*
 * Callback that passes an int step value through stepChanged.
 */
package com.evleno.daywalk.step.accelerometer;

public interface StepValuePassListener {
    void stepChanged(int steps);
}
