package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of the OTP and number checks: status "true" (with the OTP where the app checks it
 * itself), or the reason in msg.
 */
public class OtpModel implements WebResponse<OtpModel> {
    private String status;
    private String msg;
    private String otp;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getOtp() {
        return otp;
    }

    @Override
    public int compareTo(OtpModel model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
