/*
 * Lists S3 download transfers and can report back to its caller when they end. onCreate reads the
 * "auto" extra and a cleanup preference, gets the TransferUtility and binds a SimpleAdapter to the
 * ObserversWrapper's rows; each onResume rebuilds the rows through initData and attaches one
 * DownloadListener that refreshes them and may finish the screen. A receiver, live between onStart
 * and onStop, cancels all downloads on an "update" broadcast. The static handleActivityResult
 * turns the returned result into a message, a status string and a "replay" broadcast.
 */
package com.valrotra.aws;

import android.app.Activity;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.valrotra.sensoryboxservers.MediaConstants;
import com.valrotra.sensoryboxservers.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Downloads screen, displays ongoing downloads.
 */
public class DownloadStatusActivity extends ListActivity {

    private static final String TAG = DownloadStatusActivity.class.getName();
    /**
     * Keys of each row map; fillMap writes them and initUi binds them to the row views.
     */
    private static final String CHECKED = "checked";
    private static final String OBSERVER_ID = "id";
    private static final String FILE_NAME = "fileName";
    private static final String PROGRESS = "progress";
    private static final String BYTES = "bytes";
    private static final String STATE = "state";
    private static final String PERCENTAGE = "percentage";

    /**
     * Static and assigned in onCreate; the receiver, initData and DownloadListener all use it.
     */
    private static TransferUtility transferUtility;

    private SimpleAdapter simpleAdapter;
    private ObserversWrapper observersWrapper;

    /**
     * Loaded from preferences in onCreate; when true, completed transfers are dropped from the
     * list on resume and on clearHistoryDownloads.
     */
    public static boolean cleanCompletedTransfers = false;
    /**
     * Last outcome text written by handleActivityResult; it starts as the not-finished message.
     */
    public static String checkFinishDownload = "Didn't finish yet";
    TransferListener listener;

    /**
     * Set from the boolean "auto" extra; when true the screen returns a result and finishes once
     * the wrapper is empty or done.
     */
    private boolean autoFinishOnComplete;

    /**
     * Acts only on "update", although getFilter also lists "check" and "replay"; it ends the
     * activity with RESULT_CANCELED and a "cancel" extra.
     */
    private final BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update".equals(intent.getAction())) {
                Log.d("in","onReceiveonReceive");
                // Cancels every download the TransferUtility tracks, including ones initData left
                // out of the list.
                transferUtility.cancelAllWithType(TransferType.DOWNLOAD);
                Intent i = new Intent();
                i.putExtra("cancel", true);

