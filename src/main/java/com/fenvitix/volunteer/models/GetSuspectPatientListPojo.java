/*
 * Gson maps each element of the data array to a Datum with a name, a mobile number and a
 * conditions text.
 */
package com.fenvitix.volunteer.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of suspectPatientList.php: the doctor's patients with the condition of the latest prescription.
 */
public class GetSuspectPatientListPojo {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Null rather than empty when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<GetSuspectPatientListPojo.Datum> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GetSuspectPatientListPojo.Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Kept as a String, which preserves any leading zero that a number type would lose.
         */
        @SerializedName("mobile")
        @Expose
        private String mobile;

        /**
         * A single text value per patient, not a list, since the field is a String.
         */
        @SerializedName("conditions")
        @Expose
        private String conditions;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getConditions() {
            return conditions;
        }
    }
}
