/*
 * Gson fills these fields from the JSON keys named in the annotations. There are only getters, so
 * an instance is read-only after parsing.
 */
package com.jalnorel.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of the saved bank account (GetInfo.php req_type GetBankDetails). bank_name is ""
 * while no account is saved.
 */
public class ProfileUpdateModel implements WebResponse<ProfileUpdateModel> {

    @SerializedName("bank_name")
    private String bank_name;

    /**
     * This flag comes from the server, separate from bank_name, so check it rather than inferring
     * the state from the name.
     */
    @SerializedName("is_bank_added")
    private boolean is_bank_added;

    @SerializedName("acc_no")
    private String acc_no;

    @SerializedName("holder_name")
    private String holder_name;

    @SerializedName("ifsc_code")
    private String ifsc_code;

    @SerializedName("bank_id")
    private String bank_id;

    public String getBank_name() {
        return bank_name;
    }

    public boolean isIs_bank_added() {
        return is_bank_added;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getBank_id() {
        return bank_id;
    }

    /**
     * Every instance compares equal, so a stable sort leaves bank details in the order they were
     * received.
     */
    @Override
    public int compareTo(ProfileUpdateModel profileUpdateModel) {
        return 0;
    }

    /**
     * Returns null because this model has no field to compare by.
     */
    @Override
    public String getCompareField() {
        return null;
    }

}
