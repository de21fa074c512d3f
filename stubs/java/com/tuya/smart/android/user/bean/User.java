// Stand-in for the Tuya Home SDK: a logged-in account (its callers read none of its fields).
package com.tuya.smart.android.user.bean;

public class User {
}
