/*
 * Lets a signed-in user send a free-text error report to the report-error web service. A click on
 * the report button checks for a user id and a message longer than five characters, and only then
 * does callReportErrorWS post the user id and message while a progress dialog is shown. onResponse
 * toasts the server message and closes the screen when the status is "true", and otherwise toasts
 * a generic error. A failed request only closes the dialog.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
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

public class ReportErrorActivity extends BaseActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener {
	
	PreferenceUtils pref;
	TextView txtUserName, txtDate;
	EditText edtErrorMsg;
	Button btnErrorReport;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_error);
		
		pref = new PreferenceUtils(this);
		
		// Google analytic code
		mTracker = AnalyticsA.getTracker();
		// Set screen name.
		mTracker.setScreenName("ReportErrorActivity");
		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		
		txtUserName = (TextView)findViewById(R.id.txtUserName);
		txtDate = (TextView)findViewById(R.id.txtDate);
		edtErrorMsg = (EditText)findViewById(R.id.edtErrorMsg);
		btnErrorReport = (Button)findViewById(R.id.btnErrorReport);
		
		btnErrorReport.setOnClickListener(this);
		
	}

	/**
	 * Only btnErrorReport is registered with this listener, so the view id is not checked.
	 */
	@Override
	public void onClick(View v) {
		// A null user id stops here with a login prompt, before the length check.
		if (pref.getUserId() != null) {
			// The length must exceed 5: "hello" (5 characters) is rejected and "hello!" (6) is
			// sent; spaces count too.
			if (edtErrorMsg.getText().length()>5) {
				callReportErrorWS();
			} else {
				Toast.makeText(this, "Please enter a valid error", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "Please login or register to use this service", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void callReportErrorWS() {
		 // When offline only an alert is shown, and no dialog is opened.
		 if(NetworkUtils.isOnline(this)){
			
			
			// The response is parsed as CreatePasswordModel, which supplies the status and message
			// read in onResponse.
			EntityRequest<CreatePasswordModel> entityRequest = new EntityRequest<CreatePasswordModel>(Method.POST,Attributes.Webservices.ReportErrorWS.KEY_SERVICE_URL,this,this,Attributes.Webservices.ServiceCodes.KEY_REPORT_ERROR,CreatePasswordModel.class);
			entityRequest.setShouldCache(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", pref.getUserId());
			// The message is read when the request is built, so edits made while it is in flight
			// are not sent.
			params.put("message", edtErrorMsg.getText().toString());
			entityRequest.setParams(params);
			// 30000 ms initial timeout and up to 3 retries, with the default backoff multiplier.
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else {			
				
				CommonUtils.Alert("Connect your internet",this);
		}
	}
	
	/**
	 * Failure only closes the dialog; the text stays in the field so the user can tap again.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int from) {		
		CommonUtils.closeProgressDialog();
	}
	
	@Override
	public void onResponse(Object response, int from) {
		CommonUtils.closeProgressDialog();
		if (from == Attributes.Webservices.ServiceCodes.KEY_REPORT_ERROR && response != null) {
			CreatePasswordModel model = (CreatePasswordModel) response;
			
			// Status is compared ignoring case, so "TRUE" also counts as success; on success the
			// toast is shown and the screen finishes.
			if (model.getStatus().equalsIgnoreCase("true")) {
				Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, "Some error occurred. Please try again",Toast.LENGTH_SHORT).show();
			}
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
