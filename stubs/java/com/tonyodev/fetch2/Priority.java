// Stand-in for fetch2's Priority: higher-priority requests are started first.
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
