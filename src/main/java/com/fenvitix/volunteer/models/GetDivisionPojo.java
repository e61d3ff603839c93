/*
 * Gson turns the data array into Datum rows of an id plus the two names title and title_en.
 */
package com.fenvitix.volunteer.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getDivisions.php.
 */
public class GetDivisionPojo {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Stays null rather than empty when the response omits data.
     */
    @SerializedName("data")
    @Expose
    private List<GetDivisionPojo.Datum> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GetDivisionPojo.Datum> getData() {
        return data;
    }

    public static class Datum {

        /**
         * Integer rather than int, so an absent id is null and not a silent 0.
         */
        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * Both name fields are kept; picking one for display is left to the caller.
         */
        @SerializedName("title_en")
        @Expose
        private String titleEn;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleEn() {
            return titleEn;
        }
    }
}
