/*
 * Turns status reports from any thread into UI state on the main thread. sendMessage and
 * sendBundle wrap one string in a Bundle and post it to this handler, but only while error
 * messages are enabled. handleMessage then switches on the what-code and hands off to
 * MessageReporter, which keeps three down flags and drives the red dot, the debug report and
 * toasts. YouTube URL states and duration updates go instead to the core service through the
 * activity. init must run before status messages arrive, because it creates the layouts the
 * reporter writes to. pause suppresses server-down reports until the next init.
 */
package com.valrotra.sensoryboxservers;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valrotra.layouts.report.DebugReportLayout;
import com.valrotra.layouts.report.RedDotStatusLayout;
import com.valrotra.layouts.report.StatusReportBundle;
import com.valrotra.layouts.report.ToastLayout;
import com.valrotra.network.InternetConnection;
import com.valrotra.players.youtube.youtube_with_exoplayer.YouTubeURLState;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

class StatusHandler extends Handler implements IFileReporter
{
    /**
     * These are the what-codes that handleMessage dispatches on. Inside this class only
     * READ_FILE_ERROR is posted; the rest come from callers of sendMessage or sendBundle.
     */
    private final static int SERVER_UP = 365, SERVER_DOWN = 360, WIFI_ERROR = 65, WIFI_WARN = 67, WIFI_BUNDLE = 60, LIGHTS_BUNDLE = 30, LIGHTS_ERROR = 35, LIGHTS_SUCCESS = 40, WIFI_SUCCESS = 70, READ_FILE_ERROR = 900;
    private static final String TAG = "StatusHandler";
    /**
     * The weak reference lets the activity be collected while messages are still queued. Each use
     * re-reads get() and skips the work when it returns null.
     */
    private final WeakReference<ProcessMessageActivity> processMessageActivityWeakReference;
    private final MessageReporter messageReporter;
    /**
     * wifiConnected is seeded in the constructor and then flipped by WIFI_ERROR and WIFI_SUCCESS.
     * gracePause is set by pause and cleared by init. Together they gate SERVER_DOWN.
     */
    private boolean wifiConnected, gracePause;
    /**
     * These strings are resolved once here, so the file reports need no live activity to build
     * their Bundles.
     */
    private final String lightsBundle, fileErrorBundle, fileIsNull, fileNotFound, sdCardNotFound;

    StatusHandler(ProcessMessageActivity processMessageActivity)
    {
        // Binding to the main looper makes handleMessage run on the UI thread, whatever thread
        // builds or posts to this handler.
        super(Looper.getMainLooper());
        processMessageActivityWeakReference = new WeakReference<>(processMessageActivity);
        messageReporter = new MessageReporter();

        lightsBundle = processMessageActivity.getString(R.string.LIGHTS_ERROR_BUNDLE);
        fileErrorBundle = processMessageActivity.getString(R.string.FILE_ERROR_BUNDLE);
        fileIsNull = processMessageActivity.getString(R.string.FILE_IS_NULL);
        fileNotFound = processMessageActivity.getString(R.string.FILE_NOT_FOUND);
        sdCardNotFound = processMessageActivity.getString(R.string.SD_CARD_NOT_FOUND);

        // This gives the starting Wi-Fi state, before any WIFI_ERROR or WIFI_SUCCESS has arrived.
        InternetConnection internetConnection = new InternetConnection(ProcessMessageActivity.ssidDefaultSensoryBox, ProcessMessageActivity.passwordDefaultSensoryBox, processMessageActivity);
        wifiConnected = internetConnection.isWifiConnected();
    }

    @Override
    public void handleMessage(Message msg)
    {
        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
        // Once the activity is gone or release has cleared the reference, every queued status
        // message is dropped here.
        if (processMessageActivity == null)
        {
            Log.w(TAG, "handleMessage: processMessageActivity not set");
            return;
        }

        switch (msg.what)
        {
            case READ_FILE_ERROR://900
                messageReporter.onFileError(msg, processMessageActivity);
                break;

            case WIFI_ERROR: //65
                wifiConnected = false;
                messageReporter.onWifiError(msg, processMessageActivity);
                break;

            case WIFI_BUNDLE://60
                messageReporter.onWifiUpdate(msg, processMessageActivity);
                break;

            case LIGHTS_BUNDLE://30
                messageReporter.onLightsUpdate(msg, processMessageActivity);
                break;

            case LIGHTS_ERROR: //35
                messageReporter.onLightsError(msg, processMessageActivity);
                break;

            case LIGHTS_SUCCESS: //40
                messageReporter.onLightsSuccess();
                break;

            case WIFI_SUCCESS: //70
                wifiConnected = true;
                messageReporter.onWifiSuccess();
                break;

            case SERVER_DOWN: //360
                if (ProcessMessageActivity.debugMode)
                {
                    Log.d(TAG, "handleMessage: SERVER_DOWN gracePause: " + gracePause + ", wifiConnected: " + wifiConnected);
                }
                // A server outage is not shown while paused or while Wi-Fi is believed down.
                // SERVER_UP has no such gate, so it always clears the flag.
                if (!gracePause && wifiConnected)
                {
                    messageReporter.onServerDown(msg, processMessageActivity);
                }
                break;

            case SERVER_UP: //365
                messageReporter.onServerUp(msg, processMessageActivity);
                break;

            case WIFI_WARN: //67
                messageReporter.onWifiWarning(msg, processMessageActivity);
                break;
        }
    }

