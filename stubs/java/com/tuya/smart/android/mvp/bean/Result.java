// Stand-in for the Tuya Home SDK (MVP helpers): a value carried in a presenter message.
package com.tuya.smart.android.mvp.bean;

public class Result<T> {
    private final T obj;

    public Result(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }
}
