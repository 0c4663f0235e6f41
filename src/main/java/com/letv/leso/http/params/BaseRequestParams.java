package com.letv.leso.http.params;

import com.letv.coresdk.http.LetvHttpParameter;
import com.letv.leso.manager.DeviceInfo;

/**
 * The common parameters of the sport requests: the device; the request names the path.
 */
public class BaseRequestParams {

    public LetvHttpParameter build() {
        return new LetvHttpParameter("").put("devid", DeviceInfo.getDeviceId());
    }
}