                Activity activity=(Activity) context;
                activity.setResult(RESULT_CANCELED, i);
                activity.finish();
            }
        }
    };
    public BroadcastReceiver getReceiver() {
        return receiver;
    }
    /**
     * Only "update" triggers this activity's receiver; "replay" is the action that
     * handleActivityResult and onResume send.
     */
    public static IntentFilter getFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update");
        intentFilter.addAction("check");
        intentFilter.addAction("replay");
        return intentFilter;
    }
    /**
     * Meant for a caller's onActivityResult, and only request code 1 is handled. Example:
     * RESULT_OK with "result" true shows the success text and broadcasts "replay" with
     * check=finishedSuccessfully; RESULT_OK otherwise gives notCompeted; RESULT_CANCELED gives
     * cancel; any other code also deletes the bucket-id file and gives failed.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent intent,Activity act) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // getBooleanExtra defaults to false, so a missing and a false "result" extra both
                // count as not completed.
                if (intent.hasExtra("result") && intent.getBooleanExtra("result", false)) {
                    report(act, "Update completed successfully");
                    checkFinishDownload="Update completed successfully";

                    Intent replayIntent=new Intent("replay");
                    replayIntent.putExtra("check", "finishedSuccessfully");
                    act.sendBroadcast(replayIntent);
                } else {
                    report(act, "Update not completed!");
                    checkFinishDownload="Update not completed!";
                    Intent replayIntent=new Intent("replay");
                    replayIntent.putExtra("check","notCompeted");
                    act.sendBroadcast(replayIntent);
                }
            } else if (resultCode == RESULT_CANCELED) {
                report(act, "Update cancelled");
                checkFinishDownload="Update cancelled";
                Intent replayIntent=new Intent("replay");
                replayIntent.putExtra("check","cancel");
                act.sendBroadcast(replayIntent);
            } else {
                report(act, "Update Failed for Unknown reason!");
                // Only this unknown-result branch deletes the bucket-id file.
                deleteLocalBucketIdFileOnError();
                checkFinishDownload="Update Failed for Unknown reason!";
                Intent replayIntent=new Intent("replay");
                replayIntent.putExtra("check","failed");
                act.sendBroadcast(replayIntent);
            }
        }
    }

    /**
     * Views are looked up on the given activity and each is null-checked, so an activity whose
     * layout lacks these ids only gets the log line.
     */
    private static void report(Activity act, String message) {
        Log.d(TAG, "onActivityResult: " + message);
        View layout = act.findViewById(R.id.importantMessageLayout);
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        TextView importantMessage = act.findViewById(R.id.importantMessage);
        if (importantMessage != null) {
            importantMessage.setText(message);
        }
    }

    /**
     * progress is a whole percent: 512 of 2048 bytes gives 25 and "25%". A zero total makes the
     * double division infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    public static void fillMap(Map<String, Object> map, TransferObserver observer, boolean isChecked) {
        int progress = (int) ((double) observer.getBytesTransferred() * 100 / observer
                .getBytesTotal());
        map.put(OBSERVER_ID, observer.getId());
        map.put(CHECKED, isChecked);
        map.put(FILE_NAME, observer.getAbsoluteFilePath());
        map.put(PROGRESS, progress);
        map.put(BYTES, Util.getBytesString(observer.getBytesTransferred()) + "/"
                + Util.getBytesString(observer.getBytesTotal()));
        map.put(STATE, observer.getState());
        map.put(PERCENTAGE, progress + "%");
    }

    @Override
    protected void onStart() {
        // Registered here and unregistered in onStop, so broadcasts are handled only while the
        // activity is started.
        registerReceiver(getReceiver(),getFilter());

        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(receiver);
        super.onStop();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_status);

        Bundle bundle=this.getIntent().getExtras();
        if (bundle != null) {
            //sometimes intent's extras bundle object is null so it is validated
            autoFinishOnComplete = bundle.get("auto") != null && (boolean)bundle.get("auto");
        }

        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String cleanCompletedTransfersKey=getString(R.string.cleanCompletedTransfersKey);
        // Kept in the static field so each resume and clearHistoryDownloads apply the same
        // setting.
        cleanCompletedTransfers=pref.getBoolean(cleanCompletedTransfersKey,false);

        transferUtility = Util.getTransferUtility(this);
        // Created before initUi because the adapter is built on this wrapper's getDownloads list.
        observersWrapper=new ObserversWrapper();
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Canceled and failed transfers are always dropped here; completed ones only when the
        // preference is set.
        initData(true, true, cleanCompletedTransfers);
            // With auto-finish on and nothing left to show, the screen returns RESULT_OK with
            // result=true at once instead of waiting for a listener callback.
            if(observersWrapper.isEmptyOrNull()){
                Log.d("in","observersWrapper");
                if (autoFinishOnComplete) {
                    Log.d("in","autoFinishOnComplete");
                    Intent i = new Intent();
                    i.putExtra("result", true);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        // Sent on every resume, even right after finish() above, because finish() only schedules
        // the close and this method keeps running.
        Intent replayIntent=new Intent("replay");
        replayIntent.putExtra("check","inProgress");
        sendBroadcast(replayIntent);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with initData in onResume, which builds a new observer set and listener each time.
        observersWrapper.release();
    }

    private void initUi() {
        // bindFrom and bindTo are matched by index: each key fills the view at the same position.
        final String[] bindFrom = new String[]{CHECKED, FILE_NAME, PROGRESS, BYTES, STATE, PERCENTAGE};
        final int[] bindTo = new int[]{R.id.radioButton1, R.id.textFileName,
                R.id.progressBar1, R.id.textBytes, R.id.textState, R.id.textPercentage};

        simpleAdapter = new SimpleAdapter(this, observersWrapper.getDownloads(), R.layout.record_item, bindFrom, bindTo);
        // Each value is cast to the type fillMap stores under that key, and the TransferState is
        // shown through toString; returning false for any other view leaves binding to
        // SimpleAdapter's default.
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                int viewId = view.getId();
                if (viewId == R.id.radioButton1) {
                    ((RadioButton) view).setChecked((Boolean) data);
                    return true;
                }
                if (viewId == R.id.textFileName) {
                    ((TextView) view).setText((String) data);
                    return true;
                }
                if (viewId == R.id.progressBar1) {
                    ((ProgressBar) view).setProgress((Integer) data);
                    return true;
                }
                if (viewId == R.id.textBytes) {
                    ((TextView) view).setText((String) data);
                    return true;
                }
                if (viewId == R.id.textState) {
                    ((TextView) view).setText(((TransferState) data).toString());
                    return true;
                }
                if (viewId == R.id.textPercentage) {
                    ((TextView) view).setText((String) data);
                    return true;
                }

                return false;
            }
        });

        setListAdapter(simpleAdapter);
    }

    /**
     * Rebuilds the observer list from every stored download transfer, dropping some by state and
     * attaching one shared listener to the rest. Example: with cleanCompleted false a COMPLETED
     * transfer stays listed, while canceled and failed ones go when their flags are true.
     */
    private void initData(boolean cleanCanceled, boolean cleanFailed, boolean cleanCompleted) {
        observersWrapper.clearDownloads();
        final List<TransferObserver> observers = transferUtility.getTransfersWithType(TransferType.DOWNLOAD);
        // Replaces the observer list with an empty one sized to the stored transfer count.
        observersWrapper.setObservers(new ArrayList<TransferObserver>(observers.size()));
        for (final TransferObserver observer : observers) {
            boolean addObserver = true;
            switch (observer.getState()) {
                case IN_PROGRESS:
                case WAITING:
                case PART_COMPLETED:
                    // Example: 3000 of 2000 bytes gives 150, and a zero total gives
                    // Integer.MAX_VALUE or 0. Anything over 100 has its listener cleared and its
                    // stored record deleted, whereas the other dropped states keep their records.
                    int progress = (int) ((double) observer.getBytesTransferred() * 100 / observer.getBytesTotal());
                    Log.d("progress",progress+"");
                    if(progress>100) {
                        observer.cleanTransferListener();
                        transferUtility.deleteTransferRecord(observer.getId());
                        addObserver = false;
                    }
                    break;
                case FAILED:
                    if (cleanFailed) {
                        observer.cleanTransferListener();
                        addObserver = false;
                    }
                    break;
                case CANCELED:
                case PENDING_CANCEL:
                    if (cleanCanceled) {
                        observer.cleanTransferListener();
                        addObserver = false;
                    }
                    break;
                case COMPLETED:
                    if (cleanCompleted) {
                        observer.cleanTransferListener();
                        addObserver = false;
                    }
                    break;
                // Any other state, such as PAUSED, is always kept.
                default:
                    break;
            }
            if (addObserver) {
                observersWrapper.add(observer);
            }
        }
        // One listener serves every kept observer; its checkDone runs after each state change.
        DownloadListener downloadListener=new DownloadListener(new IPostRunDelegate() {
            @Override
            public void checkDone() {
                Log.d("in","checkDone");

                // result is true when nothing was left or the wrapper reports successful
                // completion, so a done but unsuccessful set still returns RESULT_OK, with
                // result=false.
                if ((observersWrapper.isEmptyOrNull()||observersWrapper.isDone()) && autoFinishOnComplete) {
                    Intent i = new Intent();
                    i.putExtra("result", observersWrapper.isEmptyOrNull()||observersWrapper.isCompletedSuccessfully());
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
        // Must follow the loop so only kept observers get the listener and a row.
        observersWrapper.generateDownloadsAndSetListeners(downloadListener);

        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshes row data from the wrapper, then redraws; the listener calls it on every error,
     * progress and state event.
     */
    private void updateList() {
        observersWrapper.updateList();
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * Takes a View so it can serve as a click handler; it reruns the same cleanup that onResume
     * does.
     */
    public void clearHistoryDownloads(View v) {
        initData(true, true, cleanCompletedTransfers);
    }

    /**
     * Deletes the file at MediaConstants.BUCKET_FILE; File.delete returns false rather than
     * throwing when the file is absent, and that result is ignored.
     */
    public static void deleteLocalBucketIdFileOnError() {
        try {
            final File f = new File(MediaConstants.BUCKET_FILE);
            f.delete();
        } catch (Exception e) {
            // Deletion failures are only logged.
            e.printStackTrace();
        }
    }

    /**
     * Inner class so its callbacks can reach the activity's transferUtility, wrapper and adapter.
     */
    private class DownloadListener implements TransferListener {
        private IPostRunDelegate postRunDelegate;


        public DownloadListener(IPostRunDelegate postRunDelegate) {
            this.postRunDelegate = postRunDelegate;
        }


        @Override
        public void onError(int id, Exception e) {
            Log.e(TAG, "onError: " + id, e);
            updateList();
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d", id, total, current));
            updateList();

        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            Log.d(TAG, "onStateChanged: " + id + ", " + newState);
            // On COMPLETED the stored record is deleted before the refresh and checkDone, so a
            // later initData no longer finds that transfer.
            switch (newState){
                case COMPLETED:
                    transferUtility.deleteTransferRecord(id);
                    Log.d("aaaaaaaa",observersWrapper.getDownloads().size()+" simpleAdapter "+simpleAdapter.getCount());
                    break;
                default:
                    break;
            }
            updateList();
            // Runs on every state change, not only final ones; checkDone decides whether to
            // finish.
            postRunDelegate.checkDone();
        }
    }

}
