package com.ralredor.tvcore.entity;

import androidx.annotation.Keep;

import com.ralredor.tvcore.epg.model.BaseJson;

/**
 * The device-info response: BaseJson's error fields and the device's entity in data.
 */
@Keep
public class DeviceInfoResponseEntity extends BaseJson {
    public DeviceInfoEntity data;

    public DeviceInfoEntity getData() {
        return this.data;
    }
}
