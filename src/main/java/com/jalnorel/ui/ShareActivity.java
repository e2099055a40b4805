/*
 * Runs the refer-and-earn screen. On creation it posts a request for the user's referral code and
 * share texts. A successful reply stores them in preferences and shows the code. Click handlers
 * then read those stored texts to send to a specific messaging app, copy the shown code to the
 * clipboard, or open the contact-picking screen once READ_CONTACTS is granted. All Volley replies
 * come back to this same instance and are told apart by service code. A refused auth status opens
 * an alert whose OK clears preferences and returns to login.
 */
package com.jalnorel.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.jalnorel.utils.AlertBox;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.OnAlertListener;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.CouponCodeModel;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The one instance is the click, Volley response, Volley error and alert listener, so every
 * callback lands here and is routed by view id or service code.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, Response.Listener,
		Response.ErrorListener, OnAlertListener {
	
	Context context;
	ImageView facebook_share;
	ImageView twitter;
	ImageView sms;
	ImageView exit;
	ImageView share_message;
	TextView share_txt;
	TextView copy_text;
	TextView title_text;
	/**
	 * Holds the user id and builder sent with the request and the share texts; onResponse writes
	 * them and onClick reads them.
	 */
	PreferenceUtils pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup sits in one try, so if any step throws, the remaining steps, including
		// listener registration, are skipped and the screen has no click handlers.
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_fragment_share);
			pref = new PreferenceUtils(this);
			getActionBar().setTitle("Refer and Earn");

			facebook_share = (ImageView) findViewById(R.id.facebook);
			twitter = (ImageView) findViewById(R.id.twitter);
			sms = (ImageView) findViewById(R.id.sms);
			exit = (ImageView) findViewById(R.id.exit);
			share_message = (ImageView) findViewById(R.id.message_share);
			share_txt = (TextView) findViewById(R.id.share_marks);
			copy_text = (TextView) findViewById(R.id.copy);
			title_text = (TextView) findViewById(R.id.reward_text);

			// The request is asynchronous. Until its reply arrives, clicks use whatever share
			// texts the preferences already hold.
			callCouponCode();

			facebook_share.setOnClickListener(this);
			twitter.setOnClickListener(this);
			sms.setOnClickListener(this);
			share_message.setOnClickListener(this);
			exit.setOnClickListener(this);
			copy_text.setOnClickListener(this);
			share_txt.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.exit:
			finish();
			break;

		// The intent names one package, so startActivity throws when that app is absent; the catch
		// below handles it.
		case R.id.facebook:
			 
			{
				try {

					Intent shareIntent = new Intent();
					shareIntent.setPackage("com.facebook.katana");
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"http://link.example/share");
					startActivity(shareIntent);

				} catch (Exception e) {
					// Facebook app not available: open Facebook in the browser instead
					Intent shareIntent = new Intent(
							android.content.Intent.ACTION_SEND);

					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							pref.getFacebook());

					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://www.facebook.com/")));
				}
			}
			break;

		// Same package-targeted send as above, here with the stored twitter text; if the app is
		// absent the exception turns into an install prompt.
		case R.id.twitter:
			try {
				{
					Intent shareIntent = new Intent();
					shareIntent.setPackage("com.twitter.android"); 
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(
							android.content.Intent.EXTRA_TEXT,
							pref.getTwitter());
					startActivity(shareIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Kindly install Twitter first",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.message_share:
			Log.e("Message", "");
			try {
				// The contacts can only be read with READ_CONTACTS; the request's result
				// reaches onRequestPermissionsResult below.
				if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
					// Request code 100. The result callback does not check the code, so it treats
					// any permission result as this one.
					ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, 100);
					// Leaves the switch without opening contacts; onRequestPermissionsResult opens
					// them if the user grants.
					break;
				}
				Intent intent = new Intent(this,
						FetchingContactActivity.class);
				startActivity(intent);
				// Finishing here means that going back from the contact screen does not return to
				// this one.
				finish();
			} catch (ActivityNotFoundException e) {
			}
			break;

		// The view with id sms sends the stored whatsapp text to the whatsapp package, not to SMS.
		case R.id.sms:
			Intent whatsapp = new Intent(Intent.ACTION_SEND);
			whatsapp.setType("text/plain");
			whatsapp.setPackage("com.whatsapp");
			whatsapp.putExtra(Intent.EXTRA_TEXT, pref.getWhatsapp());
			try {
				startActivity(whatsapp);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "Kindly install Whatsapp first",
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(android.content.Context.CLIPBOARD_SERVICE);
			// Copies whatever share_txt shows: the code after a successful reply, otherwise the
			// layout's initial text.
			ClipData clip = ClipData.newPlainText("label", ""
					+ share_txt.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();

			break;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A cancelled request arrives with an empty grantResults and takes the else branch.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startActivity(new Intent(this, FetchingContactActivity.class));
			finish();
		} else {
			CommonUtils.toastMsg(this, "Until you grant the permission, we canot display the names");
		}
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the landing page and closes this screen, instead of returning to the
		// previous one.
		startActivity(new Intent(ShareActivity.this, LandingPageActivity.class));
		finish();
	}

	@Override
	public void onResponseHeaders(Map headers, int serviceCode) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Posts option, task, user id and builder, tagged KEY_COUPON_CODE so onResponse can route the
	 * reply. The progress dialog is shown only when a request is queued, and both callbacks close
	 * it. Offline, only an alert appears.
	 */
	private void callCouponCode() {
		Log.e("callCouponCode", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "ReferenceCode");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getCode");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_BUILDER, pref.getBuilder());

		Log.e("callCouponCode", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<CouponCodeModel> entityRequest = new EntityRequest<CouponCodeModel>(
					Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					this, this,
					Attributes.Webservices.ServiceCodes.KEY_COUPON_CODE,
					CouponCodeModel.class);
			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			// A 30000 ms timeout, 3 retries and backoff multiplier 1 keep every attempt at 30 s,
			// so the worst case is 4 × 30 s = 120 s before onErrorResponse.
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1));
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(entityRequest);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		CommonUtils.closeProgressDialog();
		// Stored share texts stay as they were, so the share buttons keep working with the older
		// values.
		CommonUtils.toastMsg(this, "Unable to get your code, please try again");
	}

	@Override
	public void onResponse(Object response, int serviceCode) {
		CommonUtils.closeProgressDialog();
		try {
			if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_COUPON_CODE) {
				if (response != null) {
					CouponCodeModel codeModel = (CouponCodeModel) response;

					// A true auth status with a non-null status saves the code and the three share
					// texts, then shows the code. A false one shows the server message in an alert
					// whose OK runs onOk.
					if (codeModel.getAuth_status().equals(true)) {
						if (codeModel.getStatus() != null) {
							pref.setCouponCode(codeModel.getCode());
							pref.setFacebook(codeModel.getFacebook());
							pref.setTwitter(codeModel.getTwitter());
							pref.setWhatsapp(codeModel.getWhatsapp());
							share_txt.setText(codeModel.getCode());
							title_text.setText("");
						}
					} else if (codeModel.getAuth_status().equals(false)) {
						new AlertBox(this, "OK", codeModel.getMessage()
								.toString(), this);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics sees when this screen is visible.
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

	@Override
	public void onOk() {
		// Clears every stored preference, then opens login with CLEAR_TOP and NEW_TASK and
		// finishes this screen, ending the session.
		pref.clearPrefrences();
		Intent intent = new Intent(ShareActivity.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
