// Stand-in for the Tuya Home SDK: the user account (e-mail login and registration).
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;

public interface ITuyaUser {
    boolean isLogin();

    void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback);

    void getRegisterEmailValidateCode(String countryCode, String email, IResultCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String passwd, String code,
                                  IRegisterCallback callback);
}
