package com.valrotra.aws;

/**
 * One queued download: the web address of the object and the local file it is written to.
 */
public class FetchDownloadItem {

    private final String url;
    private final String path;

    public FetchDownloadItem(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
