// Stand-in for the Tuya light device: prints every data-point command it receives and reports it back.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.api.IDevListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The one light on this machine's "LAN": its data points, their schema and its listeners. */
class LocalLight {
    static final String NAME = "Tuya Light";
    /** A device's data-point map, in hash order rather than id order. */
    static final Map<String, SchemaBean> SCHEMA = new HashMap<>();

    static {
        SCHEMA.put("20", new SchemaBean("20", "switch_led", "bool"));
        SCHEMA.put("21", new SchemaBean("21", "work_mode", "enum"));
        SCHEMA.put("22", new SchemaBean("22", "bright_value", "value"));
        SCHEMA.put("23", new SchemaBean("23", "temp_value", "value"));
        SCHEMA.put("24", new SchemaBean("24", "colour_data", "string"));
        SCHEMA.put("101", new SchemaBean("101", "link_command", "string"));
    }

    private static final String[] WORK_MODES = {"white", "colour", "scene", "music"};

    private final List<IDevListener> listeners = new CopyOnWriteArrayList<>();

    void addListener(IDevListener listener) {
        listeners.add(listener);
    }

    void removeListener(IDevListener listener) {
        listeners.remove(listener);
    }

    /** Checks each data point against the schema; returns null when all fit, else the reason. */
    static String check(JSONObject dps) {
        if (dps.length() == 0) return "no data points";
        for (Iterator<String> it = dps.keys(); it.hasNext(); ) {
            String id = it.next();
            SchemaBean schema = SCHEMA.get(id);
            if (schema == null) return "data point " + id + " is not in the schema";
            Object value = dps.opt(id);
            boolean fits;
            switch (schema.getType()) {
                case "bool":
                    fits = value instanceof Boolean;
                    break;
                case "value":
                    fits = value instanceof Number && ((Number) value).intValue() >= 0
                            && ((Number) value).intValue() <= 1000;
                    break;
                case "enum":
                    fits = java.util.Arrays.asList(WORK_MODES).contains(value);
                    break;
                default:
                    fits = value instanceof String;
            }
            if (!fits) return "value " + value + " does not fit data point " + id + " (" + schema.getType() + ")";
        }
        return null;
    }

    /** The device takes the command into its state (held in state), prints it and reports it. */
    void receive(String devId, JSONObject state, JSONObject dps, String mode) throws JSONException {
        for (Iterator<String> it = dps.keys(); it.hasNext(); ) {
            String id = it.next();
            state.put(id, dps.get(id));
        }
        System.out.println("TuyaLight " + devId + " publishDps " + dps + " (" + mode + ")");
        report(devId, dps.toString());
    }

    void report(String devId, String dpStr) {
        for (IDevListener listener : new ArrayList<>(listeners)) listener.onDpUpdate(devId, dpStr);
    }

    void removed(String devId) {
        for (IDevListener listener : new ArrayList<>(listeners)) listener.onRemoved(devId);
    }
}
