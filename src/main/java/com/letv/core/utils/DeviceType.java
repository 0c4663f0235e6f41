package com.letv.core.utils;

/**
 * The kind of TV the library runs on, told apart by the product name the system reports.
 */
public enum DeviceType {
    DEVICE_S50,
    DEVICE_S40,
    DEVICE_X60,
    DEVICE_OTHER
}
