/*
 * Gson fills a data object with the doctor's account fields, all as Strings, beside the usual code
 * and msg.
 */
package com.fenvitix.volunteer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getUserData.php and doctorDeviceIDUpdate.php: the signed-in doctor.
 */
public class GetUserDataPojo {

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
         * The id is text here, so it compares with equals rather than ==, and it needs parsing for
         * numeric use.
         */
        @SerializedName("id")
        @Expose
        private String id;

        /**
         * Kept as raw text; the model places no rule on its values.
         */
        @SerializedName("status")
        @Expose
        private String status;

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * A String keeps any leading zero of the number.
         */
        @SerializedName("mobile")
        @Expose
        private String mobile;

        @SerializedName("email")
        @Expose
        private String email;

        /**
         * Maps the snake_case key work_address; the annotation, not the field name, must match the
         * JSON.
         */
        @SerializedName("work_address")
        @Expose
        private String workAddress;

        @SerializedName("avatar")
        @Expose
        private String avatar;

        /**
         * Same bmdc_num key as in DoctorsProfilePojo.Profile.
         */
        @SerializedName("bmdc_num")
        @Expose
        private String bmdcNum;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getWorkAddress() {
            return workAddress;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBmdcNum() {
            return bmdcNum;
        }
    }
}
