package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of index.php Purchase/addToCart: result 1 when the product joined the cart, with the order
 * id the cart is kept under; otherwise the server's message.
 */
public class AddToCartModel implements WebResponse<AddToCartModel> {
    private int result;
    private String orderID;
    private String message;

    public int getResult() {
        return result;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int compareTo(AddToCartModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
