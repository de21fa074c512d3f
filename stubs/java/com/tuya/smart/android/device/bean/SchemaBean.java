// Stand-in for the Tuya Home SDK: one data point of a device's product schema.
package com.tuya.smart.android.device.bean;

public class SchemaBean {
    private final String id;
    private final String code;
    private final String type;

    public SchemaBean(String id, String code, String type) {
        this.id = id;
        this.code = code;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return id + ":" + code + "(" + type + ")";
    }
}
