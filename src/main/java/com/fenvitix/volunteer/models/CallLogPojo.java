/*
 * Gson fills this tree from the response: code and msg at the top, a data object that wraps the
 * record rows with their total, and a separate stats object; each Datum is one call.
 */
package com.fenvitix.volunteer.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getUserCallRecordsByToken.php: one page of call records, newest first, with the total.
 */
public class CallLogPojo {

    /**
     * Stays 0 when the key is absent, since Gson leaves an int at its default.
     */
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("stats")
    @Expose
    private Stats stats;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public Stats getStats() {
        return stats;
    }

    public static class Data {

        /**
         * The key repeats inside the outer data, so the JSON reads as data.data for the rows.
         */
        @SerializedName("data")
        @Expose
        private List<CallLogPojo.Datum> data;

        /**
         * Kept as text; it must be parsed before any page arithmetic and is null if missing.
         */
        @SerializedName("total")
        @Expose
        private String total;

        public List<CallLogPojo.Datum> getData() {
            return data;
        }

        public String getTotal() {
            return total;
        }
    }

    public static class Stats {

        @SerializedName("noanswered")
        @Expose
        private String noanswered;

        public String getNoanswered() {
            return noanswered;
        }
    }

    public static class Datum {

        @SerializedName("src")
        @Expose
        private String src;

        @SerializedName("calldate")
        @Expose
        private String calldate;

        /**
         * A String like the other Datum fields, so numeric use needs parsing.
         */
        @SerializedName("billsec")
        @Expose
        private String billsec;

        @SerializedName("disposition")
        @Expose
        private String disposition;

        public String getSrc() {
            return src;
        }

        public String getCalldate() {
            return calldate;
        }

        public String getBillsec() {
            return billsec;
        }

        public String getDisposition() {
            return disposition;
        }
    }
}
