package com.ixdetro.base.bean;

/**
 * What screens post on EventBus: a message (an EventConstant string or a tab tag) and an optional
 * payload the receiver casts to what that message carries.
 */
public class BusEvent<T> {
    private String msg;
    /**
     * null with the one-argument constructor; the receiver's cast is unchecked, so a wrong type
     * fails only where it is used.
     */
    private T data;

    public BusEvent(String msg) {
        this.msg = msg;
    }

    public BusEvent(String msg, T data) {
        this.msg = msg;
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
