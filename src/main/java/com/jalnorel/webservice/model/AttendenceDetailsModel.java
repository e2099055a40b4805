/*
 * Holds an attendance list that Gson reads from a JSON object whose "Details" array becomes a list
 * of inner row objects. Each row carries a serial number, a date, net hours and an approval value,
 * all as strings. The outer and inner types both implement WebResponse with a compareTo that
 * returns 0 and a null compare field, so every instance compares equal to every other.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendenceDetailsModel implements WebResponse<AttendenceDetailsModel> {

    @SerializedName("Details")
    public ArrayList<AttendenceResponseModel> attendence_details;

    public ArrayList<AttendenceResponseModel> getAttendence_details() {
        return attendence_details;
    }

    public void setAttendence_details(ArrayList<AttendenceResponseModel> attendence_details) {
        this.attendence_details = attendence_details;
    }

    @Override
    public int compareTo(AttendenceDetailsModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
    /**
     * Non-static inner class whose WebResponse type argument is the outer class, so its compareTo
     * takes an AttendenceDetailsModel.
     */
    public class AttendenceResponseModel implements WebResponse<AttendenceDetailsModel>{
        @SerializedName("srno")
        public String srno;

        public String getSrno() {
            return srno;
        }

        public void setSrno(String srno) {
            this.srno = srno;
        }

        @SerializedName("date")
        public String date;
        @SerializedName("net_hours")
        public String net_hours;
        @SerializedName("approve")
        public String approve;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNet_hours() {
            return net_hours;
        }

        public void setNet_hours(String net_hours) {
            this.net_hours = net_hours;
        }

        public String getApprove() {
            return approve;
        }

        public void setApprove(String approve) {
            this.approve = approve;
        }

        @Override
        public int compareTo(AttendenceDetailsModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
