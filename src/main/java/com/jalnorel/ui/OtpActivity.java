/*
 * Completes registration with a one-time code: onCreate shows the number read from preferences,
 * onClick rejects a blank entry, and callRegisterWS posts the code with the stored profile to the
 * register service. On a reply whose status is "true", onResponse logs a login event with
 * AppsFlyer, stores the user id, login flag and builder in preferences, and starts
 * SelectBoardClassActivity; any other reply toasts the server's message. The progress dialog
 * opened before the request is closed in both the success and error callbacks.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.SignUpModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Second step of sign-up: takes the OTP sent to the number that SignupActivity saved, registers
 * the account with the details saved there and the password it hands on in the intent, and on
 * success logs the user in and opens board and class selection.
 */
public class OtpActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<SignUpModel>, Response.ErrorListener {
	EditText edtEnterOtp;
	TextView txtEnterOtp;
	Button btnSubmitOtp;

	PreferenceUtils pref;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_otp);
		pref = new PreferenceUtils(this);

		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("OtpActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		txtEnterOtp = (TextView) findViewById(R.id.txt_enter_otp);
		edtEnterOtp = (EditText) findViewById(R.id.edt_enter_otp);
		btnSubmitOtp = (Button) findViewById(R.id.submit_otp);
		txtEnterOtp.setText("Enter the OTP sent to " + pref.getCountryCode() + " " + pref.getMobile());
		btnSubmitOtp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The code is trimmed before both the check and the send, so an entry of only spaces
		// counts as empty and surrounding spaces never reach the server.
		if (edtEnterOtp.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "Please enter the OTP", Toast.LENGTH_SHORT).show();
		} else {
			callRegisterWS(edtEnterOtp.getText().toString().trim());
		}
	}

	private void callRegisterWS(String otp) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_NAME, pref.getName());
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_EMAIL, pref.getEmail());
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_CITY, pref.getCity());
		// The mobile number is sent as the username, with the country code in its own field.
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_USERNAME, pref.getMobile());
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_CODE, pref.getCountryCode());
		// Read from the intent rather than preferences; getStringExtra returns null when the extra
		// is absent.
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_PASSWORD, getIntent().getStringExtra("password"));
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_OTP, otp);
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_REFERRAL, "");
		// Brand and device codename joined by a space; the platform is "Android" followed by the
		// API level, for example Android23 on API 23.
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_DEVICE_NAME, Build.BRAND + " " + Build.DEVICE);
		params.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_PLATFORM, "Android" + Build.VERSION.SDK_INT);
		params.put(Attributes.Webservices.RegisterWS.KEY_APP_NAME, getString(R.string.app_name));

		if (NetworkUtils.isOnline(this)) {
			EntityRequest<SignUpModel> request = new EntityRequest<SignUpModel>(Request.Method.POST,
					Attributes.Webservices.RegisterWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_SIGNUP, SignUpModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			// 30000 ms first timeout and up to 3 retries; with a multiplier of 1 Volley doubles
			// the timeout on each retry, giving 30, 60, 120 and 240 seconds.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1));
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	@Override
	public void onResponse(SignUpModel signUpModel, int serviceCode) {
		CommonUtils.closeProgressDialog();
		// The status must be exactly the string "true"; a null model shows nothing, so the user
		// only sees the dialog close.
		if (signUpModel != null && "true".equals(signUpModel.getStatus())) {
			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put("UserName", pref.getMobile());
			AppsFlyerLib.trackEvent(this, "af_login", eventValue);
			// The user id, login flag and builder are stored before the next screen starts, so
			// that screen can read them.
			pref.setUserId(signUpModel.getUserID());
			pref.setLoginStatus(true);
			pref.setBuilder(signUpModel.getBuilder().toString().trim());
			Intent i = new Intent(OtpActivity.this, SelectBoardClassActivity.class);
			// CLEAR_TOP removes any activities above an existing SelectBoardClassActivity in its
			// task, and the finish below removes this screen, so back does not return to OTP
			// entry.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
		} else if (signUpModel != null) {
			Toast.makeText(OtpActivity.this, signUpModel.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResponseHeaders(Map<String, String> headers, int requestCode) {
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert(getString(R.string.webservice_error), this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
