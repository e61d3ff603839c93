/*
 * Gson maps the data array onto Datum rows, each a name plus total_prescription_sents and answered
 * values, all as text.
 */
package com.fenvitix.volunteer.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the getDoctorLeaderboardNew*.php endpoints.
 */
public class LeaderBoardPojo {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Null if the response has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<LeaderBoardPojo.Datum> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<LeaderBoardPojo.Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Parse before sorting: compared as text, "9" sorts after "10".
         */
        @SerializedName("total_prescription_sents")
        @Expose
        private String totalPrescriptionSents;

        /**
         * TopCallTakerLeaderBoardPojo uses the key totalanswered instead, so rows of the two
         * models are not interchangeable.
         */
        @SerializedName("answered")
        @Expose
        private String answered;

        public String getName() {
            return name;
        }

        public String getTotalPrescriptionSents() {
            return totalPrescriptionSents;
        }

        public String getAnswered() {
            return answered;
        }
    }
}
