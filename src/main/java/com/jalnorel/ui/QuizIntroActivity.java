/*
 * Shows the quiz rules together with the user's quiz state, fetched from a web service: a start
 * button, a report link, or a note that the quiz is done, inactive or over. onCreate sends a
 * screen view, binds the views and posts the state request. onResponse maps the returned status
 * onto the visibility of those five views and fills in the rule texts. Both buttons open the next
 * screen and finish this one.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.jalnorel.webservice.model.QuizCompleteModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class QuizIntroActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener, Response.ErrorListener {
	/**
	 * btnStart, report, quiz_completed, quiz_inactive and quiz_over are switched together in
	 * onResponse, with all five set for each recognised status.
	 */
	TextView btnStart, rule1, rule2, rule3, rule4, rule5, rule6, quiz_completed,
			quiz_inactive, quiz_over, report;
	PreferenceUtils pref;
	private Tracker mTracker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_instructions);
		
		mTracker = AnalyticsA.getTracker();
        // Set screen name.
        mTracker.setScreenName( "QuizIntroActivity");
        // Send a screen view.
        mTracker.send( new HitBuilders.ScreenViewBuilder().build() );
		getActionBar().setTitle("Quiz Rules");
		pref = new PreferenceUtils(this);
		btnStart = (TextView) findViewById(R.id.start_quiz);
		rule1 = (TextView) findViewById(R.id.rule1);
		rule2 = (TextView) findViewById(R.id.rule2);
		rule3 = (TextView) findViewById(R.id.rule3);
		rule4 = (TextView) findViewById(R.id.rule4);
		rule6 = (TextView) findViewById(R.id.rule6);
		quiz_completed = (TextView) findViewById(R.id.completed);
		quiz_over = (TextView) findViewById(R.id.disabled);
		quiz_inactive = (TextView) findViewById(R.id.inactive);
		report = (TextView) findViewById(R.id.view_report);
		btnStart.setOnClickListener(this);
		report.setOnClickListener(this);
		callQuizStartWS();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_quiz:
			Intent intent = new Intent(QuizIntroActivity.this,
					QuizActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.view_report:
			Intent intent1 = new Intent(QuizIntroActivity.this,
					QuizResultActivity.class);
			startActivity(intent1);
			finish();
			break;
		}
	}

	private void callQuizStartWS() {

		Log.e("callQuizStartWS", "service called");

		Map<String, String> params = new HashMap<String, String>();
		// Asks for testDetails for the stored user, and the reply is tagged KEY_QUIZ_INTRUCTION.
		params.put(Attributes.Webservices.QuizWS.KEY_QUIZ_TYPE, "testDetails");
		params.put(Attributes.Webservices.QuizWS.KEY_QUIZ_USER_ID,
				pref.getUserId());

		Log.e("callQuizStartWSParams", params.toString());

		if (NetworkUtils.isOnline(QuizIntroActivity.this)) {

			EntityRequest<QuizCompleteModel> request = new EntityRequest<QuizCompleteModel>(
					Method.POST,
					Attributes.Webservices.QuizWS.KEY_SERVICE_URL,
					QuizIntroActivity.this, this,
					Attributes.Webservices.ServiceCodes.KEY_QUIZ_INTRUCTION,
					QuizCompleteModel.class);

			request.setShouldCache(false);
			request.setParams(params);
			// The timeout doubles after each failure (30, 60, 120, 240 s) across one try plus
			// three retries.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

			CommonUtils.showProgressDialog(QuizIntroActivity.this);

			VollyRequest.getRequestQueue(this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet", QuizIntroActivity.this);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		// On error every view keeps its layout visibility and text.
		CommonUtils.closeProgressDialog();

	}

	@Override
	public void onResponse(Object responseObject, int statusCode) {

		// Unlike the other screens, the progress dialog is closed at the end of the matching case,
		// after the views are updated.
		switch (statusCode) {
		case Attributes.Webservices.ServiceCodes.KEY_QUIZ_INTRUCTION:

			if (responseObject != null) {

				QuizCompleteModel responseObject2 = (QuizCompleteModel) responseObject;
				// Worked mapping: Completed shows the report link and the completed note, true
				// shows only the start button, false shows the inactive note, and disabled shows
				// the over note. Matching ignores case, and any other value leaves the five views
				// as they were.
				if (responseObject2.getStatus().equalsIgnoreCase("Completed")) {
					btnStart.setVisibility(View.GONE);
					report.setVisibility(View.VISIBLE);
					quiz_completed.setVisibility(View.VISIBLE);
					quiz_inactive.setVisibility(View.GONE);
					quiz_over.setVisibility(View.GONE);
				} else if (responseObject2.getStatus().equalsIgnoreCase("true")) {
					btnStart.setVisibility(View.VISIBLE);
					report.setVisibility(View.GONE);
					quiz_completed.setVisibility(View.GONE);
					quiz_inactive.setVisibility(View.GONE);
					quiz_over.setVisibility(View.GONE);

				} else if (responseObject2.getStatus()
						.equalsIgnoreCase("false")) {

					btnStart.setVisibility(View.GONE);
					report.setVisibility(View.GONE);
					quiz_completed.setVisibility(View.GONE);
					quiz_inactive.setVisibility(View.VISIBLE);
					quiz_over.setVisibility(View.GONE);
				} else if (responseObject2.getStatus()
						.equalsIgnoreCase("disabled")) {

					btnStart.setVisibility(View.GONE);
					report.setVisibility(View.GONE);
					quiz_completed.setVisibility(View.GONE);
					quiz_inactive.setVisibility(View.GONE);
					quiz_over.setVisibility(View.VISIBLE);
				}
				// The rule views are made visible for every non-null reply, whatever the status.
				rule1.setVisibility(View.VISIBLE);
				rule2.setVisibility(View.VISIBLE);
				rule3.setVisibility(View.VISIBLE);
				rule4.setVisibility(View.VISIBLE);
				rule6.setVisibility(View.VISIBLE);
				rule1.setText(responseObject2.getRule1());
				rule2.setText(responseObject2.getRule2());
				rule3.setText(responseObject2.getRule3());
				rule4.setText(responseObject2.getRule4());

			}

			// This line is reached even when responseObject is null, so the dialog still closes in
			// that case.
			CommonUtils.closeProgressDialog();
			break;

		default:
			break;

		}

	}

	@Override
	public void onResponseHeaders(Map headers, int serviceCode) {
		
	}
@Override
protected void onStart() {
    super.onStart();
    // Paired with reportActivityStop in onStop so Analytics sees when the screen starts and stops.
    GoogleAnalytics.getInstance( this ).reportActivityStart( this );
}

@Override
protected void onStop() {
    super.onStop();
    GoogleAnalytics.getInstance( this ).reportActivityStop( this );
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
