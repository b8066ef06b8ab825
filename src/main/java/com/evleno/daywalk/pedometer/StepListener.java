/*
 * Single no-argument callback, onStep, fired with no step count attached.
 */
package com.evleno.daywalk.pedometer;

public interface StepListener {
    public void onStep();
}
