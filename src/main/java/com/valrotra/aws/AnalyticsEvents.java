/*
 * Static string constants naming analytics events; a constant's value need not match its field
 * name, as HTTP_RESPONSE_EXCEPTION shows.
 */
package com.valrotra.aws;

public class AnalyticsEvents {

    public static final String CONNECT = "ConnectRequest";
    public static final String MESSAGE_RECEIVED = "Message Received";
    public static final String START_APK = "StartApk";
    public static final String HTTP_RESPONSE_EXCEPTION = "Safe Run Exception";


}
