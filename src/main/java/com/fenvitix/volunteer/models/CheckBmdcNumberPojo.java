/*
 * Two levels of status: code and msg for the call itself, and inside data a responseCode with the
 * registration it found.
 */
package com.fenvitix.volunteer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of checkBmdcNumber.php. The inner responseCode is "200" when the registry knows the number.
 */
public class CheckBmdcNumberPojo {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * A String, so it must be compared as text rather than as a number.
         */
        @SerializedName("responseCode")
        @Expose
        private String responseCode;

        /**
         * Nested under a second data key; null whenever that key is absent.
         */
        @SerializedName("data")
        @Expose
        private Registration data;

        public String getResponseCode() {
            return responseCode;
        }

        public Registration getData() {
            return data;
        }
    }

    public static class Registration {

        /**
         * Gson fills only this one field of the registration; other keys in that object are
         * dropped.
         */
        @SerializedName("regNameEn")
        @Expose
        private String regNameEn;

        public String getRegNameEn() {
            return regNameEn;
        }
    }
}
