/*
 * Static string constants used as attribute keys on analytics events: status report details, an
 * IP, an APK name, and an exception's cause and stack.
 */
package com.valrotra.aws;

public class AnalyticsEventsAttributes {

    public static final String STATUS_REPORT_MESSAGE = "Status Report Message";
    public static final String STATUS_REPORT_CODE = "Status Report Code";
    public static final String STATUS_REPORT_BUNDLE = "Status Report Bundle";
    public static final String IP = "IP";
    public static final String APK_NAME = "Apk Name";
    public static final String EXCEPTION_CAUSE = "Exception Cause";
    public static final String EXCEPTION_STACK = "Exception Stack";

}
