package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of index.php Purchase/getDiscount: validity 1 when the code was accepted, with the discount
 * and the new total to pay.
 */
public class ApplyCouponModel implements WebResponse<ApplyCouponModel> {
    private int validity;
    private String totalPrice;
    private String discountAmt;

    public int getValidity() {
        return validity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    @Override
    public int compareTo(ApplyCouponModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
