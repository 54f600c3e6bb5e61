/*
 * Generic response envelope holding an int state, a message and a payload of type T.
 */
package com.bravetra.ss.view.bean;

public class RespBody<T> {
    /**
     * state reads 0 when it was never set, and data reads null, so a missing payload shows up as
     * null.
     */
    private int state;
    private String message;
    private T data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
