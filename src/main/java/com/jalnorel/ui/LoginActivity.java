/*
 * Runs the sign-in screen. When created it loads country codes from a web service and lets the
 * user pick one from a list dialog. It then checks the mobile number and password and posts them
 * to a login service. Both requests go through the Volley queue with this activity as listener, so
 * onResponse and onErrorResponse tell them apart by request code. A successful login writes the
 * user's id, name and profile to preferences, then opens the benchmark intro, the landing page or
 * board-and-class selection, depending on what the server returned.
 */
package com.jalnorel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.appsflyer.AppsFlyerLib;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.CountryCodeAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.CountryCodeModel;
import com.jalnorel.webservice.model.LoginModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener, Response.ErrorListener, View.OnTouchListener {
	Button btnLogin, btnSignup, btnContact;
	EditText txtUser, txtpass;
	TextView txtForgotPassword, txtSKIP, txtCreatePassword, txtSelectCountryCode;
	TextView txtTandC;
	/**
	 * Credentials captured by validatefields and read later by callLoginWS; onResponse also stores
	 * phoneNumber as the user name and mobile.
	 */
	String password;
	String phoneNumber;
	String code;
	ImageView title;
	/**
	 * The country code picker currently on screen, kept as a field so the item click listener can
	 * dismiss it.
	 */
	Dialog dialog;

	ListView listSelectCountryCode;
	Spinner spinner;
	LinearLayout mainLayout;
	TextView conditoin;
	CheckBox chckKeeploggedin;

	PreferenceUtils pref;

	private Tracker mTracker;
	/********************************
	 * COUNTRY CODE
	 *********************************/
	private ArrayList<CountryCodeModel.CountryCodeResponseModel> countryCodeList;
	/**
	 * Stays null until a country code response with data arrives; the picker dialog binds whatever
	 * adapter is set when it opens.
	 */
	private CountryCodeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_login);
			pref = new PreferenceUtils(this);

			// Reports a screen view named LoginActivity each time the activity is created.
			mTracker = AnalyticsA.getTracker();
			mTracker.setScreenName("LoginActivity");

			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
			txtUser = (EditText) findViewById(R.id.txtUser);
			txtpass = (EditText) findViewById(R.id.txtpass);

			txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);

			txtCreatePassword = (TextView) findViewById(R.id.txtCreatePassword);

			txtTandC = (TextView) findViewById(R.id.txtTandC);
			txtSelectCountryCode = (TextView) findViewById(R.id.txtSelectCountryCode);
			txtSKIP = (TextView) findViewById(R.id.txtSKIP);

			txtSelectCountryCode.setOnClickListener(this);
			txtCreatePassword.setOnClickListener(this);
			txtForgotPassword.setOnClickListener(this);
			txtSKIP.setOnClickListener(this);
			// Touches on the background layout hide the soft keyboard through onTouch.
			mainLayout.setOnTouchListener(this);
			// Country codes are requested as soon as the listeners are set; the response fills
			// countryCodeList and adapter for the picker.
			callCountryCodeWS();

			btnLogin = (Button) findViewById(R.id.btnLogin);
			btnSignup = (Button) findViewById(R.id.btn_signup);

			btnLogin.setOnClickListener(this);
			btnSignup.setOnClickListener(this);
			// The terms label is rendered from an HTML link, and LinkMovementMethod makes that
			// link open when tapped instead of staying styled text.
			txtTandC.setText(Html
					.fromHtml("<a href=\"https://www.studyhub.example/terms-and-conditions/\">Terms & Conditions</a> "));
			txtTandC.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Returns whether the keyboard was actually hidden, so the touch counts as consumed only
		// in that case.
		return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Checks run in order: both fields non-empty, then CommonUtils.isMobileNoValid on the number,
	 * and only then the login call. For example, an empty password stops at the first check with
	 * the mobile-and-password toast, while a filled password with a rejected number gets the
	 * valid-number toast.
	 */
	private void validatefields() {
		Log.e("validateSignup", "true");
		if (txtUser.getText().length() > 0 && txtpass.getText().length() > 0) {
			// The values are copied into fields because the login request and its response handler
			// read them after this method returns.
			phoneNumber = txtUser.getText().toString();
			password = txtpass.getText().toString();
			boolean isValidMobileNo = CommonUtils.isMobileNoValid(phoneNumber);
			if (isValidMobileNo) {
				callLoginWS();
			} else
				Toast.makeText(this, "Please Enter a Valid Mobile Number",
						Toast.LENGTH_LONG).show();

		} else
			Toast.makeText(this,
					"Please check your Mobile number and Password",
					Toast.LENGTH_LONG).show();
	}

	// fire a webservice to get the country code
	private void callCountryCodeWS() {

		// With no connection only an alert is shown and nothing is retried, so the picker has no
		// adapter until the screen is created again.
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<CountryCodeModel> jr = new EntityRequest<CountryCodeModel>(
					Request.Method.POST,
					Attributes.Webservices.CountryCode.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE,
					CountryCodeModel.class);

			// A 30 second first timeout with up to three retries; with the default backoff
			// multiplier of 1 each retry doubles the timeout, giving 30, 60, 120 and 240 seconds.
			jr.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The progress dialog opened here is closed in onResponse or onErrorResponse,
			// whichever Volley calls.
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(jr);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	private void callLoginWS() {
		// Form parameters carry the number and password set by validatefields, keyed by the login
		// service's field names.
		Map<String, String> loginParams = new HashMap<String, String>();

		loginParams.put(Attributes.Webservices.LoginWS.KEY_LOGIN_USERNAME,
				phoneNumber);
		loginParams.put(Attributes.Webservices.LoginWS.KEY_LOGIN_PASSWORD,
				password);

		if (NetworkUtils.isOnline(this)) {
			EntityRequest<LoginModel> jr = new EntityRequest<LoginModel>(
					Request.Method.POST,
					Attributes.Webservices.LoginWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_LOGIN,
					LoginModel.class);
			// Caching is off so Volley never hands back a stored response for a login attempt.
			jr.setShouldCache(false);
			jr.setParams(loginParams);
			jr.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(jr);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btnLogin:
			// Fires the Done editor action on the password field before validation, the same
			// action the keyboard's Done key triggers.
			txtpass.onEditorAction(EditorInfo.IME_ACTION_DONE);
			validatefields();
			break;
		case R.id.btn_signup:
			intent = new Intent(LoginActivity.this, SignupActivity.class);
			startActivity(intent);
			// Signup replaces this screen, so Back from signup does not return here.
			finish();
			break;
		case R.id.txtForgotPassword:
			Intent intent5 = new Intent(this, CreatePasswordActivity.class);
			// Forgot and create open the same CreatePasswordActivity and differ only in the which
			// extra; this screen stays underneath.
			intent5.putExtra("which", "forgot");
			startActivity(intent5);
			break;
		case R.id.txtCreatePassword:

			Intent i = new Intent(LoginActivity.this,
					CreatePasswordActivity.class);
			i.putExtra("which", "create");
			startActivity(i);
			break;
		case R.id.txtSelectCountryCode:
			showcustomdialog();
			break;
		case R.id.txtSKIP:
			JSONObject objSkip = new JSONObject();
			try {
				objSkip.put("Skip", "Guest User");
			} catch (JSONException e) {
			}
			// Guest access skips login and opens board and class selection without finishing this
			// screen.
			Intent intent1 = new Intent(this, SelectBoardClassActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	public void showcustomdialog() {
		// A new dialog is built on each tap and bound to the adapter from the country code
		// response.
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setTitle("Select Country Code");
		dialog.setContentView(R.layout.dialog_selct_country_code);
		listSelectCountryCode = (ListView) dialog
				.findViewById(R.id.listSelectCountryCode);
		listSelectCountryCode.setAdapter(adapter);
		listSelectCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long Id) {
				// Position indexes countryCodeList directly, which matches the rows because the
				// adapter was built from that same list.
				txtSelectCountryCode.setText(countryCodeList.get(position).getCode());
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * One handler serves both requests and ignores the request code, so a failed country code load
	 * and a failed login show the same alert.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Something went wrong. Please try again", LoginActivity.this);
		Log.e("error", error.toString());
	}

	/*
	 * success result of the country code and login webservices
	 */
	@Override
	public void onResponse(Object response, int requestCode) {
		// Closed before the try so the progress dialog goes away for either request, even if
		// handling below throws.
		CommonUtils.closeProgressDialog();
		try {
			if (requestCode == Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE) {
				if (response != null) {
					Log.e("countrycode", response.toString());
					CountryCodeModel model = (CountryCodeModel) response;
					if (model.getData() != null) {
						// A fresh list and adapter replace any earlier ones; a response without
						// data leaves the previous list and adapter untouched.
						countryCodeList = new ArrayList<CountryCodeModel.CountryCodeResponseModel>();
						countryCodeList.addAll(model.getData());
						adapter = new CountryCodeAdapter(this, countryCodeList);
					}
				}
			}

			else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_LOGIN) {

				if (response != null) {
					Log.e("Login", response.toString());
					LoginModel loginresult = (LoginModel) response;
					// Success is the status string true in any letter case; anything else shows
					// the server's message as a toast.
					if (loginresult.getStatus().equalsIgnoreCase("true")) {

						JSONObject obj = new JSONObject();
						try {
							obj.put("UserName", phoneNumber);
						} catch (JSONException e1) {
						}

						Map<String, Object> loginEventValues = new HashMap<String, Object>();
						loginEventValues.put("UserName", phoneNumber);
						AppsFlyerLib.trackEvent(
								LoginActivity.this, "af_login", loginEventValues);

						// Identity and login status are saved before the profile check, so they
						// are kept whichever screen comes next.
						pref.setUserId(loginresult.getUserID());
						pref.setUserName(phoneNumber);
						pref.setBuilder(loginresult.getBuilder().toString()
								.trim());
						pref.setLoginStatus(true);

						// Board and class must both be non-empty; otherwise the user goes on to
						// board and class selection.
						if (loginresult.getBoard() != null
								&& loginresult.getBoard().length() > 0
										&& loginresult.getClassID() != null
								&& loginresult.getClassID().length() > 0) {

							// The board is stored lowercased in three preferences and the class id
							// in two, so the profile and temp values start out equal.
							pref.setBoardName(loginresult.getBoard()
									.toString().toLowerCase());
							pref.setProfileBoard(loginresult.getBoard()
									.toString().toLowerCase());
							pref.setProfileClass(loginresult.getClassID());
							pref.setProfileClassName(loginresult
									.getClass_name());
							pref.setTempBoard(loginresult.getBoard().toString()
									.toLowerCase());
							pref.setTempClass(loginresult.getClassID());

							try {
								obj.put("Username", pref.getUserName());
								obj.put(
										"Board Name",
										loginresult.getBoard().toString()
												.toLowerCase());
							} catch (JSONException e1) {
							}

							JSONObject userObj = new JSONObject();
							try {
								userObj.put("Username", pref.getUserName());
								userObj.put("Class Name",
										loginresult.getClass_name());
							} catch (JSONException e1) {
							}

							// Benchmark 0 stores false and opens the intro, and 1 stores true and
							// opens the landing page; any other value starts nothing and leaves
							// this screen open.
							if (loginresult.getBenchmark() == 0) {
								pref.setBenchMarkStatus(false);
								Intent intent = new Intent(this,
										BenchmarkIntroActivity.class);
								// CLEAR_TASK with NEW_TASK removes the current task's activities,
								// this one included, so Back from the next screen cannot return to
								// login.
								intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TASK
										| intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
							} else if (loginresult.getBenchmark() == 1) {
								pref.setBenchMarkStatus(true);
								Intent intent = new Intent(this,
										LandingPageActivity.class);
								intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TASK
										| intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
							}
						} else {
							Intent intent = new Intent(this,
									SelectBoardClassActivity.class);
							intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TASK
									| intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						}

					} else {
						Toast.makeText(this, loginresult.getMessage().toString(),
								Toast.LENGTH_SHORT).show();
						JSONObject obj = new JSONObject();
					}
					// Mobile and country code are saved after every login reply with a non-null
					// body, whether the status was true or not; the code is whatever text the
					// selector shows.
					pref.setMobile(phoneNumber);
					pref.setCountryCode(txtSelectCountryCode
							.getText().toString());

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponseHeaders(Map headers, int statusCode) {
	}

	/**
	 * Start and stop are reported to Google Analytics for its automatic activity tracking.
	 */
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

	/**
	 * This and the following overrides only call the base class; no fields are written to the
	 * saved state, so a recreated screen runs onCreate again and refetches the country codes.
	 */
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
