/*
 * Carries no payload: the outcome of the check lies entirely in code and msg, and code stays 0 if
 * its key is missing.
 */
package com.fenvitix.volunteer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of checkMuktopathId.php.
 */
public class CheckMuktopathIdPojo {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
