/*
 * Gson reads code and msg plus a data object with a single avatar field.
 */
package com.fenvitix.volunteer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of doctorAvatarUpdate.php: the URL of the stored picture.
 */
public class ProfilePictureUploadPojo {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Null when the response omits data, so check it before calling getAvatar.
     */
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
         * Returned as the server sends it; nothing here checks its form.
         */
        @SerializedName("avatar")
        @Expose
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
