/*
 * Declares a view for one data-point value. Each show method displays one value type, and each get
 * method reads the typed input back as a string.
 */
package com.valrotra.lights.tuya;

import java.util.Set;

public interface IDpSendView {

    void showBooleanView(Boolean value);

    void showValueView(int value);

    void showBitmapView(int bitValue);

    void showStringView(String strValue);

    void showEnumView(String enumValue, Set<String> range);

    void showRawView(String value);

    String getValue();

    String getBitmapValue();

    String getEnumValue();

    String getStrValue();

    String getRAWValue();

    void showFormatErrorTip();

    void showMessage(String message);
}
