/*
 * Holds a product listing reply: a products list plus many top-level flags, statuses, block texts,
 * a banner, a count and a name. Most fields are private and read-only after parsing. builder and
 * product_list are public, and status, message, success, name, builder and count also have
 * setters. Several Java names differ from their JSON keys: partner_banner comes from "banner" and
 * product_list from "products", and in each product category_image comes from "images" and id from
 * "product_id".
 */
package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductListModel implements WebResponse<ProductListModel> {

    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }

    /**
     * A Boolean wrapper, so it is null when the key is missing, and unboxing that null throws a
     * NullPointerException.
     */
    @SerializedName("recharge_block")
    private Boolean recharge_block;

    public Boolean getRecharge_block() {
        return recharge_block;
    }

    /**
     * The same null rule as recharge_block applies here.
     */
    @SerializedName("voucher_block")
    private Boolean voucher_block;


    public Boolean getVoucher_block() {
        return voucher_block;
    }

    public String getBank_status() {
        return bank_status;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public String getBank_block_text() {
        return bank_block_text;
    }

    public String getCoupon_block_text() {
        return coupon_block_text;
    }

    /**
     * Four status and block-text strings kept as raw text; the code here ties them to no fixed set
     * of values.
     */
    @SerializedName("bank_status")
    private String bank_status;
    @SerializedName("coupon_status")
    private String coupon_status;
    @SerializedName("bank_block_text")
    private String bank_block_text;
    @SerializedName("coupon_block_text")
    private String coupon_block_text;


    public String getError_code() {
        return error_code;
    }

    @SerializedName("error_code")
    private String error_code;

    public String getPartner_banner() {
        return partner_banner;
    }

    /**
     * Read from the key "banner", not "partner_banner".
     */
    @SerializedName("banner")
    private String partner_banner;

    public boolean isBank_account_status() {
        return bank_account_status;
    }

    /**
     * A primitive boolean, unlike recharge_block and voucher_block, so a missing key reads as
     * false rather than null.
     */
    @SerializedName("bank_account_status")
    private boolean bank_account_status;

    public String getRecharge() {
        return recharge;
    }

    @SerializedName("recharge")
    private String recharge;

    public String getVoucher() {
        return voucher;
    }

    @SerializedName("voucher")
    private String voucher;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBlock_text() {
        return block_text;
    }

    @SerializedName("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * The same null rule as the other Boolean wrappers here applies.
     */
    @SerializedName("success")
    private Boolean success;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getBuilder() {
        return builder;
    }

    public void setBuilder(String builder) {
        this.builder = builder;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * The top-level count is a string, separate from each product's own count field.
     */
    @SerializedName("count")
    private String count;
    @SerializedName("name")
    private String name;
    /**
     * block_text has a getter but no setter.
     */
    @SerializedName("block_text")
    private String block_text;


    /**
     * Public, so it can be written directly as well as through setBuilder.
     */
    @SerializedName("builder")
    public String builder;


    public ArrayList<ProductListResponseModel> getProduct_list() {
        return product_list;
    }

    /**
     * The key is "products"; a missing key leaves the list null.
     */
    @SerializedName("products")
    public ArrayList<ProductListResponseModel> product_list;

    /**
     * Always returns 0.
     */
    @Override
    public int compareTo(ProductListModel productListModel) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }


    /**
     * A non-static inner class, so each product is tied to an enclosing ProductListModel instance.
     * Each product holds an image, id, count, name, price type, custom price bounds and custom
     * denominations, all as strings.
     */
    public class ProductListResponseModel implements WebResponse<ProductListResponseModel> {
        /**
         * The "images" key is read into a single String, so a JSON array under that key would not
         * fit this field.
         */
        @SerializedName("images")
        private String category_image;

        public String getCategory_image() {
            return category_image;
        }

        public void setCategory_image(String category_image) {
            this.category_image = category_image;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The field id comes from the key "product_id".
         */
        @SerializedName("product_id")
        private String id;
        @SerializedName("count")
        private String count;
        @SerializedName("name")
        private String name;

        public String getPrice_type() {
            return price_type;
        }

        public void setPrice_type(String price_type) {
            this.price_type = price_type;
        }

        @SerializedName("price_type")
        private String price_type;

        public String getMin_custom_price() {
            return min_custom_price;
        }

        public void setMin_custom_price(String min_custom_price) {
            this.min_custom_price = min_custom_price;
        }

        public String getMax_custom_price() {
            return max_custom_price;
        }

        public void setMax_custom_price(String max_custom_price) {
            this.max_custom_price = max_custom_price;
        }

        public String getCustom_denominations() {
            return custom_denominations;
        }

        public void setCustom_denominations(String custom_denominations) {
            this.custom_denominations = custom_denominations;
        }

        /**
         * The min and max prices are strings; parse them before comparing, since as text "100"
         * sorts before "20".
         */
        @SerializedName("min_custom_price")
        private String min_custom_price;
        @SerializedName("max_custom_price")
        private String max_custom_price;
        /**
         * Kept as one string; the code here does not split it into separate amounts.
         */
        @SerializedName("custom_denominations")
        private String custom_denominations;

        /**
         * Always returns 0.
         */
        @Override
        public int compareTo(ProductListResponseModel productListResponseModel) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }
    }
}
