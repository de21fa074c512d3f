// Stand-in for the Tuya Home SDK: path a data-point command takes to the device.
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal
}
