// Stand-in for the Tuya Home SDK: pairing mode (EC/EZ smart config or access point).
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ,
    TY_AP
}
