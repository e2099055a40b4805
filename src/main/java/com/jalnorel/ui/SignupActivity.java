/*
 * Registers a new user. On creation it fetches the country-code list that feeds the picker dialog.
 * Tapping sign up checks the form fields in a fixed order. If all pass, it asks the server for an
 * OTP using the phone number and the chosen country code. A successful OTP reply saves the profile
 * to preferences and opens the OTP screen with the password as an extra. Every request reports to
 * the same onResponse, which branches on service code. The sign-up branch stores the user id and
 * login status, then moves on to board selection.
 */
package com.jalnorel.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.jalnorel.webservice.model.OtpModel;
import com.jalnorel.webservice.model.SignUpModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click, Volley response and Volley error listener, so all three services' replies arrive
 * in the same two callbacks.
 */
public class SignupActivity extends BaseActivity implements View.OnClickListener, Response.Listener,
		Response.ErrorListener {

	private EditText edtname;
	private EditText edtemail;
	private EditText edtcity;
	EditText edtMobileNumber, edtPassword, edtPassConfirm, edtEnterOtp, edtEnterReferralCode;
	TextView txtSelectCountryCode, txtEnterOtp, txtReferral, txtTandC;
	Button btnSignup, btnLogin, btnSubmitOtp;
	ImageView imgClosePopUp;
	/**
	 * validatefields copies the form into these fields on each sign-up tap. callOTPservice,
	 * SaveData and the sign-up reply read them later, so they hold the values from the last tap.
	 */
	String phoneNumber, name, email, city, password, rePassword, referral_code, otp, platform, deviceName;
	ListView listSelectCountryCode;
	Dialog dialog, dialogOtp;
	/**
	 * Both stay null until the country-code reply arrives; the picker dialog uses them.
	 */
	private ArrayList<CountryCodeModel.CountryCodeResponseModel> countryCodeList;
	private CountryCodeAdapter adapter;
	Uri uriSms;
	Cursor cursor;

	PreferenceUtils pref;
	private Tracker mTracker;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_signup);

			// Sends one screen-view hit each time the activity is created.
			mTracker = AnalyticsA.getTracker();
			mTracker.setScreenName("SignupActivity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			pref = new PreferenceUtils(SignupActivity.this);
			edtname = (EditText) findViewById(R.id.edtname);
			edtemail = (EditText) findViewById(R.id.edtemail);
			edtcity = (EditText) findViewById(R.id.edtcity);
			edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
			edtPassword = (EditText) findViewById(R.id.edtPassword);
			edtPassConfirm = (EditText) findViewById(R.id.edtPassConfirm);
			txtTandC = (TextView) findViewById(R.id.txtTandC);

			txtSelectCountryCode = (TextView) findViewById(R.id.txt_selectCountryCode);
			btnLogin = (Button) findViewById(R.id.btnLogin);
			btnSignup = (Button) findViewById(R.id.btnSignUp);

			// Requested before listeners are set. A picker opened before the reply gets a null
			// adapter and shows no entries.
			callCountryCodeWS();

			txtSelectCountryCode.setOnClickListener(this);
			btnLogin.setOnClickListener(this);
			btnSignup.setOnClickListener(this);

			deviceName = Build.BRAND + " " + Build.DEVICE;
			// For example, SDK level 23 gives "Android23".
			platform = "Android" + Build.VERSION.SDK_INT;

			txtTandC.setText(Html.fromHtml("<a href=\"" + "https://www.learnapp.example/terms-and-conditions/" + "\">"
					+ "Terms & Conditions" + "</a> "));
			// Without LinkMovementMethod the HTML anchor would render but would not respond to
			// taps.
			txtTandC.setMovementMethod(LinkMovementMethod.getInstance());
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnLogin:

			startActivity(new Intent(SignupActivity.this, LoginActivity.class));
			finish();
			break;

		case R.id.btnSignUp:

			validatefields();

			break;

		case R.id.txt_selectCountryCode:
			Log.e("countrytxt clicked", "true");
			showcustomdialog();
			break;
		}
	}

	/**
	 * Builds a new dialog on each tap. A row click writes that entry's code into
	 * txtSelectCountryCode, and the OTP request and SaveData later read it from there.
	 */
	public void showcustomdialog() {
		try {
			dialog = new Dialog(this, R.style.cust_dialog);
			dialog.setTitle("Select Country Code");
			dialog.setContentView(R.layout.dialog_selct_country_code);
			listSelectCountryCode = (ListView) dialog.findViewById(R.id.listSelectCountryCode);

			listSelectCountryCode.setAdapter(adapter);

			listSelectCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.e("countrydialogclick", "true");
					// The adapter was built from this same list, so a row position is also its
					// index here.
					txtSelectCountryCode.setText(countryCodeList.get(position).getCode());
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks stop at the first failure and show one toast: name not blank, mobile valid, email not
	 * blank and valid, city not blank, both passwords non-empty and equal. Only a full pass calls
	 * callOTPservice. Name, email and city are trimmed for the check, but passwords are not, so
	 * "abc " and "abc" do not match.
	 */
	public void validatefields() {
		try {

			phoneNumber = edtMobileNumber.getText().toString();
			password = edtPassword.getText().toString();
			rePassword = edtPassConfirm.getText().toString();
			name = edtname.getText().toString();
			email = edtemail.getText().toString();
			city = edtcity.getText().toString();

			if (name.trim().length() > 0) {
				// isMobileNoValid is called before the length test, so it also receives empty
				// input.
				if (CommonUtils.isMobileNoValid(phoneNumber) && phoneNumber.length() > 0) {
					Log.e("validmobileno", "true");
					
					
					
					if (email.trim().length() > 0) {
						if(CommonUtils.isEmailValid(email)){
							if(city.trim().length()>0){
								if (password.length() > 0 && rePassword.length() > 0) {
									Log.e("password not empty", "true");
									if (password.equals(rePassword)) {
										callOTPservice();
									} else {
										Toast.makeText(SignupActivity.this, "The passwords do not match. Please try again",
												Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(SignupActivity.this, "Please enter password", Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(SignupActivity.this, "Please enter a city", Toast.LENGTH_LONG).show();
							}
							
						}else{
							Toast.makeText(SignupActivity.this, "Please enter a valid Email", Toast.LENGTH_LONG).show();
						}
						
					} else {
						Toast.makeText(SignupActivity.this, "Please enter a valid Email", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(SignupActivity.this, "Please enter a valid Mobile Number", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(SignupActivity.this, "Please enter your Name", Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponseHeaders(Map headers, int serviceCode) {

	}
	/**
	 * Username is set to the phone number, and benchmark status starts false. The password goes to
	 * the OTP screen only as an intent extra and is not stored here. This screen is not finished,
	 * so it stays beneath the OTP screen.
	 */
	private void SaveData() {

		pref.setName(name);
		pref.setEmail(email);
		pref.setCity(city);
		pref.setMobile(phoneNumber);
		pref.setUserName(phoneNumber);
		pref.setCountryCode(txtSelectCountryCode.getText().toString());
		pref.setBenchMarkStatus(false);
		Intent n = new Intent(SignupActivity.this, OtpActivity.class);
		n.putExtra("password", password);
		startActivity(n);
	}

	private void callCountryCodeWS() {
		try {
			if (NetworkUtils.isOnline(this)) {
				// Posts with no parameters and the same 30 s, 3-retry policy; the reply is routed
				// by KEY_COUNTRY_CODE.
				EntityRequest<CountryCodeModel> entityRequest = new EntityRequest<CountryCodeModel>(Request.Method.POST,
						Attributes.Webservices.CountryCode.KEY_SERVICE_URL, this, this,
						Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE, CountryCodeModel.class);
				entityRequest.setShouldCache(false);
				entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1));
				CommonUtils.showProgressDialog(this);
				VollyRequest.getRequestQueue(this).add(entityRequest);
			} else {
				CommonUtils.Alert("Connect your internet", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void callOTPservice() {
		try {
			Log.e("otpservice", "called");
			HashMap<String, String> otp_params = new HashMap<String, String>();
			otp_params.put(Attributes.Webservices.OTPWS.KEY_OTP_USERNAME, phoneNumber);
			// Sends whatever the country-code view currently shows, including its initial text if
			// no entry was picked.
			otp_params.put(Attributes.Webservices.OTPWS.KEY_OTP_CODE, txtSelectCountryCode.getText().toString());

			Log.e("otpparams", otp_params.toString());

			if (NetworkUtils.isOnline(this)) {
				EntityRequest<OtpModel> entityRequest = new EntityRequest<OtpModel>(Request.Method.POST,
						Attributes.Webservices.OTPWS.KEY_SERVICE_URL, this, this,
						Attributes.Webservices.ServiceCodes.KEY_OTP, OtpModel.class);
				entityRequest.setShouldCache(false);
				entityRequest.setParams(otp_params);
				entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1));
				CommonUtils.showProgressDialog(this);
				VollyRequest.getRequestQueue(this).add(entityRequest);
			} else {
				CommonUtils.Alert("Connect your internet", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		// Handles failures from every service alike, with no branch on serviceCode.
		CommonUtils.closeProgressDialog();
		Log.e("errorSignup", error.toString());
		Toast.makeText(SignupActivity.this, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onResponse(Object response, int serviceCode) {
		// The dialog is closed before branching, so it is dismissed for every service's reply.
		CommonUtils.closeProgressDialog();
		try {
			if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_SIGNUP) {
				if (response != null) {
					Log.e("signup", response.toString());
					SignUpModel signUpModel = (SignUpModel) response;

					// Status is compared as a string, and values other than "true" or "false" do
					// nothing. On "true" it logs an af_login event with the phone number, saves
					// the user id, login status and trimmed builder, then opens board selection in
					// a cleared task.
					if (signUpModel.getStatus().equals("true")) {
						 JSONObject properties = new JSONObject();
						    try {
						        properties.put("Username", phoneNumber);
						    } catch (JSONException e) { }
						Map<String, Object> eventValue = new HashMap<String, Object>();
						eventValue.put("UserName", phoneNumber);
						AppsFlyerLib.trackEvent(this, "af_login", eventValue);
						pref.setUserId(signUpModel.getUserID());
						pref.setLoginStatus(true);
						pref.setBuilder(signUpModel.getBuilder().toString().trim());
						Intent i = new Intent(SignupActivity.this, SelectBoardClassActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						finish();

					} else if (signUpModel.getStatus().equals("false")) {
						JSONObject properties = new JSONObject();
					    try {
					        properties.put("Username", phoneNumber);
					    } catch (JSONException e) { }
						Toast.makeText(SignupActivity.this, signUpModel.getMessage(), Toast.LENGTH_LONG).show();

					}
				}

			} else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_OTP) {
				if (response != null) {
					Log.e("OTP", response.toString());
					OtpModel otpModel = (OtpModel) response;
					// Comparison ignores case, so "TRUE" also passes. Any other status is treated
					// as an existing account.
					if (otpModel.getStatus().equalsIgnoreCase("true")) {
						SaveData();
					} else {
						Toast.makeText(SignupActivity.this, "You have already registered, Please Login to continue",
								Toast.LENGTH_LONG).show();
						JSONObject properties = new JSONObject();
					    try {
					        properties.put("Username", phoneNumber);
					    } catch (JSONException e) { }
					}
				}
			} else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE) {
				if (response != null) {
					Log.e("countrycode", response.toString());
					CountryCodeModel countryCodeModel = (CountryCodeModel) response;
					if (countryCodeModel.getData() != null) {

						// Each reply rebuilds the list from scratch, so repeated replies do not
						// duplicate entries.
						countryCodeList = new ArrayList<CountryCodeModel.CountryCodeResponseModel>();

						for (int i = 0; i < countryCodeModel.getData().size(); i++) {
							CountryCodeModel.CountryCodeResponseModel model = countryCodeModel
									.getData().get(i);
							countryCodeList.add(model);
						}

						// Replaces the adapter; a dialog that is already open keeps the one it was
						// given.
						adapter = new CountryCodeAdapter(SignupActivity.this, countryCodeList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {

		super.onStart();
		// Paired with reportActivityStop in onStop to track when this screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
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
}
