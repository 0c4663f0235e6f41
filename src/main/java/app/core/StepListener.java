/*
 * Declares one method that receives a step number.
 */
package app.core;

public interface StepListener {
    public void onStepChanged(int step);
}
