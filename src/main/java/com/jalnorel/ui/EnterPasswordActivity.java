/*
 * Lets the user set a password for the mobile number passed in the starting intent, then posts it
 * to the create-password web service through Volley. A click on the button runs validateFields,
 * which calls callCreatePasswordWS only when both fields are non-empty and equal. That method
 * shows a progress dialog and queues the request, and onResponse or onErrorResponse later closes
 * the dialog. On a "true" status the screen opens LoginActivity and finishes itself. Touching the
 * layout hides the soft keyboard, and onStart and onStop report the activity to Google Analytics.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.jalnorel.webservice.model.CreatePasswordModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click, touch, Volley success and Volley error listener, so the whole flow
 * runs through it, and the callbacks receive a request code to tell requests apart.
 */
public class EnterPasswordActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener, Response.ErrorListener, View.OnTouchListener {

	LinearLayout password_Layout;
	EditText edtPassword, edtPassConfirm;
	Button btnCreatePassword;
	/**
	 * Snapshot of both fields taken by validateFields; callCreatePasswordWS reads the EditTexts
	 * again rather than using these.
	 */
	String password, rePassword;
	PreferenceUtils pref;
	/**
	 * number is sent as the user name and which is compared with "forgot" or "create" after a
	 * response; both come from intent extras, so getStringExtra leaves them null when the caller
	 * did not supply them.
	 */
	String number, which;
	/**
	 * Google analytics tracker
	 */
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_enter_password);
		getActionBar().setTitle("Enter Password");
		pref = new PreferenceUtils(this);
		// The screen view hit is sent on every onCreate, so a recreated activity reports it again.
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("EnterPasswordActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		/**
		 * Getting Mobile Number 
		 */
		number = getIntent().getStringExtra("number");
		which = getIntent().getStringExtra("which");
		/**
		 * Initialize Views 
		 */
		password_Layout = (LinearLayout) findViewById(R.id.enter_pass_Layout);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtPassConfirm = (EditText) findViewById(R.id.edtPassConfirm);
		btnCreatePassword = (Button) findViewById(R.id.btnCreatePassword);
		btnCreatePassword.setOnClickListener(this);
		/**
		 * set On Touch Listener  
		 */
		password_Layout.setOnTouchListener(this);
		// Logs the intent number next to the one stored in preferences; the two are only printed,
		// not compared.
		Log.e("numbers", number + "..." + pref.getMobile());
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		/**
		 * Hide Soft Keyboard  
		 */
		View focus = getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so the touch is
		// reported as not handled.
		if (focus == null) {
			return false;
		}
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE; the boolean from
		// hideSoftInputFromWindow is passed back as the touch's handled flag.
		return ((InputMethodManager) getSystemService("input_method"))
				.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	@Override
	public void onClick(View view) {
		/**
		 * Validating Password Fields 
		 */
		validateFields();
	}

	public void validateFields() {
		/**
		 * Getting Password and retypePassword 
		 */
		password = edtPassword.getText().toString();
		rePassword = edtPassConfirm.getText().toString();
		// The empty check comes first, so if either field is empty the "Please enter password"
		// toast appears even when the other is filled, e.g. "abc" and "" never reach the equality
		// test.
		if ((password.length() > 0) && (rePassword.length()) > 0) {
			/**
			 *If both password are not empty, checking if 
			 *  both password are equal or not
			 */
			Log.e("password not empty", "true");
			// The comparison is exact and case-sensitive: "Secret" and "secret" show the mismatch
			// toast and no request is sent.
			if (password.equals(rePassword)) {
				/**
				 * If both password are equal
				 *  Call Create Password API 
				 */
				Log.e("validateCreatePassword", "true");
				callCreatePasswordWS();
			} else {
				/**
				 * If both password are not equal
				 *  Displaying Toast 
				 */
				Toast.makeText(EnterPasswordActivity.this,
						"The passwords do not match. Please try again",
						Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(EnterPasswordActivity.this, "Please enter password",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Relies on validateFields having passed and performs no checks of its own; with no network it
	 * only shows an alert, so no progress dialog is opened.
	 */
	public void callCreatePasswordWS() {
		
		Log.e("otpservice", "called");

		/**
		 * Create Params
		 */
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.CreatePasswordWS.KEY_CREATEPWD_USERNAME, number);
		// Values are read from the EditTexts at send time, not from the password fields, so both
		// must still hold the validated text.
		params.put(Attributes.Webservices.CreatePasswordWS.KEY_CREATEPWD_PASSWORD, edtPassword.getText().toString());
		params.put(Attributes.Webservices.CreatePasswordWS.KEY_CREATEPWD_CONFIRM_PASSWORD, edtPassConfirm.getText()
				.toString());
		Log.e("createpwdparams", params.keySet().toString());

		if (NetworkUtils.isOnline(EnterPasswordActivity.this)) {
			// The two this arguments route success and failure to onResponse and onErrorResponse,
			// and KEY_CREATE_PWD is the code onResponse checks before casting to
			// CreatePasswordModel; the policy set below allows a 30 second timeout and three
			// retries, up to four attempts in all.
			EntityRequest<CreatePasswordModel> request = new EntityRequest<CreatePasswordModel>(
					Request.Method.POST, Attributes.Webservices.CreatePasswordWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_CREATE_PWD, CreatePasswordModel.class);
			/**
			 * Turning cache off 
			 */
			request.setShouldCache(false);
			/**
			 * Settings Params
			 */
			request.setParams(params);
			/**
			 * Setting Retry Policy  
			 */
			request.setRetryPolicy(new DefaultRetryPolicy(30000,
					3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			/**
			 * Show progress bar  
			 */
			CommonUtils.showProgressDialog(EnterPasswordActivity.this);
			/**
			 * Adding it to volley Queue  
			 */
			VollyRequest.getRequestQueue(EnterPasswordActivity.this).add(
					request);
		} else {
			CommonUtils.Alert("Connect your internet",
					EnterPasswordActivity.this);
		}
	}

	/**
	 * Only closes the progress dialog opened in callCreatePasswordWS; the user stays on this
	 * screen with the fields as typed and can press the button again.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		/**
		 * Close Progress dialog 
		 */
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponseHeaders(Map arg0, int arg1) {

	}

	@Override
	public void onResponse(Object responseObj, int requestCode) {
		// The dialog is closed before the request-code check, so it is dismissed even for an
		// unexpected code or a null response.
		CommonUtils.closeProgressDialog();
		if ((requestCode == Attributes.Webservices.ServiceCodes.KEY_CREATE_PWD)
				&& (responseObj != null)) {
			CreatePasswordModel cpm = (CreatePasswordModel) responseObj;
			/**
			 * checking Response 
			 */
			if (cpm.getStatus().equalsIgnoreCase("true")) {
				/**
				 * If Response success 
				 *  Show Toast 
				 *    Redirect to Login Screen 
				 */
				Toast.makeText(EnterPasswordActivity.this,
						"Password has been changed Successfully",
						Toast.LENGTH_LONG).show();
				// which is dereferenced here, so the starting intent needs a "which" extra; a
				// value other than "forgot" or "create" skips both branches and still navigates to
				// LoginActivity.
				if (which.equalsIgnoreCase("forgot")) {
					JSONObject jobj = new JSONObject();
					try {
						jobj.put("UserName", number);
						jobj.put("Success", "true");
					} catch (JSONException e) {

					}
				} else if (which.equalsIgnoreCase("create")) {
					JSONObject jobj = new JSONObject();
					try {
						jobj.put("UserName", number);
						jobj.put("Success", "true");
					} catch (JSONException e) {

					}
				}
				startActivity(new Intent(EnterPasswordActivity.this,
						LoginActivity.class));
				// finish removes this screen, so Back from LoginActivity does not return to the
				// password form.
				finish();
			} else {
				/**
				 * If Response Failed
				 *  Show Toast Message 
				 */
				Toast.makeText(EnterPasswordActivity.this,
						"Passwords do not match.Please try again.",
						Toast.LENGTH_LONG).show();
				// Any status other than "true", ignoring case, lands here and shows the mismatch
				// toast while the user stays on the form.
				if (which.equalsIgnoreCase("forgot")) {
					JSONObject jobj = new JSONObject();
					try {
						jobj.put("UserName", number);
						jobj.put("Failure", "true");
					} catch (JSONException e) {

					}
				} else if (which.equalsIgnoreCase("create")) {
					JSONObject jobj = new JSONObject();
					try {
						jobj.put("UserName", number);
						jobj.put("Failure", "true");
					} catch (JSONException e) {

					}
				}
			}
		}
	}

	/**
	 * reportActivityStart here and reportActivityStop in onStop are paired so Google Analytics
	 * sees each visible period of the screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(EnterPasswordActivity.this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(EnterPasswordActivity.this).reportActivityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
