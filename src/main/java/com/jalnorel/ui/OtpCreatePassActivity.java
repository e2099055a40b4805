/*
 * Requests a one-time code for the mobile number and country code stored in preferences, then
 * checks the code the user types against the one the server returned. onCreate binds the views,
 * sends the request and starts a 120-second countdown that keeps the resend button hidden until it
 * ends. onResponse stores the returned code in saved_otp, which validatefields reads when submit
 * is pressed. On a match it forwards the number and which extras to EnterPasswordActivity and
 * closes itself. Resend clears the input, restarts the countdown and sends the request again.
 */
package com.jalnorel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.OtpModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click, touch, success and error listener, so each request passes this
 * twice and tells replies apart by requestCode.
 */
public class OtpCreatePassActivity extends BaseActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener, View.OnTouchListener {
    private EditText edt_otp;
    private TextView txt_edt_otp;
    private Button btnSubmitOtp, btnResendOtp;
    private TextView timer;
    public static Handler otpResponseHandler;
    String number;
    /**
     * Stays null until a reply with status true arrives, and each later successful reply
     * overwrites it.
     */
    String saved_otp;
    String which;
    String rePassword;
    String password;
    String deviceName;
    String platform;
    PreferenceUtils pref;
    boolean run = true;
    private LinearLayout mainLayout;
    private Tracker mTracker;
    /**
     * Kept in a field so onDestroy can cancel the running countdown.
     */
    private CountDownTimer otpTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_otp);
            mTracker = AnalyticsA.getTracker();
            mTracker.setScreenName("SignupActivity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            pref = new PreferenceUtils(this);
            mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
            timer = (TextView) findViewById(R.id.timer);
            edt_otp = (EditText) findViewById(R.id.edt_enter_otp);
            txt_edt_otp = (TextView) findViewById(R.id.txt_enter_otp);
            btnSubmitOtp = (Button) findViewById(R.id.submit_otp);
            btnResendOtp = (Button) findViewById(R.id.btn_resend_otp);
            mainLayout.setOnTouchListener(this);
            Intent intent = getIntent();
            // These extras are only passed on to the next screen; the request and the prompt text
            // use pref.getMobile() instead.
            number = intent.getStringExtra("number");
            which = intent.getStringExtra("which");

            txt_edt_otp.setText("Enter the verification code sent to " + pref.getMobile() + " to complete the sign up process, or change your mobile number");
            btnSubmitOtp.setOnClickListener(this);
            btnResendOtp.setOnClickListener(this);

            // The resend button starts hidden, and the countdown started next shows it again in
            // onFinish.
            btnResendOtp.setVisibility(View.GONE);
            timer.setVisibility(View.VISIBLE);
            callOTPservice();
            TimerOTP();
        }catch (Exception ex){ex.printStackTrace();}
    }

    private void TimerOTP() {// timer for resend otp
        // Runs 120000 ms with a tick every 1000 ms, and integer division floors the label, so
        // 45800 ms remaining shows as "45 sec".
        otpTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Each tick forces the timer label shown and resend hidden, so the button cannot
                // appear while a countdown is running.
                timer.setVisibility(View.VISIBLE);
                btnResendOtp.setVisibility(View.GONE);
                timer.setText("Resend OTP : " + millisUntilFinished / 1000 + " sec");
            }

            public void onFinish() {
                timer.setVisibility(View.GONE);
                btnResendOtp.setVisibility(View.VISIBLE);
            }

        }.start();

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {//to hide keyboard after touching on other area of screen
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns true only when a soft keyboard was actually hidden; otherwise the touch is not
        // consumed.
        return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Opens the password screen with the same extras as validatefields but without checking any
     * code.
     */
    public void validatefield() {//move to password activity for creating pasword after new user.

        Intent intent = new Intent(OtpCreatePassActivity.this, EnterPasswordActivity.class);
        intent.putExtra("number", number);
        intent.putExtra("which", which);
        startActivity(intent);
        finish();
    }

    public void validatefields() {// match the entered otp
        // Empty input gets its own message, the comparison ignores case, and while saved_otp is
        // null equalsIgnoreCase returns false, so the user sees the invalid-code message.
        if (edt_otp.getText().toString().length() > 0) {
            if (edt_otp.getText().toString().equalsIgnoreCase(saved_otp)) {

                Intent intent = new Intent(OtpCreatePassActivity.this, EnterPasswordActivity.class);
                intent.putExtra("number", number);
                intent.putExtra("which", which);
                startActivity(intent);
                // finish removes this screen, so pressing back on the password screen does not
                // return here.
                finish();
            } else {
                Toast.makeText(this, "Please enter a valid OTP", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Please enter the OTP", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_otp:
                validatefields();
                break;
            case R.id.btn_resend_otp://resend otp btn

                // Resend is only visible after a countdown has finished, so TimerOTP here starts a
                // fresh 120-second countdown rather than running two at once.
                edt_otp.getText().clear();
                timer.setVisibility(View.VISIBLE);
                btnResendOtp.setVisibility(View.GONE);
                TimerOTP();
                callOTPservice();

                break;
        }
    }

    // ws for otp sending
    public void callOTPservice() {

        final Map<String, String> params = new HashMap<String, String>();
        // The username key carries the stored mobile number and "code" carries the stored country
        // code.
        params.put(Attributes.Webservices.ForgotPasswordOTPWS.KEY_FORGOTPWD_USERNAME, pref.getMobile());
        params.put("code", pref.getCountryCode());
        Log.e("forgotpwdotpparams", params.toString());
        if (NetworkUtils.isOnline(OtpCreatePassActivity.this)) {
            // The service code passed here is the value onResponse checks, and the JSON reply is
            // parsed into OtpModel.
            EntityRequest<OtpModel> wsMobileRequest = new EntityRequest<>(Request.Method.POST, Attributes.Webservices.ForgotPasswordOTPWS.KEY_SERVICE_URL, OtpCreatePassActivity.this, OtpCreatePassActivity.this, Attributes.Webservices.ServiceCodes.KEY_FORGOT_PASSWORD_OTP, OtpModel.class);
            wsMobileRequest.setShouldCache(false);
            wsMobileRequest.setParams(params);
            // Each attempt times out after 30 seconds, with 3 retries and a backoff multiplier of
            // 1.0, so there are up to four attempts of 30 seconds each.
            wsMobileRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            // The dialog is only shown once a request is actually queued, and both callbacks close
            // it.
            CommonUtils.showProgressDialog(OtpCreatePassActivity.this);
            VollyRequest.getRequestQueue(OtpCreatePassActivity.this).add(wsMobileRequest);
        } else {
            // When offline no request is sent and no code is stored, but the countdown still runs
            // and resend becomes available afterwards.
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        CommonUtils.closeProgressDialog();
        // The user sees the same message for any network or parse failure, and saved_otp keeps its
        // previous value.
        Toast.makeText(this, "Unable to send the OTP, please try again", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        CommonUtils.closeProgressDialog();
        try {
            if (requestCode == Attributes.Webservices.ServiceCodes.KEY_FORGOT_PASSWORD_OTP) {
                if (response != null) {
                    Log.e("OTP", response.toString());
                    OtpModel otpModel = (OtpModel) response;
                    // Status is compared as the text "true", ignoring case; any other status shows
                    // the server's message and leaves saved_otp unchanged.
                    if (otpModel.getStatus().equalsIgnoreCase("true")) {
                        saved_otp = otpModel.getOtp().toString();
                    } else {
                        Toast.makeText(this, otpModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // A failed cast or a null status, message or code ends up here and is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseHeaders(Map map, int requestCode) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating views after the activity is
        // destroyed.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        super.onDestroy();
    }
}
