package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of index.php Purchase/getCartDetails and deleteProduct: status "true" with the cart's items,
 * its total, savings and user discount, and the voucher type the order's discount codes belong to.
 */
public class CartModel implements WebResponse<CartModel> {
    private String status;
    private String voucherType;
    private String totalPrice;
    private String totalSavings;
    private String user_discount;
    private ArrayList<CartResponseModel> details;

    public String getStatus() {
        return status;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalSavings() {
        return totalSavings;
    }

    public String getUser_discount() {
        return user_discount;
    }

    public ArrayList<CartResponseModel> getDetails() {
        return details;
    }

    /**
     * One cart item: the product level ("class", "subject" or "chapter") with its ids and names,
     * and its list and net price. Subject and chapter ids are null for the levels above them.
     */
    public static class CartResponseModel {
        private String product;
        private String classID;
        private String subjectID;
        private String chapterID;
        private String board;
        private String className;
        private String subject;
        private String chapter;
        private String price;
        private String netPrice;

        public String getProduct() {
            return product;
        }

        public String getClassID() {
            return classID;
        }

        public String getSubjectID() {
            return subjectID;
        }

        public String getChapterID() {
            return chapterID;
        }

        public String getBoard() {
            return board;
        }

        public String getClassName() {
            return className;
        }

        public String getSubject() {
            return subject;
        }

        public String getChapter() {
            return chapter;
        }

        public String getPrice() {
            return price;
        }

        public String getNetPrice() {
            return netPrice;
        }
    }

    @Override
    public int compareTo(CartModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
