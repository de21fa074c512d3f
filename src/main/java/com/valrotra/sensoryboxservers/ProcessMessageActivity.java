/*
 * Abstract base activity that loads settings into static fields, applies the language stored on
 * the SD card, and ties a CommonUIHandler, a lights delegate, a core service wrapper and an
 * analytics session to the activity lifecycle. Activities that implement IMainLauncher read a
 * private preferences file. All others read the default preferences, first seeded from the
 * launching intent's extras. onResume reloads the settings, so the statics always reflect the most
 * recently resumed activity. Subclasses implement processRequest, and processWSMessage dispatches
 * "s s <method> args..." messages by reflection to public methods of the running subclass. The
 * commonUIHandler must exist (onCreate) before onStart, onResume and onPause use it.
 */
package com.valrotra.sensoryboxservers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.valrotra.aws.UpdateMediaManager;
import com.valrotra.layouts.report.IRedDotStatusActivity;
import com.valrotra.layouts.report.IStatusReportActivity;
import com.valrotra.layouts.report.StatusReport;
import com.valrotra.lights.LightsDelegate;
import com.valrotra.network.InternetConnection;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public abstract class ProcessMessageActivity extends AppCompatActivity implements IHandleMessage, IRedDotStatusActivity, IStatusReportActivity {
    /**
     * Status codes are decimal strings that requestCodeParseInt turns into ints. 200 and 225
     * report success and waiting, 270 to 279 report resource update states, and 500 and up report
     * errors.
     */
    public static final String REQ_SUC = "200";
    public static final String REQ_WAITING_RESPONSE = "225";
    public static final String REQ_ERR_CONTROLLER_NOT_FOUND = "572";
    public static final String REQ_ERR_TIMEOUT = "576";
    public static final String REQ_ERR_METHOD_NOT_FOUND = "571";
    public static final String REQ_ERR_INCORRECT_NUMBER_OF_PARAM = "573";
    public static final String REQ_ERR_LOGIC_FAILED = "574";
    public static final String REQ_ERR_IS_NULL = "575";
    public static final String REQ_ERR_UNEXPECTED_PARAM = "577";
    public static final String REQ_ERR_LOADING_NOT_READY = "578";
    public static final String REQ_ERR_ACTIVITY_NOT_SET = "579";
    public static final String REQ_ERR_DOWNLOAD_DONGLE_RESOURCES_NOT_COMPLITE = "580";
    public static final String REQ_ERR_FILE_ERROR = "590";
    // updating dongle resources
    public static final String REQ_SUC_UPDATING = "270";
    public static final String REQ_SUC_NO_UPDATE_AVAILABLE = "271";
    public static final String REQ_SUC_NO_INTERNET = "272";
    public static final String REQ_UPDATE_NOT_STARTED = "273";
    public static final String REQ_UPDATE_IN_PORGRESS = "274";
    public static final String REQ_FINISHED_DOWNLOAD_RESOURCES_SUCC = "275";
    public static final String REQ_FINISHED_DOWNLOAD_RESOURCES_FAIL = "276";
    public static final String REQ_CANCEL_DOWNLOAD_RESOURCES = "277";
    public static final String REQ_UPDATE_NOT_COMPLETED = "278";
    public static final String REQ_NO_SD_CARD = "279";
    public static final String REQ_MAX_SFX_NUMBER_REACHED = "522";
    public static final String REQ_ERR_UNKNOWN = "500";

    public static final String SENSORYBOX_APK = "SensoryBoxAPK";

    public static final String ENGLISH_LETTERS_APK = "EnglishLettersAPK";
    public static final String TURKEY_LETTERS_APK = "TurkeyLettersAPK";
    public static final String COUNTRIES_APK = "CountriesAPK";
    public static final String MUSIC_APK = "MusicAPK";
    public static final String ARABIC_LETTERS_APK = "ArabicLettersAPK";
    public static final String FRENCH_LETTERS_APK = "FrenchLettersAPK";
    public static final String Hebrew_LETTERS_APK = "HebrewLettersAPK";
    public static final String Lithuanian_LETTERS_APK = "LithuanianLettersAPK";
    public static final String AMERICAN_LETTERS_APK = "AmericanLettersAPK";
    public static final String ENGLISH_NUMBERS_APK = "EnglishNumbersAPK";
    public static final String ARABIC_NUMBERS_APK = "ArabicNumbersAPK";
    public static final String FRENCH_NUMBERS_APK = "FrenchNumbersAPK";
    public static final String HEBREW_NUMBERS_APK = "HebrewNumbersAPK";
    public static final String Emotions_APK = "EmotionsGameAPK";
    public static final String LITHUANIAN_NUMBERS_APK = "LithuanianNumbersAPK";
    public static final String American_NUMBERS_APK = "AmericanNumbersAPK";
    public static final String HUMAN_APK = "HumanAPK";
    public static final String EDUCATION_APK = "EducationAPK";
    public static final String TRACK_APK = "TrackObjectAPK";
    public static final String CIRCLE_APK = "CircleAPK";
    public static final String SHAPES_APK = "ShapesAPK";
    public final static String COLOR_APK = "ColorAPK";
    public static final String MAZE_APK = "MazeAPK";
    public static final String MONSTERS_APK = "MonstersAPK";
    public static final String GUESS_FRUITS_APK = "GuessFruitsAPK";
    public static final String FRUITS_APK = "FruitsAPK";
    public static final String SOUNDS_AROUND_US_APK = "SoundsAroundUsAPK";
    public static final String BUBBLE_APK = "BubbleAPK";
    public static final String PUZZLE_APK = "PuzzleAPK";
    public static final String ZOO_APK = "ZooAPK";
    public static final String BOBBY_APK = "BobbyAPK";

    protected CommonUIHandler commonUIHandler;
    public String TAG;
    public CoreServiceWrapper coreServiceWrapper;
    public final static int HTTP_RESPONSE_TIMEOUT = 800;
    public final static int HTTP_VIDEO_RESPONSE_TIMEOUT = 1400;
    public final static int PREPARE_UPDATE_INTERNAL_TIMEOUT = 5 * 60 * 1000;
    public final static int UPDATE_INTERNAL_TIMEOUT = 7000;
    public final static int UPDATE_TIMEOUT = 5 * 60 * 1000;
    /**
     * These statics are shared by every instance and overwritten on each onCreate and onResume.
     * LocaleUtils reads debugMode, and MediaConstants reads tabletBuild once when it loads.
     */
    public static boolean debugMode;
    public static boolean tabletBuild;
    // settings from Preferences file
    public static String selectedLanguage;
    /**
     * The boxed settings are null until the first refreshPreferences call, which always assigns
     * them. onCreate loads preferences before passing newMiBoxerBridge to the lights delegate, so
     * the delegate gets a value.
     */
    public static Boolean newMiBoxerBridge;
    /**
     * Per-instance delegate, driven from onCreate, onStart and onStop.
     */
    protected final LightsDelegate lightsDelegate = new LightsDelegate();
    public static String miBoxerEmail;
    public static String miBoxerPasswd;
    public static Boolean showErrorMessages;
    public static boolean debugLightsMode;
    public static Boolean timer;
    public static String logo;
    public static String homeVideo;
    public static String ssidDefaultSensoryBox;
    public static String passwordDefaultSensoryBox;
    public static String bridgeBroadcastAddress;
    private boolean testing;

    public static void setNewMiBoxerBridge(Boolean newMiBoxerBridge) {
        ProcessMessageActivity.newMiBoxerBridge = newMiBoxerBridge;
    }

    public static Boolean getNewMiBoxerBridge() {
        return newMiBoxerBridge;
    }

    public static Boolean getShowErrorMessages() {
        return showErrorMessages;
    }

    public static void setShowErrorMessages(Boolean showErrorMessages) {
        ProcessMessageActivity.showErrorMessages = showErrorMessages;
    }

    public static Boolean getTimer() {
        return timer;
    }

    public static void setTimer(Boolean timer) {
        ProcessMessageActivity.timer = timer;
    }

    public static String getLogo() {
        return logo;
    }

    public static void setLogo(String logo) {
        ProcessMessageActivity.logo = logo;
    }

    public static String getHomeVideo() {
        return homeVideo;
    }

    public static void setHomeVideo(String homeVideo) {
        ProcessMessageActivity.homeVideo = homeVideo;
    }

    /**
     * Throws NumberFormatException for a non-numeric string; REQ_SUC "200" gives 200.
     */
    public static int requestCodeParseInt(String code) {
        return Integer.parseInt(code);
    }

    private void loadPreferences(SharedPreferences preferences) {
        refreshPreferences(preferences);
    }

    /**
     * Copies each String or Boolean extra of the launching intent into the default preferences and
     * logs any other type. apply updates the in-memory preferences at once, so the loadPreferences
     * call that follows in onCreate sees the copied values. The "extra" key then sets the splash
     * screen.
     */
    private void updatePreferences() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            SharedPreferences.Editor customPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    customPrefs.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    customPrefs.putBoolean(key, (Boolean) value);
                } else {
                    Log.e(TAG, "startApk: preference typ not supported: " + key);
                }
                customPrefs.apply();
            }
            setSplashScreen(bundle.getString("extra", null));
        }
    }

    /**
     * These handler wrappers need onCreate to have run, because commonUIHandler is created there.
     */
    public IFileReporter getFileReporter() {
        return commonUIHandler.getFileReporter();
    }

    public void sendEmptyMessage(int code) {
        commonUIHandler.sendEmptyMessage(code);
    }

    public void setTesting(boolean test) {
        this.testing = test;
    }

    public boolean isTesting() {
        return this.testing;
    }

    public abstract String processRequest(String[] parts);

    public void sendMessage(String bundleKey, String message, int statusCode) {
        commonUIHandler.sendMessage(bundleKey, message, statusCode);
    }

    /**
     * TAG is set first so later logging names the subclass. Intent extras are copied only when
     * savedInstanceState is null, so a recreated activity does not reapply them over settings
     * changed since.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = this.getClass().getName();
        super.onCreate(savedInstanceState);
        if (this instanceof IMainLauncher) {
            loadPreferences(getSharedPreferences(IMainLauncher.SENSORY_BOX_PREFS, MODE_PRIVATE));
        } else {
            if (savedInstanceState == null) {
                updatePreferences();
            }
            loadPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        }

        // apply the language stored on the SD card
        try {
            // Any exception from reading or applying the stored language is caught here so
            // onCreate continues. The calls in onPause, onResume and onDestroy have no such guard.
            updateLanguageFromFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonUIHandler = new CommonUIHandler(this);
        // Stored in the static sAnalytics and shared by every activity and by
        // SensoryBoxMethodSafeRunnable, which record events through it.
        sAnalytics = MobileAnalyticsManager.getOrCreateInstance(getApplicationContext(), getPackageName(), UpdateMediaManager.IDENTITY_POOL_ID);
        lightsDelegate.setLightsMode(newMiBoxerBridge);
        lightsDelegate.onCreate(getApplicationContext(), commonUIHandler);
    }

    /**
     * A null or empty file content leaves everything unchanged. Example: "language: fr" is
     * converted by checkIfOldFormat to "fr", which is supported, so selectedLanguage becomes "fr"
     * and the locale is applied. This runs after refreshPreferences, so a stored file value
     * overrides the selectedLanguage preference.
     */
    public void updateLanguageFromFile() {
        String language = LanguageFileUtils.readFromSDFile();
        if (language != null && !language.equals("")) {
            language = checkIfOldFormat(language);
            language = language.trim();
            if (LocaleUtils.isSupported(language)) {
                selectedLanguage = language;
                LocaleUtils.setLocale(this, language);
            } else {
                Log.e(TAG, "updateLanguageFromFile: Language" + ProcessMessageActivity.selectedLanguage + "is not supported");
            }
        }
    }

    /**
     * Takes the text after the first colon, so "language:fr" gives "fr". It rewrites the file in
     * the plain form only when the code is supported, so the conversion happens once.
     */
    private String checkIfOldFormat(String language) {
        if (language.contains("language:")) {
            language = language.split(":")[1].trim();
            if (LocaleUtils.isSupported(language)) {
                LanguageFileUtils.writeToSDFile(language);
            }
        }
        return language;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (debugMode) {
            Log.d(TAG, "onNewIntent: " + this.hashCode());
        }
    }

    /**
     * Reapplies the stored language and releases the handler before super.onDestroy, then calls
     * finish if the activity is not already finishing.
     */
    @Override
    protected void onDestroy() {
        if (debugMode) {
            Log.d(TAG, "onDestroy: " + this.hashCode());
        }
        Log.d(TAG, "onDestroy()onDestroy()");
        updateLanguageFromFile();
        commonUIHandler.release();
        super.onDestroy();
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Reapplies the language, pauses the handler, then pauses the analytics session and submits
     * the events queued so far, all before super.onPause.
     */
    @Override
    protected void onPause() {
        if (debugMode) {
            Log.d(TAG, "onPause: " + this.hashCode());
        }
        Log.d(TAG, "onPause()onPause()");
        updateLanguageFromFile();
        commonUIHandler.pause();
        if (sAnalytics != null) {
            sAnalytics.getSessionClient().pauseSession();
            sAnalytics.getEventClient().submitEvents();

        }
        super.onPause();
    }

    /**
     * Reloads settings on every resume so changes written elsewhere take effect, then starts the
     * handler with the fresh debugMode and reports the Wi-Fi state through the handler as
     * WIFI_SUCCESS or WIFI_ERROR.
     */
    @Override
    protected void onResume() {
        if (this instanceof IMainLauncher) {
            loadPreferences(getSharedPreferences(IMainLauncher.SENSORY_BOX_PREFS, MODE_PRIVATE));
        } else {
            loadPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        }
        Log.d(TAG, "onResume()onResume()");
        updateLanguageFromFile();
        if (debugMode) {
            Log.d(TAG, "onResume: " + this.hashCode());
        }
        commonUIHandler.init(debugMode);
        // Built from the default box SSID and password; only isWifiConnected is used here.
        InternetConnection internetConnection = new InternetConnection(ssidDefaultSensoryBox, passwordDefaultSensoryBox, getApplicationContext());
        if (internetConnection.isWifiConnected()) {
            sendEmptyMessage(StatusReport.WIFI_SUCCESS);
        } else {
            sendMessage(getString(R.string.WIFI_ERROR_BUNDLE), getString(R.string.WIFI_LOST), StatusReport.WIFI_ERROR);
        }
        if (sAnalytics != null) {
            sAnalytics.getSessionClient().resumeSession();
            // Records a "StartApk" event tagged with this package name on every resume.
            AnalyticsEvent event = sAnalytics.getEventClient()
                    .createEvent("StartApk").withAttribute("Apk Name", this.getPackageName());
            sAnalytics.getEventClient().recordEvent(event);
        }
        super.onResume();
    }

    /**
     * Hides the bars on every focus change, whatever hasFocus is.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        commonUIHandler.hideBars(this);
    }

    /**
     * Records a "Message Received" event with the report text and its code; the bundle attribute
     * is always the WIFI_ERROR_BUNDLE string.
     */
    public void awsStatusReport(String report, int type) {
        if (sAnalytics != null) {
            // aws stats

            AnalyticsEvent event = sAnalytics.getEventClient()
                    .createEvent("Message Received")
                    .withAttribute("Status Report Bundle", getString(R.string.WIFI_ERROR_BUNDLE))
                    .withAttribute("Status Report Message", report)
                    .withAttribute("Status Report Code", String.valueOf(type));
            sAnalytics.getEventClient().recordEvent(event);

        }
    }

    /**
     * A new CoreServiceWrapper is created on each start and unbound in onStop, so
     * coreServiceWrapper is non-null only after the first onStart.
     */
    protected void onStart() {
        if (debugMode) {
            Log.d(TAG, "onStart: " + this.hashCode());
        }
        lightsDelegate.onStart(commonUIHandler, this);
        coreServiceWrapper = new CoreServiceWrapper(commonUIHandler, this);
        super.onStart();
    }

    protected void onStop() {
        if (debugMode) {
            Log.d(TAG, "onStop: " + this.hashCode());
        }
        lightsDelegate.onStop(this);
        coreServiceWrapper.doUnbindService(this);
        super.onStop();
    }

    /**
     * Delegates request from one of lights controllers. It redirects the request to actual light controller.
     */
    public String delegateLightsRequest(final String[] params) {
        return lightsDelegate.delegateLightsRequest(params);
    }

    /**
     * Passes the default box password and SSID loaded from preferences.
     */
    public void delegateResetLightsRequest(final String request) {
        lightsDelegate.delegateResetLightsRequest(request, getApplicationContext(), passwordDefaultSensoryBox, ssidDefaultSensoryBox);
    }

    /**
     * Overwrites every static setting, using the default for any absent key; for example a missing
     * "selectedLanguage" gives "en", and the "time" key feeds timer.
     */
    public static void refreshPreferences(SharedPreferences preferences) {
        debugMode = preferences.getBoolean("debugMode", false);

        newMiBoxerBridge = preferences.getBoolean("newMiBoxerBridge", false);
        miBoxerEmail = preferences.getString("miBoxerEmail", "");
        miBoxerPasswd = preferences.getString("miBoxerPasswd", "");
        showErrorMessages = preferences.getBoolean("showErrorMessages", true);
        debugLightsMode = preferences.getBoolean("debugLightsMode", false);
        tabletBuild = preferences.getBoolean("tabletBuild", false);
        selectedLanguage = preferences.getString("selectedLanguage", "en");
        ssidDefaultSensoryBox = preferences.getString("ssidDefaultSensoryBox", "SensoryBox");
        passwordDefaultSensoryBox = preferences.getString("passwordDefaultSensoryBox", "<WIFI_PASSWORD>");
        logo = preferences.getString("logo", "sensorybox");
        timer = preferences.getBoolean("time", true);
        homeVideo = preferences.getString("homeVideo", "home_video_1");
        bridgeBroadcastAddress = preferences.getString("bridgeBroadcastAddress", "255.255.255.255");
    }

    /**
     * Acts only when params[0] and params[1] are both "s". params[2] names a public method on the
     * runtime class that takes one ArrayList, and the arguments are the elements from index 3
     * onward. Example: ["s","s","play","a","b"] calls play(["a","b"]). Reflection failures,
     * including exceptions thrown by the method itself (InvocationTargetException), are only
     * logged, and the method's return value is discarded.
     */
    public void processWSMessage(String[] params) {
        ArrayList<String> args;
        switch (params[0]) {
            case "s":
                switch (params[1]) {
                    case "s":
                        args = new ArrayList<>();
                        for (int counter = 0; counter < params.length; counter++) {
                            if (counter > 2) {
                                args.add(params[counter]);
                            }
                        }
                        try {
                            getClass().getMethod(params[2], ArrayList.class).invoke(this, args);
                        } catch (NoSuchMethodException e) {
                            Log.d(TAG, "wrong method name: " + params[2], e);
                        } catch (InvocationTargetException e) {
                            Log.d(TAG, "wrong params: " + params[2], e);
                        } catch (IllegalAccessException e) {
                            Log.d(TAG, "do not have access for: " + params[2], e);
                        }
                        break;
                }
                break;
        }
    }

    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public LayoutInflater getLayoutInflater() {
        return super.getLayoutInflater();
    }

    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    /**
     * Returns the activity itself, unlike getApplicationContext.
     */
    public Context getActivityContext() {
        return this;
    }

    /**
     * Starts empty and is replaced only by a non-null "extra" value from the launching intent.
     */
    private String splashScreen = "";

    public void setSplashScreen(String splashScreen) {
        if (splashScreen != null) {
            this.splashScreen = splashScreen;
        }
    }

    public String getSplashScreen_2() {
        return splashScreen;
    }

    /**
     * Null until the first onCreate, which is why each use checks it first.
     */
    public static MobileAnalyticsManager sAnalytics;
}
