// Stand-in for fetch2's Status: the states a download goes through.
package com.tonyodev.fetch2;

public enum Status {
    QUEUED, DOWNLOADING, COMPLETED, CANCELLED, FAILED
}
