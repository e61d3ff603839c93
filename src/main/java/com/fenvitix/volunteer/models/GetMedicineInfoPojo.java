/*
 * Gson maps the data array onto Datum rows that each carry only a title; any other key in a row is
 * dropped.
 */
package com.fenvitix.volunteer.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getMedicineInfo.php: the medicine names.
 */
public class GetMedicineInfoPojo {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Null when the response carries no data key.
     */
    @SerializedName("data")
    @Expose
    private List<GetMedicineInfoPojo.Datum> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GetMedicineInfoPojo.Datum> getData() {
        return data;
    }

    public static class Datum {

        /**
         * Null for a row whose title key is missing.
         */
        @SerializedName("title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
