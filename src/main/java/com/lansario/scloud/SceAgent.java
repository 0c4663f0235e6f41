/*
 * Exposes native service entry points that take a service handle, and reads the service port
 * through the stored handle so that native failures never reach the caller.
 */
package com.lansario.scloud;

import app.core.StringUtils;
import app.core.SceLog;

public class SceAgent {

    /**
     * Handle of a started native service; getServicePort treats zero or below as no service and
     * returns 0.
     */
    public long nativeHandle;

    public long getServicePort() {
        long port = 0L;
        try {
            if (nativeHandle > 0) {
                port = nGetServicePort(nativeHandle);
            }
        } catch (Exception e) {
            // Exception and Error are both caught, so a failed native call, including a native
            // link error, leaves port at 0.
            StringUtils.logException(e, StringUtils.builder("[SceAgent.getServicePort] exception: "));
        } catch (Error e) {
            SceLog.error(StringUtils.builder("[SceAgent.getServicePort] error: ").append(e.toString()).toString());
        }
        return port;
    }

    public final native long nStartService(final String property);
    public final native long nStopService(final long service_handle);
    public final native long nGetServicePort(final long service_handle);
    public final native long nGetVersionCode();
    public final native String nGetVersionName();
    public final native String nGetPlayUrl(final String ext, final String option);
}
