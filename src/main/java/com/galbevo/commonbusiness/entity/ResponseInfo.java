package com.galbevo.commonbusiness.entity;

/**
 * Every back-office answer: code 0 is success, any other code comes with the server's message.
 */
public class ResponseInfo<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public T getData() {
        return data;
    }

    public boolean isSuccessResult() {
        return code == 0;
    }
}