    @Override
    public void fileError()
    {
        // The report reaches handleMessage only if sendBundle finds error messages enabled.
        sendMessage(fileErrorBundle, fileIsNull, READ_FILE_ERROR);
    }

    @Override
    public void fileNotFound()
    {
        File file = new File(MediaConstants.SD_CARD_CHECK + "test.txt");

        // On API levels above 23, or on a model whose name contains "x96s", the SD card probe is
        // skipped and a missing file is reported directly.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M) || Build.MODEL.toLowerCase().contains("x96s") )
        {
            sendMessage(fileErrorBundle, fileNotFound, READ_FILE_ERROR);
        }
        else
        { //Build.VERSION_CODES.M = 23
            try
            {
                // A failed create is only logged; the outcome is decided by the exists() check
                // below.
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Log.d(" IOException ", e.getMessage());
            }

            // exists() is checked rather than the result of createNewFile, so a test file left
            // behind earlier also counts as a present card.
            if (!file.exists())
            {
                // Test file could not be created: report the SD card as missing
                Log.d("CheckDongleSDCard", "No File");
                sendMessage(fileErrorBundle, sdCardNotFound, READ_FILE_ERROR);
            }
            else
            {
                // Test file was created: remove it and report the missing file
                Log.d("CheckDongleSDCard", " File exist");
                file.delete();
                sendMessage(fileErrorBundle, fileNotFound, READ_FILE_ERROR);
            }
        }
    }

    @Override
    public void sendYouTubeURLStatus(YouTubeURLState youTubeURLState, String message)
    {

        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
        if (processMessageActivity != null)
        {
            // This message has no target handler and is passed to the core service wrapper, not
            // posted to this handler.
            Message msg = Message.obtain(null, ServicesOps.PROCESS_WS_YouTubeURLState);
            Bundle bundle = new Bundle();
            // The payload is the state's text, a slash, then the message.
            bundle.putString(ServicesOps.BUNDLE_PROCESS_REQUEST_MESSAGE, youTubeURLState + "/" + message);
            msg.setData(bundle);
            Log.d(TAG, "sendYouTubeURLStatuss: " + msg.toString() + " arg1: " + msg.arg1 + " arg2: " + msg.arg2);
            processMessageActivity.coreServiceWrapper.sendToService(msg);
        }
    }

    @Override
    public void sendDurationUpdate(String title, long durationSeconds)
    {
        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
        if (processMessageActivity != null)
        {
            Message msg = Message.obtain(null, ServicesOps.PROCESS_WS_MESSAGE);
            Bundle bundle = new Bundle();
            // For example, 215 seconds and the title "Song" give "215/Song".
            bundle.putString(ServicesOps.BUNDLE_PROCESS_REQUEST_MESSAGE, durationSeconds + "/" + title);

            Log.d(TAG, "sendYouTubeURLStatus: " + msg.toString() + " arg1: " + msg.arg1 + " arg2: " + msg.arg2);
            msg.setData(bundle);
            processMessageActivity.coreServiceWrapper.sendToService(msg);
        }
    }

    /* stop WeakReference leaks */
    void release()
    {
        // The red-dot layout is released first. The weak reference is then cleared, after which
        // handleMessage and both service senders do nothing.
        messageReporter.release();
        if (processMessageActivityWeakReference != null)
        {
            if (ProcessMessageActivity.debugMode)
            {
                if (processMessageActivityWeakReference.get() == null)
                {
                    Log.w(TAG, "release: processMessageActivityWeakReference instance was already lost");
                }
                else
                {
                    Log.d(TAG, "release: processMessageActivityWeakReference.clear();");
                }
            }

            // The reference cannot be re-armed, so a later init only logs an error in debug mode.
            processMessageActivityWeakReference.clear();
        }
    }

