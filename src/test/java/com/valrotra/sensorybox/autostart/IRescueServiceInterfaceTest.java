/*
 * Checks that the generated interface carries preference updates through a proxy. A local Stub
 * stores each key and value in a map and returns true. Because its queryLocalInterface returns
 * null, asInterface wraps it in a proxy instead of returning it. Each update sent through the
 * proxy must come back true and leave its value in the map with its original type.
 */
package com.valrotra.sensorybox.autostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.IInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Calls made through the proxy reach the service with their arguments, and its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class IRescueServiceInterfaceTest {

    @Test
    public void proxyCarriesPreferenceUpdates() throws Exception {
        final Map<String, Object> stored = new HashMap<>();
        IRescueServiceInterface.Stub service = new IRescueServiceInterface.Stub() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // With no local interface found, asInterface returns a proxy, so the calls below
                // are parcelled and passed to the Stub through the binder rather than made on it
                // directly.
                return null; // as seen from another process
            }

            @Override
            public boolean updateStringPreference(String key, String value) {
                stored.put(key, value);
                return true;
            }

            @Override
            public boolean updateBooleanPreference(String key, boolean value) {
                stored.put(key, value);
                return true;
            }

            // basicTypes has to be implemented for the interface but is not called in this test.
            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
            }
        };
        IRescueServiceInterface proxy = IRescueServiceInterface.Stub.asInterface(service);
        // A different object proves that the proxy path was taken.
        assertNotSame(service, proxy);

        assertTrue(proxy.updateStringPreference("ssidDefaultSensoryBox", "Room"));
        assertTrue(proxy.updateBooleanPreference("debugMode", true));
        assertTrue(proxy.updateBooleanPreference("tabletBuild", false));
        assertEquals("Room", stored.get("ssidDefaultSensoryBox"));
        // Boolean values come back boxed, so these checks confirm that both true and false survive
        // the round trip unchanged.
        assertEquals(true, stored.get("debugMode"));
        assertEquals(false, stored.get("tabletBuild"));
    }
}
