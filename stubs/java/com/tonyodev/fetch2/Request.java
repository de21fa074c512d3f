// Stand-in for fetch2's Request: a URL to download into a file, with group, priority and network type.
package com.tonyodev.fetch2;

public class Request {
    private final String url;
    private final String file;
    private int groupId;
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** Same URL and file, same download. */
    public int getId() {
        return (url + file).hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
