/*
 * Declares the screens of a device-binding UI: main, sub, connect, success and failure pages,
 * tips, the device name shown, and colored connection progress.
 */
package com.valrotra.lights.tuya;

interface IECBindView {
    void showSuccessPage();
    void showFailurePage();
    void showBindDeviceSuccessTip();
    void showBindDeviceSuccessFinalTip();

    void hideSubPage();
    void showMainPage();
    void showSubPage();
    void showConnectPage();

    void setAddDeviceName(String name);

    void setConnectProgress(float progress, int color);

    void showDeviceFindTip(String text);

    void hideMainPage();

    void showNetWorkFailurePage();

    void showConfigSuccessTip();
}
