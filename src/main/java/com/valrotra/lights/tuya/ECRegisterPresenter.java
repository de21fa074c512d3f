/*
 * Registers a new account by email in two steps: getCode asks the SDK to send a validation code,
 * then register submits that code with the password. Both use the email given at construction and
 * the fixed country code "972". Both report their results only as Toasts on the given Context.
 */
package com.valrotra.lights.tuya;

import android.content.Context;
import android.widget.Toast;

import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;

public class ECRegisterPresenter {

    private final String email;
    private String countryCode;

    /**
     * Nothing in this class changes countryCode after construction.
     */
    public ECRegisterPresenter(String email) {
        this.email = email;
        countryCode = "972";
    }

    public void getCode(final Context context) {
        ITuyaUser iTuyaUser = TuyaHomeSdk.getUserInstance();

        // Both methods stop with a short Toast and send no request when the SDK has no user
        // instance.
        if (iTuyaUser == null) {
            Toast.makeText(context, "Tuya User Null", Toast.LENGTH_SHORT).show();

            return;
        }

        iTuyaUser.getRegisterEmailValidateCode(countryCode, email, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Toast.makeText(context,
                        "onError() called with: code = [" + code + "], error = [" + error + "]",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(context, "Code Sent successfully to " + email, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void register(final Context context, String code, String userPass) {
        ITuyaUser iTuyaUser = TuyaHomeSdk.getUserInstance();

        if (iTuyaUser == null) {
            Toast.makeText(context, "Tuya User Null", Toast.LENGTH_SHORT).show();

            return;
        }

        // This class keeps no link between getCode and register. The code is passed as given, and
        // the result arrives only on the callback.
        iTuyaUser.registerAccountWithEmail(countryCode,
                email, userPass, code, new IRegisterCallback() {

                    @Override
                    public void onSuccess(User user) {
                        Toast.makeText(context, "User successfully Registered with email " + email, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Toast.makeText(context, "onError() called with: code = [" + errorCode + "], error = [" + errorMsg + "]",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }


}
