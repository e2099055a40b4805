/*
 * Shows the benchmark intro, with one button to start the benchmark and one link to skip it.
 * Starting opens BenchmarkSubjectSelectActivity and closes this screen. Skipping closes it too,
 * and during onboarding it also starts the home screen as a fresh task. The screen view is
 * reported to the application's tracker when the screen is created, and the activity's start and
 * stop are reported to Google Analytics.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;

/**
 * The intro before the benchmark test: starts it (subject selection) or skips it. Opened during
 * onboarding ("dashboard" false) skipping goes on to the home screen; opened from the dashboard it
 * returns there.
 */
public class BenchmarkIntroActivity extends BaseActivity implements View.OnClickListener {
	Button btnStartBenchmark;
	TextView txtSkipBenchmark;
	boolean fromDashboard;

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benchmark_intro);
		// A missing extra counts as onboarding, so skipping then leads to the home screen.
		fromDashboard = getIntent().getBooleanExtra("dashboard", false);

		// This uses the tracker created in the application's onCreate, so it is already set by the
		// time any activity starts.
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("BenchmarkIntroActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		btnStartBenchmark = (Button) findViewById(R.id.btnStartBenchmark);
		txtSkipBenchmark = (TextView) findViewById(R.id.txtSkipBenchmark);
		btnStartBenchmark.setOnClickListener(this);
		txtSkipBenchmark.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStartBenchmark:
			startActivity(new Intent(this, BenchmarkSubjectSelectActivity.class));
			// Finishing here means that pressing back from subject selection does not return to
			// this intro.
			finish();
			break;
		case R.id.txtSkipBenchmark:
			if (!fromDashboard) {
				Intent intent = new Intent(this, LandingPageActivity.class);
				// Clearing the task makes the home screen the only activity, so pressing back
				// there leaves the app instead of returning to onboarding screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			// When opened from the dashboard, finishing alone reveals the dashboard underneath.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so Google Analytics sees when the activity is
		// visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
