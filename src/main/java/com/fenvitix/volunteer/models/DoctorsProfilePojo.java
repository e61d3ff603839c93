/*
 * Gson reads a data object holding two parts: the doctor's profile and the call_stats counters.
 * Every value below the top level is a String, so counts and times arrive as text and must be
 * parsed before any arithmetic.
 */
package com.fenvitix.volunteer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getDoctorProfile.php: profile fields and call statistics (times in seconds).
 */
public class DoctorsProfilePojo {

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
         * Null when the response has no profile key, so callers reading profile fields must check
         * it first.
         */
        @SerializedName("profile")
        @Expose
        private Profile profile;

        /**
         * Maps the snake_case key call_stats; renaming the Java field is harmless, but changing
         * the annotation is not.
         */
        @SerializedName("call_stats")
        @Expose
        private CallStats callStats;

        public Profile getProfile() {
            return profile;
        }

        public CallStats getCallStats() {
            return callStats;
        }
    }

    public static class Profile {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("mobile")
        @Expose
        private String mobile;

        @SerializedName("avatar")
        @Expose
        private String avatar;

        @SerializedName("rank")
        @Expose
        private String rank;

        /**
         * The key total_prescription_sents must be kept exactly, plural included, or Gson leaves
         * the field null.
         */
        @SerializedName("total_prescription_sents")
        @Expose
        private String totalPrescriptionSents;

        /**
         * Same bmdc_num key as in GetUserDataPojo.Data, so both models carry the number under one
         * name.
         */
        @SerializedName("bmdc_num")
        @Expose
        private String bmdcNum;

        @SerializedName("organization")
        @Expose
        private String organization;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("department")
        @Expose
        private String department;

        @SerializedName("position")
        @Expose
        private String position;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRank() {
            return rank;
        }

        public String getTotalPrescriptionSents() {
            return totalPrescriptionSents;
        }

        public String getBmdcNum() {
            return bmdcNum;
        }

        public String getOrganization() {
            return organization;
        }

        public String getAddress() {
            return address;
        }

        public String getDepartment() {
            return department;
        }

        public String getPosition() {
            return position;
        }
    }

    /**
     * Separate from Profile, so stats and profile can each be present or missing on their own.
     */
    public static class CallStats {

        /**
         * A count in text form, such as "12"; null when the key is missing.
         */
        @SerializedName("answered")
        @Expose
        private String answered;

        @SerializedName("total_time")
        @Expose
        private String totalTime;

        /**
         * Seconds as text: a value of "125" reads as 2 min 5 s once parsed.
         */
        @SerializedName("avg_time")
        @Expose
        private String avgTime;

        public String getAnswered() {
            return answered;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public String getAvgTime() {
            return avgTime;
        }
    }
}
