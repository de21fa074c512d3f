package com.valrotra.examples.concepts;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.valrotra.layouts.hud.GameHUD;
import com.valrotra.layouts.hud.HUDMode;
import com.valrotra.sensorybox.concepts.R;
import com.valrotra.sensoryboxservers.IOnGuessLanguageChanged;
import com.valrotra.sensoryboxservers.LocaleUtils;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

/**
 * What a game app of the family does with a concept engine: it sets the engine's layout, builds
 * the lookup from its own content, creates the controller with a HUD, routes the core service's
 * requests for its APK name to the controller and follows language changes.
 */
public abstract class ConceptHostActivity extends ProcessMessageActivity implements IOnGuessLanguageChanged {
    private final String apkName;
    private final int layoutResId;
    protected GameHUD gameHUD;

    ConceptHostActivity(String apkName, int layoutResId) {
        this.apkName = apkName;
        this.layoutResId = layoutResId;
    }

    /** Builds the lookup and the controller; the layout and the HUD are set. */
    protected abstract void createGame();

    protected abstract String runMethod(String[] request);

    protected abstract void releaseGame();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AppCompat theme that a game app names for its activity in its manifest.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        gameHUD = new GameHUD(HUDMode.Counters, findViewById(R.id.MainBackgroundLayout),
                PreferenceManager.getDefaultSharedPreferences(this));
        createGame();
    }

    @Override
    public String processRequest(String[] parts) {
        return apkName.equals(parts[1]) ? runMethod(parts) : REQ_ERR_CONTROLLER_NOT_FOUND;
    }

    @Override
    public void onGuessLanguageChanged(String language) {
        LocaleUtils.setLocale(this, language);
        Toast.makeText(this, "language " + language, Toast.LENGTH_SHORT).show();
    }

    /** The id of a resource of the given R class by its name, 0 when there is none. */
    static int resource(Class<?> type, String name) {
        try {
            return type.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        releaseGame();
        super.onDestroy();
    }
}