    /* discard server-down errors */
    void pause()
    {
        // This stays in effect until init clears it; server-up, Wi-Fi and lights messages are
        // still handled meanwhile.
        gracePause = true;
    }

    public void init(boolean debugMode)
    {
        // Clearing the pause here means a resumed screen shows server outages again.
        gracePause = false;
        ProcessMessageActivity processMessageActivity = processMessageActivityWeakReference.get();
        if (processMessageActivity != null)
        {
            // Layouts are created only when missing, so repeated init calls reuse the first ones.
            messageReporter.setStatusLayouts(processMessageActivity);
            messageReporter.setDebug(debugMode, processMessageActivity);
        }
        else
        {
            if (debugMode)
            {
                Log.e(TAG, "init: processMessageActivityWeakReference is null");
            }
        }
    }

    private static class MessageReporter
    {
        /**
         * The lock is static, so every MessageReporter instance shares it. It guards writes to the
         * three flags and the combined read in updateRedDot.
         */
        private static final Object statusLock = new Object();
        /**
         * This is true when the activity is not an IMainLauncher. Light errors then still set
         * their flag, but they neither show the red dot nor update any text.
         */
        private boolean ignoreLights;
        private RedDotStatusLayout redDotStatusLayout;
        private DebugReportLayout debugReportLayout;
        private volatile boolean serverDown, wifiDown, lightsDown;

        void setStatusLayouts(ProcessMessageActivity processMessageActivity)
        {
            ignoreLights = !(processMessageActivity instanceof IMainLauncher);

            // Once created, a layout is kept even if a later call passes a different activity.
            if (redDotStatusLayout == null)
            {
                redDotStatusLayout = new RedDotStatusLayout(processMessageActivity);
            }

            if (debugReportLayout == null)
            {
                debugReportLayout = new DebugReportLayout(processMessageActivity);
            }
        }

        private void updateRedDot()
        {
            boolean show;

            // For example, with the server and Wi-Fi up and the lights down, show is false when
            // lights are ignored and true otherwise.
            if (ignoreLights)
            {
                synchronized (statusLock)
                {
                    show = serverDown || wifiDown;
                }
            }
            else
            {
                synchronized (statusLock)
                {
                    show = (serverDown || wifiDown || lightsDown);
                }
            }

            if (ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode)
            {
                Log.d(TAG, "updateRedDot: ignoreLights: " + ignoreLights + ",show: " + show);
            }

            // Even with a failure recorded, the dot stays hidden while error messages are
            // disabled.
            if (show && ProcessMessageActivity.getShowErrorMessages())
            {
                redDotStatusLayout.show();
            }
            else
            {
                redDotStatusLayout.hide();
            }
        }

        void onServerDown(Message msg, ProcessMessageActivity processMessageActivity)
        {
            // The same message is resolved twice: once for the debug report and once for the
            // red-dot text.
            debugReportLayout.setMessage(processMessageActivity, StatusReportBundle.resolveMessage(processMessageActivity.getString(R.string.SERVERS_ERROR), msg, processMessageActivity.getApplicationContext()));
            redDotStatusLayout.setMessageText(StatusReportBundle.resolveMessage(processMessageActivity.getString(R.string.SERVERS_ERROR), msg, processMessageActivity.getApplicationContext()));

            synchronized (statusLock)
            {
                serverDown = true;
            }

            updateRedDot();
        }

        void onServerUp(Message msg, ProcessMessageActivity processMessageActivity)
        {
            // A recovery updates only the debug report; the red-dot text keeps whatever it last
            // showed.
            debugReportLayout.setMessage(processMessageActivity, StatusReportBundle.resolveMessage(processMessageActivity.getString(R.string.SERVERS_SUCCESS), msg, processMessageActivity.getApplicationContext()));

            synchronized (statusLock)
            {
                serverDown = false;

            }

            updateRedDot();
        }

        void onFileError(Message msg, ProcessMessageActivity processMessageActivity)
        {
            // A file error only shows a toast and does not affect the red-dot flags.
            ToastLayout.showMessage(processMessageActivity, StatusReportBundle.resolveMessage(processMessageActivity.getString(R.string.FILE_ERROR_BUNDLE), msg, processMessageActivity.getApplicationContext()));
        }

        void onWifiError(Message msg, ProcessMessageActivity processMessageActivity)
        {
            synchronized (statusLock)
            {
                wifiDown = true;
            }
            // The dot is updated before its text is set, so the text change lands on a dot that is
            // already shown.
            updateRedDot();

            String msgText = StatusReportBundle.resolveMessage(processMessageActivity.getString(R.string.WIFI_ERROR_BUNDLE), msg, processMessageActivity.getApplicationContext());

            redDotStatusLayout.setMessageText(msgText);
        }

