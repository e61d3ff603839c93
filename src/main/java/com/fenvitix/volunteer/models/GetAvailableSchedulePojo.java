/*
 * Gson maps the list under data onto Datum rows, each pairing a date_time with an available_time,
 * both kept as text.
 */
package com.fenvitix.volunteer.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getAvailableSchedule.php.
 */
public class GetAvailableSchedulePojo {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Null, not empty, when the response has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<GetAvailableSchedulePojo.Datum> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GetAvailableSchedulePojo.Datum> getData() {
        return data;
    }

    public static class Datum {

        /**
         * The snake_case keys map to camelCase fields through the annotations, so a field may be
         * renamed in Java only if its annotation stays.
         */
        @SerializedName("date_time")
        @Expose
        private String dateTime;

        @SerializedName("available_time")
        @Expose
        private String availableTime;

        public String getDateTime() {
            return dateTime;
        }

        public String getAvailableTime() {
            return availableTime;
        }
    }
}
