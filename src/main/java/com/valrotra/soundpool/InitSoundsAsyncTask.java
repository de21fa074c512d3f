/*
 * Loads the sound ids from the handler into the shared SoundPoolManager on a background thread
 * while driving a progress bar in the activity. onPreExecute resets and shows the bar, and
 * doInBackground fills the singleton and picks one of its two init methods. It picks the newer one
 * when the SDK is above M or the device model contains the given string. Progress and completion
 * come back through SoundPoolLoadedHandler, which updates the bar and calls invoke. On the older
 * path onPostExecute also hides the bar and calls invoke when the task was not cancelled and the
 * load did not throw.
 */
package com.valrotra.soundpool;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;

import java.lang.ref.WeakReference;

/**
 * load sounds into sound pool
 */
public class InitSoundsAsyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = InitSoundsAsyncTask.class.getCanonicalName();

    /**
     * Gives the ids before loading starts, and invoke is called from onSuccess and from
     * onPostExecute on the older path.
     */
    private final IOnLoadSuccessfulHandler loadSuccessfulHandler;

    /**
     * Weak, so the task does not keep the activity alive; every lookup goes through get() and the
     * bar is found again each time by progressBarId.
     */
    private final WeakReference<Activity> activityWeakReference;

    private int progressBarId;

    /**
     * Only the catch in doInBackground changes this to FAIL, and only onPostExecute on the older
     * path reads it.
     */
    private SoundStatus soundStatus = SoundStatus.SUCCESS;
    /**
     * Set on cancellation so onPostExecute skips hiding the bar and calling invoke.
     */
    private boolean cancelled;

    public InitSoundsAsyncTask(IOnLoadSuccessfulHandler loadSuccessfulHandler, WeakReference<Activity> activityWeakReference, int progressBarId) {
        this.loadSuccessfulHandler = loadSuccessfulHandler;
        this.activityWeakReference = activityWeakReference;
        this.progressBarId = progressBarId;
        this.cancelled = false;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d(TAG, "onCancelled: ");
        cancelled = true;
        View view = findProgressBar();
        if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            progressBar.setVisibility(View.GONE);
        }
    }

    /** get() returns null once the activity has been collected; there is then no bar. */
    private View findProgressBar() {
        Activity activity = activityWeakReference.get();
        return activity == null ? null : activity.findViewById(progressBarId);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        // The bar runs from 0 to 100, so the percentages passed to update map straight onto it.
        View viewById = activityWeakReference.get().findViewById(progressBarId);
        if (viewById instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) viewById;
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "onPreExecute: No progress bar");
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            // Reuses an existing singleton and clears its cancelled flag, so the init loops below
            // do not return before their first load.
            SoundPoolManager.CreateInstance();
            final SoundPoolManager soundPoolManager = SoundPoolManager.getInstance();


            // Both init methods throw when this list is null or empty, which lands in the catch
            // below and sets FAIL.
            soundPoolManager.setSounds(loadSuccessfulHandler.getSounds());


            ISoundPoolLoaded callback = new SoundPoolLoadedHandler(soundPoolManager);

            // onPostExecute uses the same test, so both agree on whether the callback or
            // onPostExecute finishes the load.
            if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M   ||  Build.MODEL.toLowerCase().contains("x96s")) {
                //new android
                soundPoolManager.InitializeSoundPoolNewDongle(activityWeakReference.get(), callback);
                Log.d(TAG,"NewDongle");
            } else {
                //old android
                soundPoolManager.InitializeSoundPool(activityWeakReference.get(), callback);
                Log.d(TAG,"OldDongle");
            }

            if (ProcessMessageActivity.debugMode) {

                Log.d(TAG, "doInBackground: " + soundPoolManager.isCancelled());
            }

        } catch (Exception e) {
            Log.e(TAG, "doInBackground: ", e);
            soundStatus = SoundStatus.FAIL;
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        // On the newer path completion is reported by the load listener through onSuccess, so
        // nothing is done here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M   ||  Build.MODEL.toLowerCase().contains("x96s")) { return;
        } else {
            Log.d(TAG, "onPostExecute() called with: aVoid = [" + aVoid + "]");

            // A collected activity is left alone, like a cancelled task.
            Activity activity = activityWeakReference.get();
            if (!cancelled && activity != null) {
                if (soundStatus == SoundStatus.SUCCESS) {
                    View view = activity.findViewById(progressBarId);
                    if (view instanceof ProgressBar) {
                        ProgressBar progressBar = (ProgressBar) view;
                        progressBar.setProgress(100);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        Log.e(TAG, "onPreExecute: No progress bar");
                    }

                    loadSuccessfulHandler.invoke();
                } else {
                    Log.e(TAG, "onPostExecute: no Sounds");
                }
            } else {
                if (ProcessMessageActivity.debugMode) Log.d(TAG, "onPostExecute: cancelled or activity gone");
            }
        }
    }

    /**
     * Inner, not static, so it reaches the task's activity reference and load handler when the
     * manager's listener reports back.
     */
    private class SoundPoolLoadedHandler implements ISoundPoolLoaded {
        private final SoundPoolManager soundPoolManager;

        SoundPoolLoadedHandler(SoundPoolManager soundPoolManager) {
            this.soundPoolManager = soundPoolManager;
        }

        @Override
        public void onSuccess() {
            // Playback is enabled even if no progress bar is found, but invoke() runs only when
            // the bar exists, so not once the activity has been collected.
            soundPoolManager.setPlaySound(true);
            Log.d(TAG, "onSuccess() called");

            View viewById = findProgressBar();

            if (viewById instanceof ProgressBar) {

                ProgressBar progressBar = (ProgressBar) viewById;
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);

                loadSuccessfulHandler.invoke();
            } else {
                Log.e(TAG, "onPreExecute: No progress bar");
            }

        }

        @Override
        public void update(final int p) {
            Log.d(TAG, "update: p: " + p);

            // On the older path this is called from inside doInBackground, off the UI thread, so
            // only the lookup happens here.
            final View viewById = findProgressBar();
            if (viewById instanceof ProgressBar) {
                // post runs setProgress on the view's UI thread instead of the calling thread.
                viewById.post(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up again because the activity may be collected between posting
                        // and running.
                        View viewById = findProgressBar();
                        if (viewById instanceof ProgressBar) {
                            ProgressBar progressBar = (ProgressBar) viewById;
                            progressBar.setProgress(p);
                        }
                    }
                });

            } else {
                Log.e(TAG, "onPreExecute: No progress bar");
            }
        }
    }
}