        void onWifiWarning(Message msg, ProcessMessageActivity processMessageActivity)
        {
            // A warning is only shown as a toast and does not change wifiDown.
            ToastLayout.showMessage(processMessageActivity, StatusReportBundle.resolveMessage(processMessageActivity.getString(R.string.WIFI_WARN_BUNDLE), msg, processMessageActivity.getApplicationContext()));
        }

        void onWifiUpdate(Message msg, ProcessMessageActivity processMessageActivity)
        {

            // Wi-Fi updates only change the debug report.
            debugReportLayout.setMessage(processMessageActivity, StatusReportBundle.resolveMessage(processMessageActivity.getString(R.string.WIFI_BUNDLE), msg, processMessageActivity.getApplicationContext()));
        }

        void onWifiSuccess()
        {
            synchronized (statusLock)
            {
                wifiDown = false;
            }
            // The dot hides only if the server and, unless ignored, the lights are also up.
            updateRedDot();
        }

        void onLightsError(Message msg, ProcessMessageActivity processMessageActivity)
        {
            synchronized (statusLock)
            {
                // The flag is recorded even when lights are ignored; only the display steps below
                // are skipped.
                lightsDown = true;
            }

            if (!ignoreLights)
            {
                updateRedDot();
                String text = StatusReportBundle.resolveMessage(processMessageActivity.getString(R.string.LIGHTS_ERROR_BUNDLE), msg, processMessageActivity.getApplicationContext());
                redDotStatusLayout.setMessageText(text);
            }
        }

        void onLightsUpdate(Message msg, ProcessMessageActivity processMessageActivity)
        {
            if (!ignoreLights)
            {
                debugReportLayout.setMessage(processMessageActivity, StatusReportBundle.resolveMessage(processMessageActivity.getString(R.string.LIGHTS_BUNDLE), msg, processMessageActivity.getApplicationContext()));
            }
        }

        /**
         * This clears the flag and refreshes the dot whether or not lights are ignored.
         */
        void onLightsSuccess()
        {
            synchronized (statusLock)
            {
                lightsDown = false;
            }
            updateRedDot();
        }

        public void release()
        {
            // Only the red-dot layout has a release step here.
            if (redDotStatusLayout != null)
            {
                redDotStatusLayout.release();
            }
        }

        void setDebug(boolean debugMode, ProcessMessageActivity processMessageActivity)
        {
            if (debugMode)
            {
                // With debug on, the debug report layout is shown; otherwise it is hidden.
                debugReportLayout.showDebugStatus(processMessageActivity);
            }
            else
            {
                debugReportLayout.hideDebugStatus(processMessageActivity);
            }
        }
    }

    /**
     * Each call produces a Bundle with one entry. For example, fileError gives key
     * fileErrorBundle, value fileIsNull and code READ_FILE_ERROR.
     */
    public void sendMessage(String keyStatus, String valueStatus, int operationNumerator)
    {
        if (ProcessMessageActivity.debugMode)
        {
            if (ProcessMessageActivity.debugLightsMode && keyStatus.equals(lightsBundle))
            {
                Log.d(TAG, "sendMessage: statusReportBundle:" + keyStatus + ", statusReportMessage: " + valueStatus);
            }
            else
            {
                Log.d(TAG, "sendMessage: statusReportBundle:" + keyStatus + ", statusReportMessage: " + valueStatus);
            }
        }

        // Callers on any thread may use this, because the work happens later in handleMessage on
        // the main looper.
        Bundle bundle = new Bundle();
        bundle.putString(keyStatus, valueStatus);
        sendBundle(bundle, operationNumerator);
    }

    void sendBundle(final Bundle bundle, int statusReport)
    {
        if (ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode)
        {
            Log.d(TAG, "sendBundle() called with: bundle = [" + bundle.toString() + "], statusReport = [" + statusReport + "]");
        }

        // When error messages are disabled the message is not posted at all. No flag changes then,
        // and the red dot keeps its earlier state.
        if (ProcessMessageActivity.getShowErrorMessages())
        {
            //noinspection HandlerLeak
            Message message = Message.obtain(StatusHandler.this);
            // The message was obtained with this handler as its target, so sendToTarget queues it
            // here and handleMessage switches on what.
            message.setData(bundle);
            message.what = statusReport;
            message.sendToTarget();
        }
    }
}
