/*
 * Tracks each queued request in two parallel lists, one of row maps shown by a SimpleAdapter and
 * one of request ids. It enqueues all requests on a fetch2 instance that downloads two at a time.
 * Each listener callback refreshes the matching row. The completion, error and cancel callbacks
 * also run checkDone, which finishes the activity once no download is still running, but only if
 * the "auto" extra was set. Without "auto", checkDone never finishes it.
 */
package com.valrotra.aws;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.valrotra.sensoryboxservers.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads the queued files (Data.getRequests) with fetch2 and lists them. It answers its caller
 * like DownloadStatusActivity: RESULT_OK with "result" true when every download completed, false
 * otherwise; RESULT_CANCELED with "cancel" on the "update" broadcast. An "updated" launch has
 * nothing to download and answers RESULT_OK with "result" true at once.
 */
public class FetchDownloadActivity extends ListActivity {

    private static final String TAG = FetchDownloadActivity.class.getName();
    private static final String FILE_NAME = "fileName";
    private static final String PROGRESS = "progress";
    private static final String BYTES = "bytes";
    private static final String STATE = "state";
    private static final String PERCENTAGE = "percentage";

    /**
     * Row i of downloads and entry i of downloadIds belong to the same request. Both are filled
     * together in onCreate and never reordered.
     */
    private final ArrayList<HashMap<String, Object>> downloads = new ArrayList<>();
    private final List<Integer> downloadIds = new ArrayList<>();
    private SimpleAdapter simpleAdapter;
    private Fetch fetch;
    private boolean autoFinishOnComplete;

    /**
     * Registered only between onStart and onStop. On "update" it cancels any running downloads
     * before answering RESULT_CANCELED, and it ignores every other action.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update".equals(intent.getAction())) {
                if (fetch != null) {
                    fetch.cancelAll();
                }
                Intent i = new Intent();
                i.putExtra("cancel", true);
                FetchDownloadActivity.this.setResult(RESULT_CANCELED, i);
                finish();
            }
        }
    };

    private final IPostRunDelegate postRunDelegate = new IPostRunDelegate() {
        @Override
        public void checkDone() {
            // done holds when every download ended as COMPLETED, FAILED or CANCELLED; completed
            // holds only when all are COMPLETED. With two completed and one failed, done is true
            // and completed false, so the caller gets "result" false. An empty download list
            // leaves both true.
            boolean done = true;
            boolean completed = true;
            for (Download download : fetch.getDownloads()) {
                Status status = download.getStatus();
                done &= status == Status.COMPLETED || status == Status.FAILED || status == Status.CANCELLED;
                completed &= status == Status.COMPLETED;
            }
            if (done && autoFinishOnComplete) {
                finishWithResult(completed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_status);
        Bundle bundle = getIntent().getExtras();
        // An "updated" launch answers before the adapter or fetch exist, so fetch stays null for
        // the receiver and onDestroy.
        if (bundle != null && bundle.getBoolean("updated", false)) {
            finishWithResult(true);
            return;
        }
        autoFinishOnComplete = bundle != null && bundle.getBoolean("auto", false);

        simpleAdapter = new SimpleAdapter(this, downloads, R.layout.record_item,
                new String[]{FILE_NAME, PROGRESS, BYTES, STATE, PERCENTAGE},
                new int[]{R.id.textFileName, R.id.progressBar1, R.id.textBytes, R.id.textState, R.id.textPercentage});
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Only the progress bar gets its value here, as an Integer. Returning false for
                // the other views leaves their text to SimpleAdapter's default binding.
                if (view.getId() == R.id.progressBar1) {
                    ((ProgressBar) view).setProgress((Integer) data);
                    return true;
                }
                return false;
            }
        });
        setListAdapter(simpleAdapter);

        List<Request> requests = Data.getRequests();
        // An empty queue counts as success.
        if (requests.isEmpty()) {
            finishWithResult(true);
            return;
        }
        for (Request request : requests) {
            HashMap<String, Object> map = new HashMap<>();
            downloadIds.add(request.getId());
            downloads.add(map);
            // Each row starts queued, at 0 bytes of an unknown total (-1).
            fillMap(map, request.getFile(), 0, 0, -1, Status.QUEUED);
        }
        fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(this).setDownloadConcurrentLimit(2).build());
        fetch.addListener(new AbstractFetchListener() {
            @Override
            public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
                // Progress updates only refresh the row; checkDone runs only on the terminal
                // callbacks below.
                update(download);
            }

            @Override
            public void onCompleted(Download download) {
                update(download);
                postRunDelegate.checkDone();
            }

            @Override
            public void onError(Download download, Error error, Throwable throwable) {
                Log.e(TAG, "onError: " + download.getUrl() + " " + error, throwable);
                update(download);
                postRunDelegate.checkDone();
            }

            @Override
            public void onCancelled(Download download) {
                update(download);
                postRunDelegate.checkDone();
            }
        });
        fetch.enqueue(requests);
    }

    @Override
    protected void onStart() {
        registerReceiver(receiver, DownloadStatusActivity.getFilter());
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // fetch is null when onCreate returned early, either for an "updated" launch or for an
        // empty queue.
        if (fetch != null) {
            fetch.close();
        }
        super.onDestroy();
    }

    private void finishWithResult(boolean result) {
        Intent i = new Intent();
        i.putExtra("result", result);
        setResult(RESULT_OK, i);
        finish();
    }

    private void update(Download download) {
        // A download whose id is not in downloadIds is ignored.
        int index = downloadIds.indexOf(download.getId());
        if (index >= 0) {
            fillMap(downloads.get(index), download.getFile(), download.getProgress(), download.getDownloaded(),
                    download.getTotal(), download.getStatus());
            simpleAdapter.notifyDataSetChanged();
        }
    }

    private static void fillMap(HashMap<String, Object> map, String file, int progress, long bytes, long total,
                                Status status) {
        map.put(FILE_NAME, file);
        // Negative progress shows as 0 on both the bar and the percentage, e.g. -1 gives 0%. A
        // negative total shows as "?" after the byte count.
        map.put(PROGRESS, Math.max(progress, 0));
        map.put(BYTES, Util.getBytesString(bytes) + "/" + (total < 0 ? "?" : Util.getBytesString(total)));
        map.put(STATE, status.toString());
        map.put(PERCENTAGE, Math.max(progress, 0) + "%");
    }
}
