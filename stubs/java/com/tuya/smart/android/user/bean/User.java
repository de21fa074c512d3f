// Stand-in for the Tuya Home SDK: a logged-in account.
package com.tuya.smart.android.user.bean;

public class User {
    private final String uid;
    private final String email;

    public User(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }
}
