package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;

/**
 * The rules shown before a benchmark test that the user has not attempted yet. The subject screen
 * has already stored the exam id in the preferences, where BenchmarkTestActivity reads it; the
 * start button opens the test and closes this screen.
 */
public class BenchmarkRulesActivity extends BaseActivity implements View.OnClickListener {
	Button btnStartTest;

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benchmark_rules);
		getActionBar().setTitle("Benchmark Rules");

		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("BenchmarkRulesActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		btnStartTest = (Button) findViewById(R.id.btnStartTest);
		btnStartTest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStartTest:
			startActivity(new Intent(this, BenchmarkTestActivity.class));
			finish();
			break;
		default:
			break;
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
}
