/*
 * Plain data holder for the texts of a bottom dialog: a description, ok and cancel labels, a
 * countdown and a new frequency, all exposed through public fields and matching getters and
 * setters.
 */
package com.ralredor.tvlive2.entity;

public class BottomDialogResponse {

    public String description;
    public String ok;
    public String cancel;
    /**
     * Kept as a String, so any numeric use of the countdown needs parsing first.
     */
    public String countDown;
    public String newFrequency;

    public String getDescription() {
        return description;
    }

    public String getOk() {
        return ok;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCountDown() {
        return countDown;
    }

    public String getNewFrequency() {
        return newFrequency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public void setNewFrequency(String newFrequency) {
        this.newFrequency = newFrequency;
    }
}
