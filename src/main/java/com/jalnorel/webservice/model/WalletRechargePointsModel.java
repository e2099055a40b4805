/*
 * Holds a single points value, read as a String from the key "Points" and exposed by a plain
 * getter and setter.
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Web response - Wallet recharge points
 */

public class WalletRechargePointsModel implements WebResponse<WalletRechargePointsModel>{
    @SerializedName("Points")
    public String Points;

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        // The parameter is the lower-case points, so this plain assignment writes the field Points
        // with no this prefix needed.
        Points = points;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    @Override
    public int compareTo(WalletRechargePointsModel obj) {
        return 0;
    }
}
