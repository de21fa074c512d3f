/*
 * Builds download requests for the Fetch library. A static list of URL and path pairs is filled by
 * addItemsToDownload and drained by getRequests, which turns each pair into a high-priority
 * request allowed on any network. A separate path turns the built-in sample URLs into requests
 * saved under a fetch folder in the public Downloads directory, optionally tagged with a group id.
 */
package com.valrotra.aws;

import android.net.Uri;
import android.os.Environment;

import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class Data {

    /**
     * Each request built from these is written under getSaveDir, named by the last segment of its
     * URL.
     */
    public static final String[] sampleUrls = new String[]{
            "http://s3-eu-west-1.amazonaws.com/com.example.buckets.default/music%7Cconcentrate%7Cmusic_2.ogg",
            "http://s3-eu-west-1.amazonaws.com/com.example.buckets.default/music%7Cconcentrate%7Cmusic_2.ogg",
    };

    /**
     * Pending URL and path pairs; getRequests empties the list, so each added pair produces
     * exactly one request.
     */
    public static ArrayList<FetchDownloadItem> test = new ArrayList<>();

    private Data() {
    }

    /**
     * Builds a fresh list on each call, so group ids set by getFetchRequestWithGroupId stay on
     * that call's requests.
     */
    private static List<Request> getFetchRequests() {
        final List<Request> requests = new ArrayList<>();
        for (final String sampleUrl : sampleUrls) {
            requests.add(new Request(sampleUrl, getFilePath(sampleUrl)));
        }
        return requests;
    }

    @SuppressWarnings("unused")
    public static List<Request> getFetchRequestWithGroupId(final int groupId) {
        final List<Request> requests = getFetchRequests();
        for (final Request request : requests) {
            request.setGroupId(groupId);
        }
        return requests;
    }

    private static String getFilePath(final String url) {
        return getSaveDir() + "/" + getNameFromUrl(url);
    }

    /**
     * Takes the last path segment, so a query string is not part of the name; Uri returns null for
     * a URL with no path segments.
     */
    static String getNameFromUrl(final String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    /**
     * Resolves to a fetch subfolder of the public Downloads directory; nothing here creates that
     * folder.
     */
    public static String getSaveDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/fetch";

    }

    public static void addItemsToDownload(String url, String path) {
        test.add(new FetchDownloadItem(url, path));
    }

    /**
     * Each request gets HIGH priority and NetworkType.ALL; setting them after the add still works
     * because the list holds the same object.
     */
    public static List<Request> getRequests() {
        final List<Request> requests = new ArrayList<>();
        for (final FetchDownloadItem item : test) {
            Request request = new Request(item.getUrl(), item.getPath());
            requests.add(request);
            request.setPriority(Priority.HIGH);
            request.setNetworkType(NetworkType.ALL);
        }
        // Clearing after copying means a second call with no new additions returns an empty list.
        test.clear();
        return requests;
    }
}
