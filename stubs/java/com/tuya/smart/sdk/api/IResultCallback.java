// Stand-in for the Tuya Home SDK: result of a request that carries no data.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
