/*
 * Builds, for one device id, the list of that device's schema entries sorted by numeric id, and
 * reads the device's name, both from the device data the SDK holds. The constructor stores the id,
 * creates the SDK device instance and fills the cached list once. getSchemaList and getDevName
 * look the device up again on each call. When the SDK knows no such device, they return an empty
 * list or an empty string.
 */
package com.valrotra.lights.tuya;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DeviceCommonPresenter extends BasePresenter {


    public static final String INTENT_DEVID = "intent_gwid";

    /**
     * Set once in the constructor. getSchemaList and getDevName look it up again on every call.
     */
    private String mDevId;
    private ITuyaDevice mTuyaDevice;
    /**
     * A snapshot taken at construction, which later changes to the device's schema do not update.
     */
    private List<SchemaBean> mSchemaList;

    public DeviceCommonPresenter(String devId) {
        mDevId = devId;
        initData();
        initList();
    }

    private void initList(){
        mSchemaList = getSchemaList();
    }

    private void initData() {
        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
    }

    public List<SchemaBean> getSchemaList(){
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null == deviceBean){
            return new ArrayList<>();
        }
        // Only map values are kept, because each SchemaBean carries its own id, which the sort
        // below uses.
        Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
        List<SchemaBean> schemaBeanArrayList = new ArrayList<>();
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            schemaBeanArrayList.add(entry.getValue());
        }
        Collections.sort(schemaBeanArrayList, new Comparator<SchemaBean>() {
            @Override
            public int compare(SchemaBean o1, SchemaBean o2) {
                // Ids are parsed as integers, so "2" sorts before "10", which plain string order
                // would reverse. The comparator never returns 0, and a non-numeric id makes
                // Integer.valueOf throw NumberFormatException.
                return Integer.valueOf(o1.getId())
                        < Integer.valueOf(o2.getId()) ? -1 : 1;
            }
        });
        JSONObject.toJSONString(schemaBeanArrayList);
        Log.d("JSON", "getSchemaList: schemaBeanArrayList "+schemaBeanArrayList) ;
        return schemaBeanArrayList;
    }





    public String getDevName(){
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null == deviceBean){
            return "";
        }
        return deviceBean.getName();
    }

}
