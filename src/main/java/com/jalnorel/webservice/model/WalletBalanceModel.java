package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

import java.util.ArrayList;

/**
 * Reply of the wallet balance (index.php Wallet/getWalletBalance: auth_status, balance, rules in
 * content, redeem event and its text) and of the wallet notes of GetInfo.php (getWalletInfo,
 * getRewardPointTNC, getUpdateInfo: title and content).
 */
public class WalletBalanceModel implements WebResponse<WalletBalanceModel> {
    private Boolean auth_status;
    private String message;
    private String balance;
    private String event;
    private String event_text;
    private String title;
    private ArrayList<WalletContentResponse> content;

    public Boolean getAuth_status() {
        return auth_status;
    }

    public String getMessage() {
        return message;
    }

    public String getBalance() {
        return balance;
    }

    public String getEvent() {
        return event;
    }

    public String getEvent_text() {
        return event_text;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<WalletContentResponse> getContent() {
        return content;
    }

    /**
     * One numbered step or rule; the text may hold HTML markup.
     */
    public static class WalletContentResponse {
        private String steps;

        public String getSteps() {
            return steps;
        }
    }

    @Override
    public int compareTo(WalletBalanceModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
