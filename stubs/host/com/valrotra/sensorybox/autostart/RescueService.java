// Stand-in for the autostart app's rescue service: stores the preferences that a game sends it.
package com.valrotra.sensorybox.autostart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import org.robolectric.Robolectric;

/**
 * Writes each preference it is sent into the autostart app's preferences and answers whether it
 * was stored. {@link #bind} makes bindService to the rescue service's component hand out its binder.
 */
public class RescueService extends Service {
    public static final ComponentName COMPONENT = new ComponentName("com.valrotra.sensorybox.autostart",
            "com.valrotra.sensorybox.autostart.RescueService");
    public static final String PREFERENCES = "com.valrotra.sensorybox.autostart_preferences";

    private final IRescueServiceInterface.Stub binder = new IRescueServiceInterface.Stub() {
        @Override
        public boolean updateStringPreference(String key, String value) {
            return preferences().edit().putString(key, value).commit();
        }

        @Override
        public boolean updateBooleanPreference(String key, boolean value) {
            return preferences().edit().putBoolean(key, value).commit();
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
        }
    };

    public SharedPreferences preferences() {
        return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Creates the service and binds it for intents that name its component. */
    public static RescueService bind(Application app) {
        RescueService service = Robolectric.setupService(RescueService.class);
        Intent intent = new Intent().setComponent(COMPONENT);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, COMPONENT, service.onBind(intent));
        return service;
    }
}
