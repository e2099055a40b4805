/*
 * Holds bank transfer details mapped by Gson: a message, a session-expired flag, a list of
 * instruction steps, and the monthly limit, minimum amount, transfer charges and month expense as
 * strings. Several fields have names unlike their JSON keys, so the @SerializedName values, not
 * the field names, must match the server. The step entries are Parcelable so they can be passed
 * between Android components.
 */
package com.jalnorel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetBankDetailsModel implements WebResponse<GetBankDetailsModel> {

    @SerializedName("msg")
    private String msg;

    @SerializedName("is_session_expired")
    private boolean is_session_expired;

    @SerializedName("info")
    private ArrayList<InfoModel> info;

    /**
     * "user_monthly_limit" maps to monthly_limit, "min_transfer_amt" to min_amount,
     * "bank_transfer_charges" to additional_charges, and all stay as unparsed strings.
     */
    @SerializedName("user_monthly_limit")
    private String monthly_limit;

    @SerializedName("min_transfer_amt")
    private String min_amount;

    @SerializedName("bank_transfer_charges")
    private String additional_charges;

    @SerializedName("month_expense")
    private String month_expense;

    public String getMsg() {
        return msg;
    }

    public boolean isIs_session_expired() {
        return is_session_expired;
    }

    public ArrayList<InfoModel> getInfo() {
        return info;
    }

    public String getMonthly_limit() {
        return monthly_limit;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getAdditional_charges() {
        return additional_charges;
    }

    public String getMonth_expense() {
        return month_expense;
    }

    @Override
    public int compareTo(GetBankDetailsModel getBankDetailsModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public static class InfoModel implements WebResponse<InfoModel>, Parcelable {

        @SerializedName("steps")
        public String steps;

        public String getSteps() {
            return steps;
        }

        /**
         * This reads values in the order writeToParcel writes them. With one field that is just
         * steps, but any new field must go at the same place in both methods.
         */
        protected InfoModel(Parcel in) {
            steps = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(steps);
        }

        /**
         * Returns 0, meaning the parcel holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this CREATOR to rebuild InfoModel objects and arrays on the receiving side
         * of a Parcel.
         */
        public static final Creator<InfoModel> CREATOR = new Creator<InfoModel>() {
            @Override
            public InfoModel createFromParcel(Parcel in) {
                return new InfoModel(in);
            }

            @Override
            public InfoModel[] newArray(int size) {
                return new InfoModel[size];
            }
        };

        @Override
        public int compareTo(InfoModel infoModel) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

    }

}
