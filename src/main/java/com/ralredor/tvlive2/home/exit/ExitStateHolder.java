/*
 * Process-wide holder for the latest exit prompt response and a shown flag, written by
 * ExitDataProvider. The accessors are synchronized, and the fields are public as well.
 */
package com.ralredor.tvlive2.home.exit;

import android.content.Context;
import android.text.TextUtils;

public class ExitStateHolder {
    private static ExitStateHolder instance;
    public ExitResponse response;
    public boolean shown = false;

    public static ExitStateHolder getInstance(){
        if(instance == null){
            synchronized (ExitStateHolder.class){
                if(instance == null) {
                    instance = new ExitStateHolder();
                }
            }
        }
        return instance;
    }

    private ExitStateHolder(){

    }

    public synchronized ExitResponse getResponse() {
        return response;
    }

    /**
     * Returns realExitQr from the response, or a built-in default address when there is no
     * response or the field is null or empty.
     */
    public synchronized String getExitQrUrl(){
        return response == null || TextUtils.isEmpty(response.getRealExitQr())
                ? "http://qr.example/r/exit-qr"
                : response.getRealExitQr();

    }

    public synchronized void setResponse(ExitResponse response, Context context) {
        this.response = response;
    }

    public synchronized boolean isShown() {
        return shown;
    }

    public synchronized void setShown(boolean shown) {
        this.shown = shown;
    }

}
