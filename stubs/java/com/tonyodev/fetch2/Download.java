// Stand-in for fetch2's Download: the live state of one enqueued request.
package com.tonyodev.fetch2;

public class Download {
    private final Request request;
    volatile Status status = Status.QUEUED;
    volatile long downloaded;
    volatile long total = -1;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    public String getUrl() {
        return request.getUrl();
    }

    public String getFile() {
        return request.getFile();
    }

    public Status getStatus() {
        return status;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }

    /** 0..100, or -1 while the total is unknown. */
    public int getProgress() {
        if (total <= 0) {
            // A zero total gives 100 in this stub, unlike fetch2, which reports -1 then.
            return total == 0 ? 100 : -1;
        }
        return (int) (downloaded * 100 / total);
    }
}
