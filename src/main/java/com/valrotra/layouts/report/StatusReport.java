package com.valrotra.layouts.report;

/**
 * Status codes grouped by subsystem. Every value is distinct across groups, so one int names both
 * subsystem and outcome.
 */
public class StatusReport {
    //TASK FINISHED status types
    public static final int TASK_FINISHED = 1;

    //File status types
    public static final int FILE_ERROR = 900;

    //Server connectivity status types
    public static final int SERVER_DOWN = 360;
    public static final int SERVER_UP = 365;

    //LIGHTS status types
    public static final int LIGHTS_UPDATE = 30;
    public static final int LIGHTS_SUCCESS = 40;
    public static final int LIGHTS_ERROR = 35;

    //WiFi status types
    public static final int WIFI_SUCCESS = 70;
    public static final int WIFI_UPDATE = 60;
    public static final int WIFI_ERROR = 65;
    public static final int WIFI_WARN = 67;
}
