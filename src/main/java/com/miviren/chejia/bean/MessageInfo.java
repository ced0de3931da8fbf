/*
 * Read-only outcome of a server operation: a success flag, a to_home number and three separate
 * text fields, message, message_M and msg, each with its own getter.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * 操作结果
 */
public class MessageInfo implements Serializable {

    private String message;
    private int to_home;
    private boolean success;
    private String message_M;
    private String msg;

    public String getMessage() {
        return message;
    }

    public int getTo_home() {
        return to_home;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage_M() {
        return message_M;
    }

    public String getMsg() {
        return msg;
    }
}
