/*
 * Only the data array is mapped; Gson skips keys with no matching field, so any code or msg in the
 * response is dropped.
 */
package com.fenvitix.volunteer.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getDoctorLeaderboard.php, which the app never calls; only its rows are used.
 */
public class TopCallTakerLeaderBoardPojo {

    /**
     * Null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<TopCallTakerLeaderBoardPojo.Datum> data;

    public List<TopCallTakerLeaderBoardPojo.Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Text form, so parse before comparing values.
         */
        @SerializedName("total_prescription_sents")
        @Expose
        private String totalPrescriptionSents;

        /**
         * The key is totalanswered, without the underscore style of its neighbour; it must match
         * the JSON exactly.
         */
        @SerializedName("totalanswered")
        @Expose
        private String totalanswered;

        public String getName() {
            return name;
        }

        public String getTotalPrescriptionSents() {
            return totalPrescriptionSents;
        }

        public String getTotalanswered() {
            return totalanswered;
        }
    }
}
