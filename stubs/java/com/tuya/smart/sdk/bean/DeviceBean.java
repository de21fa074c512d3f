// Stand-in for the Tuya Home SDK: what the SDK knows of one device.
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

/**
 * A fixed snapshot filled only by its constructor, with id, name, online flags and schema map,
 * whereas the Tuya SDK bean carries more fields.
 */
public class DeviceBean {
    private final String devId;
    private final String name;
    private final boolean online;
    private final boolean localOnline;
    private final Map<String, SchemaBean> schemaMap;

    public DeviceBean(String devId, String name, boolean online, boolean localOnline,
                      Map<String, SchemaBean> schemaMap) {
        this.devId = devId;
        this.name = name;
        this.online = online;
        this.localOnline = localOnline;
        this.schemaMap = schemaMap;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public boolean getIsOnline() {
        return online;
    }

    public boolean getIsLocalOnline() {
        return localOnline;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    @Override
    public String toString() {
        return "DeviceBean{" + devId + ", " + name + ", online=" + online + ", localOnline=" + localOnline + "}";
    }
}
