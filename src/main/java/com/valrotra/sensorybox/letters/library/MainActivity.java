/*
 * Hosts the game in Education mode. onCreate builds the Arabic resource maps and hands them to the
 * handler, and onResume starts sound loading with the maps' sound list. onPause stops the handler,
 * then cancels and releases the shared SoundPoolManager before the superclass pause. Requests are
 * routed by message[1]: only EDUCATION_APK reaches the handler, and anything else gets
 * REQ_ERR_CONTROLLER_NOT_FOUND.
 */
package com.valrotra.sensorybox.letters.library;

import android.os.Bundle;
import android.util.Log;

import com.valrotra.layouts.report.IStatusReportActivity;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.soundpool.SoundPoolManager;

import java.lang.ref.WeakReference;

public class MainActivity extends ProcessMessageActivity implements IStatusReportActivity {
    private LetterGameUIHandler letterGameUIHandler;
    private final EducationLetterResourceMaps educationLetterResourceMaps = new EducationLetterResourceMaps();

    public MainActivity() {
        // Created in the constructor, so the handler exists for every lifecycle callback; onCreate
        // gives it maps before onResume starts it.
        this.letterGameUIHandler = new LetterGameUIHandler(LetterGameUIHandler.UILogic.Education);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        educationLetterResourceMaps.setArabicMaps();
        letterGameUIHandler.setResourceMaps(educationLetterResourceMaps);
    }

    @Override
    protected void onResume() {
        super.onResume();

        letterGameUIHandler.start(new WeakReference<ProcessMessageActivity>(this), educationLetterResourceMaps.getSounds());
    }

    @Override
    protected void onPause() {
        letterGameUIHandler.stop();

        SoundPoolManager soundPoolManager = SoundPoolManager.getInstance();
        if (soundPoolManager != null) {
            if (debugMode)
                Log.d(TAG, "release: soundPoolManager cancelling loading");
            soundPoolManager.setCancelled(true);
            soundPoolManager.release(this);
        }

        super.onPause();
    }

    @Override
    public String processRequest(String[] message) {
        // message[1] names the target component, so the array needs at least two elements.
        switch (message[1]) {
            case EDUCATION_APK:
                if (letterGameUIHandler != null) {
                    return letterGameUIHandler.runMethod(message);
                } else {
                    return REQ_ERR_LOADING_NOT_READY;
                }


            default:
                return REQ_ERR_CONTROLLER_NOT_FOUND;
        }
    }
}
