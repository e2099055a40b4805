package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of UserPurchase.php: status "false" when the user has bought nothing, otherwise the packs
 * bought.
 */
public class PurchasePackModel implements WebResponse<PurchasePackModel> {
    private String status;
    private ArrayList<PurchaseResponseModel> packs;

    public String getStatus() {
        return status;
    }

    public ArrayList<PurchaseResponseModel> getPacks() {
        return packs;
    }

    /**
     * One bought pack: order number, dates and amounts, and the board, class, subject and chapter it
     * covers. The levels below the bought one are null.
     */
    public static class PurchaseResponseModel {
        private String orderNo;
        private String purchaseDate;
        private String validTill;
        private String amount;
        private String paidAmt;
        private String discount;
        private String chapter;
        private String subject;
        private String className;
        private String board;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPurchaseDate() {
            return purchaseDate;
        }

        public String getValidTill() {
            return validTill;
        }

        public String getAmount() {
            return amount;
        }

        public String getPaidAmt() {
            return paidAmt;
        }

        public String getDiscount() {
            return discount;
        }

        public String getChapter() {
            return chapter;
        }

        public String getSubject() {
            return subject;
        }

        public String getClassName() {
            return className;
        }

        public String getBoard() {
            return board;
        }
    }

    @Override
    public int compareTo(PurchasePackModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
