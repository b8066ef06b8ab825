/*
 * Single no-argument callback, countStep, carrying no step total.
 */
package com.evleno.daywalk.step.accelerometer;

public interface StepCountListener {

    void countStep();

}
