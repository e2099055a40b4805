/*
 * Runs the first step of creating or recovering a password: the user types a mobile number, picks
 * a country code from a list fetched from the server, and submits the number for verification.
 * Both web requests report back to this activity, and onResponse tells their replies apart by
 * service code. A country-code reply builds the adapter that showcustomdialog needs before it can
 * open. A verify reply with status "true" saves the number and code to preferences and moves on to
 * OtpCreatePassActivity. Each request shows a progress dialog, which either callback closes.
 */
package com.jalnorel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.CountryCodeAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.CountryCodeModel;
import com.jalnorel.webservice.model.OtpModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatePasswordActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, Response.Listener, Response.ErrorListener {

	LinearLayout create_layout;
	TextView txtSelectCountryCode, txtDesc;
	EditText edtEnterOtp, edtPassword, edtPassConfirm;
	Button btnSubmitOtp;
	ImageView imgClosePopUp;
	String phoneNumber;
	Dialog dialog;
	private CountryCodeAdapter adapter;
	ListView listSelectCountryCode;
	/**
	 * Holds the same items the adapter shows, so a position clicked in the picker dialog indexes
	 * this list directly.
	 */
	private ArrayList<CountryCodeModel.CountryCodeResponseModel> countryCodeList;
	private Tracker mTracker;
	TextView txtTitle;
	/**
	 * Mode taken from the "which" intent extra; "forgot" or "create" picks the title, and the
	 * value is passed on unchanged to the next screen.
	 */
	String which;
	Button btnVerifyOtp;
	EditText edtMobileNumber;
	Dialog dialogOtp;
	PreferenceUtils pref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_create_password);
			pref=new PreferenceUtils(this);
			mTracker = AnalyticsA.getTracker();
			mTracker.setScreenName("CreatePasswordActivity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			// The mode check below calls a method on this value, so a missing extra throws; the
			// catch around the whole method then prints the trace, and any setup after that point
			// does not run.
			which = getIntent().getStringExtra("which");
			txtSelectCountryCode = (TextView) findViewById(R.id.txt_selectCountryCode);
			txtTitle = (TextView) findViewById(R.id.txtTitle);
			txtDesc = (TextView) findViewById(R.id.txtDesc);
			create_layout = (LinearLayout) findViewById(R.id.create_layout);
			edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
			if (which.equalsIgnoreCase("forgot")) {
				txtTitle.setText("Forgot Password");
			}else if(which.equalsIgnoreCase("create")) {
				txtTitle.setText("Create Password");
				txtDesc.setText("Registerd with one of our previous version of apps? Enter your Registered Mobile NumberWe will SMS a verification code on this number for creating your new password.");
			}
			btnVerifyOtp = (Button) findViewById(R.id.btnVerifyOtp);
			// Requested here so the adapter is ready before the picker opens. Until this response
			// arrives, tapping the picker requests the list again instead of opening the dialog.
			callCountryCodeWS();
			create_layout.setOnTouchListener(this);
			txtSelectCountryCode.setOnClickListener(this);
			btnVerifyOtp.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hide the keyboard when the background is touched
		View focused = getCurrentFocus();
		// With nothing focused there is no window token to hide the keyboard from, so the touch is
		// left unconsumed.
		if (focused == null) {
			return false;
		}
		return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnVerifyOtp:
			// Sends the number as typed, with no local check; the server's status decides whether
			// the flow continues.
			callMobileVerifyWS();
			break;			
		case R.id.txt_selectCountryCode:
			Log.e("countrytxt clicked", "true");
			showcustomdialog();
			break;
		}
	}

	private void intentData() {
		// finish() at the end removes this screen from the back stack, so going back from the OTP
		// screen skips it.
		Intent i = new Intent(this, OtpCreatePassActivity.class);
		i.putExtra("number", edtMobileNumber.getText().toString());
		i.putExtra("which", which);
		pref.setMobile(edtMobileNumber.getText().toString());
		// Stores whatever the picker text shows, which is the layout's default text until a code
		// has been picked.
		pref.setCountryCode(txtSelectCountryCode.getText().toString());
		startActivity(i);
		finish();
	}

	private void callMobileVerifyWS() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_MOBILE,
				edtMobileNumber.getText().toString());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "Verify");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "User");
		Log.e("forgotpwdotpparams", params.toString());

		if (NetworkUtils.isOnline(CreatePasswordActivity.this)) {
			EntityRequest<OtpModel> verifyRequest = new EntityRequest<OtpModel>(
					Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_NUMBER_VERIFY,
					OtpModel.class);

			verifyRequest.setShouldCache(false);
			verifyRequest.setParams(params);
			// Volley retries up to three times after the first attempt, and with a backoff
			// multiplier of 1 each retry doubles the timeout: 30 s, 60 s, 120 s, then 240 s.
			verifyRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					3, 1));
			CommonUtils.showProgressDialog(this);
			VollyRequest
					.getRequestQueue(CreatePasswordActivity.this)
					.add(verifyRequest);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}

	}

	private void callCountryCodeWS() {
		if (NetworkUtils.isOnline(CreatePasswordActivity.this)) {
			EntityRequest<CountryCodeModel> countryCodeRequest = new EntityRequest<CountryCodeModel>(
					Method.POST,
					Attributes.Webservices.CountryCode.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE,
					CountryCodeModel.class);

			countryCodeRequest.setShouldCache(false);
			countryCodeRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					3, 1));
			CommonUtils.showProgressDialog(this);
			VollyRequest
					.getRequestQueue(CreatePasswordActivity.this)
					.add(countryCodeRequest);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	public void showcustomdialog() {

		// A null adapter means no country-code reply has been handled yet, so the list is
		// requested again and the dialog opens only on a later tap.
		if (adapter == null) {
			callCountryCodeWS();
			return;
		}
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setTitle("Select Country Code");
		// Not cancelable, so the dialog closes only when the user picks an item.
		dialog.setCancelable(false);

		dialog.setContentView(R.layout.dialog_selct_country_code);
		listSelectCountryCode = (ListView) dialog
				.findViewById(R.id.listSelectCountryCode);

		listSelectCountryCode.setAdapter(adapter);

		listSelectCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("countrydialogclick", "true");
				txtSelectCountryCode.setText(countryCodeList.get(position)
						.getCode());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		// Closes the progress dialog for whichever request failed; nothing else changes, so the
		// picker stays unavailable until a later tap requests the list again.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object result, int serviceCode) {
		CommonUtils.closeProgressDialog();
		try {
			// Both requests share this listener, so the service code passed when each request was
			// built decides how the result is cast.
			if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE) {

				if (result != null) {
					Log.e("countrycode", result.toString());
					CountryCodeModel responseModel = (CountryCodeModel) result;
					if (responseModel.getData() != null) {
						// A new list and adapter replace any earlier ones, so a repeated fetch
						// does not append duplicate entries.
						countryCodeList = new ArrayList<CountryCodeModel.CountryCodeResponseModel>();
						for (int i = 0; i < responseModel.getData().size(); i++) {
							CountryCodeModel.CountryCodeResponseModel response = responseModel
									.getData().get(i);
							countryCodeList.add(response);
						}
						adapter = new CountryCodeAdapter(
								CreatePasswordActivity.this, countryCodeList);
					}
				}
			} else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_NUMBER_VERIFY) {
				if (result != null) {
					OtpModel responseModel = (OtpModel) result;
					// The status is a string compared without regard to case, so "True" also
					// passes; any other value shows the server's message and keeps the user on
					// this screen.
					if (responseModel.getStatus().equalsIgnoreCase("true")) {
						intentData();
					} else {
						CommonUtils.toastMsg(this, responseModel.getMsg());
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponseHeaders(Map responseHeaders, int response) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics records when this screen is
		// visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
