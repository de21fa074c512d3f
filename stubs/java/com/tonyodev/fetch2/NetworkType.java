// Stand-in for fetch2's NetworkType: the networks a request may use (every network here is allowed).
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF, ALL, WIFI_ONLY
}
