/*
 * Lists the transport choices TCP and UDP, with UDP as the default.
 */
package com.valrotra.network;

public enum NetworkType {TCP, UDP;

    public static final NetworkType DEFAULT = UDP;
}
