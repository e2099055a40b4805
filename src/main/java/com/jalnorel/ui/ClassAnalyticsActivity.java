/*
 * Shows one class's progress across three levels and an overall status, built from one POST
 * request sent when the screen is created. onCreate binds the text views and calls
 * callClassAnalytics, which reads the user id, class and board from PreferenceUtils, shows a
 * progress dialog and queues an EntityRequest tagged with KEY_INDEX. Later, onResponse or
 * onErrorResponse closes that dialog. onResponse fills the level views, colours them by percentage
 * band and stores an averaged score in overallScore, which updateStatus turns into a status label.
 * Screen views and activity start and stop are reported to Google Analytics.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.graphics.Color;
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
import com.jalnorel.webservice.model.ClassAnalyticsModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class ClassAnalyticsActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {

	TextView txtSubjectName, txtSubjectNumber, txtLevel1, txtLevel2, txtLevel3,
			txtStatus;
	/**
	 * Created in onCreate before callClassAnalytics runs, because the request parameters are read
	 * from it.
	 */
	PreferenceUtils pref;
	private Tracker mTracker;
	/**
	 * Percentage average written by onResponse and read only by updateStatus; it holds 101 when no
	 * level has attempts.
	 */
	float overallScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, including one thrown while building or
		// queueing the request, and the screen keeps whatever was inflated so far.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.row_subject_analytics);
			pref = new PreferenceUtils(ClassAnalyticsActivity.this);
			// The tracker records one screen view, under a fixed screen name, each time the
			// activity is created.
			mTracker = AnalyticsA.getTracker();
			mTracker.setScreenName("ClassAnalyticsActivity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			getActionBar().setTitle("Class Analysis");

			txtSubjectName = (TextView) findViewById(R.id.txtSubjectName);
			txtSubjectNumber = (TextView) findViewById(R.id.txtSubjectNumber);
			txtLevel1 = (TextView) findViewById(R.id.txtLevel1);
			txtLevel2 = (TextView) findViewById(R.id.txtLevel2);
			txtLevel3 = (TextView) findViewById(R.id.txtLevel3);
			txtStatus = (TextView) findViewById(R.id.txtStatus);

			// Must run after the findViewById calls, because the response handler writes into
			// these views.
			callClassAnalytics();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds five form parameters: a fixed option and task, plus the stored user id, class and
	 * board. It sends them only when NetworkUtils reports a connection. When offline, it shows an
	 * alert and opens no dialog, so nothing needs closing later.
	 */
	public void callClassAnalytics() {
		Log.e("classAnalyticsWS", "service called");
		Map<String, String> classAnalyticsParams = new HashMap<String, String>();
		classAnalyticsParams.put(
				Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "dashboard");
		classAnalyticsParams.put(
				Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "classAnalytics");
		classAnalyticsParams.put(
				Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
				pref.getUserId());
		classAnalyticsParams.put(
				Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID,
				pref.getProfileClass());
		classAnalyticsParams.put(
				Attributes.Webservices.IndexWS.KEY_INDEX_BOARD_TYPE,
				pref.getBoardName());

		Log.e("DashBoardDataParams", classAnalyticsParams.toString());

		if (NetworkUtils.isOnline(ClassAnalyticsActivity.this)) {
			EntityRequest<ClassAnalyticsModel> classAnalyticsRequest = new EntityRequest<ClassAnalyticsModel>(
					Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					ClassAnalyticsActivity.this, ClassAnalyticsActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_INDEX,
					ClassAnalyticsModel.class);
			// Caching is off, so each visit fetches fresh figures from the server.
			classAnalyticsRequest.setShouldCache(false);

			classAnalyticsRequest.setParams(classAnalyticsParams);
			// Volley's DefaultRetryPolicy here waits 30 seconds per attempt and retries up to
			// three times with the default backoff multiplier before onErrorResponse is called.
			classAnalyticsRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Shown before queueing. Both onResponse and onErrorResponse close it, so every queued
			// request ends with the dialog dismissed.
			CommonUtils.showProgressDialog(ClassAnalyticsActivity.this);
			VollyRequest.getRequestQueue(ClassAnalyticsActivity.this).add(
					classAnalyticsRequest);
		} else {
			CommonUtils.Alert("Connect your internet", ClassAnalyticsActivity.this);
		}
	}

	/**
	 * Response headers are not used by this screen.
	 */
	@Override
	public void onResponseHeaders(Map responseHeaders, int serviceCode) {

	}

	/**
	 * Any failure left after the retries closes the dialog and asks the user to try again; the
	 * views keep their layout defaults.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Unable to load class analysis. Please try again.",
				ClassAnalyticsActivity.this);
	}

	@Override
	public void onResponse(Object response, int serviceCode) {

		CommonUtils.closeProgressDialog();
		// The service code set on the request in callClassAnalytics identifies this reply; replies
		// with other codes are ignored once the dialog is closed.
		if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {

			if (response != null) {

				ClassAnalyticsModel classAnalyticsRespModel = (ClassAnalyticsModel) response;

				// Only the first class in the response is read, and every branch below indexes
				// levels 0 to 2. The reply must therefore hold at least one class with at least
				// three levels.
				txtSubjectName.setText(classAnalyticsRespModel.getClasss()
						.get(0).getClassName());
				// The row number is fixed because a single class is shown.
				txtSubjectNumber.setText("1. ");

				// The first level with zero attempts decides the layout. That level and every
				// later one show NA on grey, and earlier levels show their status with a percent
				// sign. For example, attempts of 5, 0 and 0 take the second branch: level 1 shows
				// its status, and levels 2 and 3 show NA.
				if (classAnalyticsRespModel.getClasss().get(0).getLevels()
						.get(0).getTotalAttempt() == 0) {
					txtLevel1.setVisibility(View.VISIBLE);
					txtLevel2.setVisibility(View.VISIBLE);
					txtLevel3.setVisibility(View.VISIBLE);
					txtLevel1.setText("NA");
					txtLevel1.setBackgroundColor(Color.parseColor("#D9D9D9"));
					txtLevel2.setText("NA");
					txtLevel2.setBackgroundColor(Color.parseColor("#D9D9D9"));
					txtLevel3.setText("NA");
					txtLevel3.setBackgroundColor(Color.parseColor("#D9D9D9"));
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(1).getTotalAttempt() == 0) {
					txtLevel1.setVisibility(View.VISIBLE);
					txtLevel1.setText(classAnalyticsRespModel.getClasss()
							.get(0).getLevels().get(0).getStatus()
							+ "%");
					txtLevel2.setVisibility(View.VISIBLE);
					txtLevel3.setVisibility(View.VISIBLE);
					txtLevel2.setText("NA");
					txtLevel2.setBackgroundColor(Color.parseColor("#D9D9D9"));
					txtLevel3.setText("NA");
					txtLevel3.setBackgroundColor(Color.parseColor("#D9D9D9"));
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(2).getTotalAttempt() == 0) {
					txtLevel1.setVisibility(View.VISIBLE);
					txtLevel1.setText(classAnalyticsRespModel.getClasss()
							.get(0).getLevels().get(0).getStatus()
							+ "%");
					txtLevel2.setVisibility(View.VISIBLE);
					txtLevel2.setText(classAnalyticsRespModel.getClasss()
							.get(0).getLevels().get(1).getStatus()
							+ "%");
					txtLevel3.setVisibility(View.VISIBLE);
					txtLevel3.setText("NA");
					txtLevel3.setBackgroundColor(Color.parseColor("#D9D9D9"));
				} else {
					txtLevel1.setVisibility(View.VISIBLE);
					txtLevel1.setText(classAnalyticsRespModel.getClasss()
							.get(0).getLevels().get(0).getStatus()
							+ "%");
					txtLevel2.setVisibility(View.VISIBLE);
					txtLevel2.setText(classAnalyticsRespModel.getClasss()
							.get(0).getLevels().get(1).getStatus()
							+ "%");
					txtLevel3.setVisibility(View.VISIBLE);
					txtLevel3.setText(classAnalyticsRespModel.getClasss()
							.get(0).getLevels().get(2).getStatus()
							+ "%");
				}

				// Each level is coloured by band: above 0 and below 40 red, 40 to below 60 orange,
				// 60 to below 80 green, 80 and above blue. A status of 0 or less matches no
				// branch, so the grey set above for an NA level stays. Any positive status
				// replaces that grey.
				if (classAnalyticsRespModel.getClasss().get(0).getLevels()
						.get(0).getStatus() > 0.0
						&& classAnalyticsRespModel.getClasss().get(0)
								.getLevels().get(0).getStatus() < 40.0) {
					txtLevel1.setBackgroundResource(R.drawable.custom_textview_red);
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(0).getStatus() >= 40.0
						&& classAnalyticsRespModel.getClasss().get(0)
								.getLevels().get(0).getStatus() < 60.0) {
					txtLevel1.setBackgroundResource(R.drawable.custom_textview_orange);
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(0).getStatus() >= 60.0
						&& classAnalyticsRespModel.getClasss().get(0)
								.getLevels().get(0).getStatus() < 80.0) {
					txtLevel1.setBackgroundResource(R.drawable.custom_textview_green);
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(0).getStatus() >= 80.0) {
					txtLevel1.setBackgroundResource(R.drawable.custom_textview_blue);
				}

				if (classAnalyticsRespModel.getClasss().get(0).getLevels()
						.get(1).getStatus() > 0.0
						&& classAnalyticsRespModel.getClasss().get(0)
								.getLevels().get(1).getStatus() < 40.0) {
					txtLevel2.setBackgroundResource(R.drawable.custom_textview_red);
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(1).getStatus() >= 40.0
						&& classAnalyticsRespModel.getClasss().get(0)
								.getLevels().get(1).getStatus() < 60.0) {
					txtLevel2.setBackgroundResource(R.drawable.custom_textview_orange);
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(1).getStatus() >= 60.0
						&& classAnalyticsRespModel.getClasss().get(0)
								.getLevels().get(1).getStatus() < 80.0) {
					txtLevel2.setBackgroundResource(R.drawable.custom_textview_green);
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(1).getStatus() >= 80.0) {
					txtLevel2.setBackgroundResource(R.drawable.custom_textview_blue);
				}

				if (classAnalyticsRespModel.getClasss().get(0).getLevels()
						.get(2).getStatus() > 0.0
						&& classAnalyticsRespModel.getClasss().get(0)
								.getLevels().get(2).getStatus() < 40.0) {
					txtLevel3.setBackgroundResource(R.drawable.custom_textview_red);
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(2).getStatus() >= 40.0
						&& classAnalyticsRespModel.getClasss().get(0)
								.getLevels().get(2).getStatus() < 60.0) {
					txtLevel3.setBackgroundResource(R.drawable.custom_textview_orange);
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(2).getStatus() >= 60.0
						&& classAnalyticsRespModel.getClasss().get(0)
								.getLevels().get(2).getStatus() < 80.0) {
					txtLevel3.setBackgroundResource(R.drawable.custom_textview_green);
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(2).getStatus() >= 80.0) {
					txtLevel3.setBackgroundResource(R.drawable.custom_textview_blue);
				}

				// The overall score averages the statuses up to the highest level with attempts,
				// checking from level 3 down. For example, statuses 50, 70 and 90 with level 3
				// attempted give (50 + 70 + 90) / 3 = 70, which updateStatus labels Good. With
				// only levels 1 and 2 attempted, 50 and 70 give 60.
				if (classAnalyticsRespModel.getClasss().get(0).getLevels()
						.get(2).getTotalAttempt() > 0) {
					overallScore = (classAnalyticsRespModel.getClasss().get(0)
							.getLevels().get(0).getStatus()
							+ classAnalyticsRespModel.getClasss().get(0)
									.getLevels().get(1).getStatus() + classAnalyticsRespModel
							.getClasss().get(0).getLevels().get(2).getStatus()) / 3;
					Log.e("overallScore2", overallScore + "");
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(1).getTotalAttempt() > 0) {
					overallScore = (classAnalyticsRespModel.getClasss().get(0)
							.getLevels().get(0).getStatus() + classAnalyticsRespModel
							.getClasss().get(0).getLevels().get(1).getStatus()) / 2;
					Log.e("overallScore1", overallScore + "");
				} else if (classAnalyticsRespModel.getClasss().get(0)
						.getLevels().get(0).getTotalAttempt() > 0) {
					overallScore = classAnalyticsRespModel.getClasss().get(0)
							.getLevels().get(0).getStatus();
					Log.e("overallScore0", overallScore + "");
				} else {
					// 101 marks "no attempts yet"
					overallScore = 101;
				}
				// Runs only after overallScore has been set for this response, so the label
				// matches the level values just shown.
				updateStatus();
			}
		}
	}

	/**
	 * Maps overallScore to a label and colour using the same bands as the level views, except that
	 * 0 counts as Poor; 101 gives NA on grey. A score that matches none of the ranges, such as one
	 * below 0 or between 100 and 101, leaves txtStatus unchanged.
	 */
	public void updateStatus() {
		if ((overallScore >= 0 && overallScore < 40)) {
			txtStatus.setText("Status : Poor");
			txtStatus.setBackgroundResource(R.drawable.custom_textview_red);
		} else if ((overallScore >= 40 && overallScore < 60)) {
			txtStatus.setText("Status : Average");
			txtStatus.setBackgroundResource(R.drawable.custom_textview_orange);
		} else if ((overallScore >= 60 && overallScore < 80)) {
			txtStatus.setText("Status : Good");
			txtStatus.setBackgroundResource(R.drawable.custom_textview_green);
		} else if ((overallScore >= 80 && overallScore <= 100)) {
			txtStatus.setText("Status : Excellent");
			txtStatus.setBackgroundResource(R.drawable.custom_textview_blue);
		} else if (overallScore == 101) {
			txtStatus.setText("Status : NA");
			txtStatus.setBackgroundColor(Color.parseColor("#D9D9D9"));
		}
	}

	/**
	 * Reporting the start here and the stop in onStop lets Google Analytics track the period this
	 * activity is visible; the two calls pair across the lifecycle.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(ClassAnalyticsActivity.this)
				.reportActivityStart(ClassAnalyticsActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(ClassAnalyticsActivity.this)
				.reportActivityStop(ClassAnalyticsActivity.this);
	}

	/**
	 * These overrides only delegate to the superclass. The analysis is requested once, from
	 * onCreate, so returning to the screen does not refresh it.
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
