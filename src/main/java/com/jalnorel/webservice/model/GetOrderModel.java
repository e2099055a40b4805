package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of the parents' GetJson.php order services (Parents/GetOrderInfo, completePurchase): the
 * order id the payment is made under.
 */
public class GetOrderModel implements WebResponse<GetOrderModel> {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    @Override
    public int compareTo(GetOrderModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
