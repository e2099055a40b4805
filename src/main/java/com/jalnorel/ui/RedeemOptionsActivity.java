/*
 * Shows two redeem choices, bank transfer and vouchers, and routes a tap on either by status
 * fields fetched from the banner web service. onCreate binds the views, wires the click listeners
 * and calls callBannerWS. onResponse stores the bank and coupon status, the bank account flag and
 * the two block messages. onClick reads those fields, and until the response has set a status,
 * taps on that option do nothing. An "unblock" status opens the matching flow; any other status
 * saves the block message to preferences and opens BlockRedeemActivity.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BankDetailsActivity;
import com.jalnorel.baseactivities.BankTransferActivity;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.utils.CommonMethods;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.ProductListModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class shows the user's redeem options:
 * bank transfer and vouchers
 */
public class RedeemOptionsActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener, Response.ErrorListener{
	PreferenceUtils pref;
	TextView recharge_btn;
	TextView voucher_btn;
	ImageView recharge_img;
	ImageView voucher_img;
	TextView tnc;
	private Tracker mTracker;
	/**
	 * Null until onResponse sets them from the banner response; onClick treats null as not loaded
	 * and ignores the tap.
	 */
	private String Coupon_status;
	private String Bank_status;
	/**
	 * When true, an unblocked bank option opens BankTransferActivity, otherwise
	 * BankDetailsActivity; it stays false until the response sets it.
	 */
	private boolean Bank_account_status;
	
	/**
	 * Passed to the block screen through preferences; onResponse replaces a null value with an
	 * empty string.
	 */
	private String bank_block_text;
	private String coupon_block_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	// Everything, including super.onCreate, runs inside this try, so an exception during setup is
	// printed and the remaining steps, such as the listeners and the banner request, are skipped.
	try {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem_voucher);
		getActionBar().setTitle("Redeem Vouchers");
		recharge_btn = (TextView)findViewById(R.id.rechargebtn);
		voucher_btn = (TextView)findViewById(R.id.voucherbtn);
		recharge_img = (ImageView)findViewById(R.id.rechargeimg);
		voucher_img = (ImageView)findViewById(R.id.voucherimg);
		tnc = (TextView)findViewById(R.id.tncs);
		
		pref = new PreferenceUtils(this);

		// Google analytic code
		mTracker = AnalyticsA.getTracker();
		// Set screen name.
		mTracker.setScreenName("RedeemOptionActivity");
		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());


		JSONObject jobj = new JSONObject();

		try {
			jobj.put("UserName", pref.getUserName());
		} catch (JSONException e) {
		}

				
		recharge_img.setOnClickListener(this);
		voucher_img.setOnClickListener(this);
		recharge_btn.setOnClickListener(this);
		voucher_btn.setOnClickListener(this);
		tnc.setOnClickListener(this);
		
		// Both voucher views are made visible here whatever the layout sets.
		voucher_btn.setVisibility(View.VISIBLE);
		voucher_img.setVisibility(View.VISIBLE);
		
		// Called last, after all listeners are set; taps made before its response arrives find
		// null statuses and are ignored.
		callBannerWS();
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Button and image fall through to one branch, so either opens the same flow.
		case R.id.rechargebtn:
		case R.id.rechargeimg:
		
			if(Bank_status == null)
				break;
			// The match is exact and case-sensitive after the trim in onResponse, so "Unblock" or
			// "blocked" both take the block branch.
			if(Bank_status.equals("unblock"))
			{
				if(Bank_account_status)
				{
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("UserName", pref.getUserName());
				} catch (JSONException e) {
				}
			
				Intent bankTransfer = new Intent(
						RedeemOptionsActivity.this,
						BankTransferActivity.class);
				startActivity(bankTransfer);
			}
				else
				{
					CommonMethods.IntentActivity(this, BankDetailsActivity.class);
				}
			}
			else
			{
				// The block message is saved to preferences before the block screen is opened.
				pref.setEventText(bank_block_text);
				CommonMethods.IntentActivity(this, BlockRedeemActivity.class);
			}
			break;

		case R.id.voucherbtn:
		case R.id.voucherimg:
			
			if(Coupon_status == null)
				break;
			// Unlike the bank branch there is no account check: an unblocked coupon status opens
			// ProductListActivity directly.
			if(Coupon_status.equals("unblock"))
			{
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("UserName", pref.getUserName());
				} catch (JSONException e) {
				}
				
				startActivity(new Intent(RedeemOptionsActivity.this,ProductListActivity.class));
				
			}
			else
			{
				pref.setEventText(coupon_block_text);
				CommonMethods.IntentActivity(this, BlockRedeemActivity.class);
				
			}
			break;
		
		case R.id.tncs:
			// The terms screen opens without any status check, even before the banner response
			// arrives.
			startActivity(new Intent(RedeemOptionsActivity.this,WalletInformationActivity.class));
			break;

		default:
			break;
		}

	}

	
	
	public void callBannerWS() {
		try {
			
			Log.e("getCategoryWS", "service called");
			Map<String, String> params = new HashMap<String, String>();
			// Posts the banner service name with the builder and user id from preferences; the
			// reply carries the redeem status fields read in onResponse.
			params.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_SERVICE, "banner");
			params.put("builder", pref.getBuilder());
			params.put("user_id", pref.getUserId());
			
		
			Log.e("categoryParams", params.toString());
			if (NetworkUtils.isOnline(this)) {
	
				// Parsed into ProductListModel and tagged KEY_VOUCHER_BANNER so onResponse can
				// tell it apart, with a 30000 ms timeout and up to 3 retries.
				EntityRequest<ProductListModel> entityRequest = new EntityRequest<ProductListModel>( Method.POST, Attributes.Webservices.GetCilverWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_VOUCHER_BANNER, ProductListModel.class);
				entityRequest.setShouldCache(false);
				entityRequest.setParams(params);
				entityRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	
				// Opened before queueing and closed at the start of both callbacks.
				CommonUtils.showProgressDialog(this);
				VollyRequest.getRequestQueue(this).add(entityRequest);
	
			} else {
	
				CommonUtils.Alert("Connect your internet ", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * On failure the statuses stay null, and callBannerWS is called only from onCreate, so both
	 * redeem options keep ignoring taps until the screen is created again.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int from) {
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Could not load redeem options, please try again", RedeemOptionsActivity.this);
	}

	@Override
	public void onResponse(Object response, int from) {
		CommonUtils.closeProgressDialog();
		try {
			if (from == Attributes.Webservices.ServiceCodes.KEY_VOUCHER_BANNER) {
				ProductListModel model = (ProductListModel)response;
				// trim() removes surrounding whitespace so the exact match in onClick can succeed;
				// a null response or null status throws, is printed by the catch, and leaves the
				// fields after it unset.
				Bank_status = model.getBank_status().trim();
				Bank_account_status = model.isBank_account_status();
				Coupon_status = model.getCoupon_status().trim();
				// Null block texts become "" so setEventText never receives null from here.
				bank_block_text = model.getBank_block_text()!=null ? model.getBank_block_text():"";
				coupon_block_text = model.getCoupon_block_text()!=null ? model.getCoupon_block_text():"";
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}		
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

	@Override
	public void onResponseHeaders(Map headers, int Tag) {
		
	}
	
}
