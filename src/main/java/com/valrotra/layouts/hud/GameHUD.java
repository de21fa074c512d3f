/*
 * Keeps hit and miss tallies and writes them into two text views found under a root view. Each
 * refresh is posted through a Handler to the thread that built the HUD. In Counters mode the
 * tallies persist in SharedPreferences under "hitCount" and "missCount": the constructor either
 * saves zeros or restores the saved values, and release saves the current ones. In None mode
 * nothing is read or saved, yet addHit, addMiss and resetCounters still post text updates.
 */
package com.valrotra.layouts.hud;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valrotra.sensoryboxservers.R;

public class GameHUD {
    private final View mainBackgroundLayout;
    private final Handler handler;
    private final HUDMode mode;

    private int hitCount;
    private int missCount;

    public GameHUD(HUDMode mode, View mainBackgroundLayout, SharedPreferences prefs) {
        this(mode, mainBackgroundLayout, prefs, true);
    }

    public GameHUD(HUDMode mode, View mainBackgroundLayout, SharedPreferences prefs, boolean resetCount){
        this.mainBackgroundLayout = mainBackgroundLayout;
        this.mode = mode;
        // The no-argument Handler binds to the constructing thread's Looper, so the HUD must be
        // built on a thread that has one, typically the UI thread.
        handler = new Handler();
        hitCount = 0;
        missCount = 0;

        if(mode == HUDMode.Counters){
            // With resetCount true, any previously saved tallies are overwritten with zeros. With
            // false, a key that is missing falls back to 0.
            if(resetCount) saveCounters(prefs);
            else {
                hitCount = prefs.getInt("hitCount", hitCount);
                missCount = prefs.getInt("missCount", missCount);
            }
            updateCounters();
        }
    }

    public void addHit() {
        hitCount++;
        updateCounters();
    }

    public void addMiss() {
        missCount++;
        updateCounters();
    }

    public HUDMode getMode() {
        return mode;
    }

    public void resetCounters() {
        missCount = 0;
        hitCount = 0;
        updateCounters();
    }

    private void updateCounters() {
        // The Runnable reads the fields when it runs, not when it is posted. So after two quick
        // addHit calls, both posted updates may show the same final value.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((TextView) mainBackgroundLayout.findViewById(R.id.missCounterTextView)).setText(String.format("%d", missCount));
                ((TextView) mainBackgroundLayout.findViewById(R.id.hitCounterTextView)).setText(String.format("%d", hitCount));
            }
        });
    }

    /**
     * Only writes in Counters mode; saveCounters ignores None. The write uses apply, so it is
     * asynchronous.
     */
    public void release(SharedPreferences prefs){
        saveCounters(prefs);
    }

    private void saveCounters(SharedPreferences prefs){
        if(mode == HUDMode.Counters){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("missCount", missCount);
            editor.putInt("hitCount", hitCount);
            editor.apply();
        }
    }
}
