/*
 * Shows a tutor's page with two tab labels that swap a profile fragment and a batches fragment
 * into one container, and reports the screen to Google Analytics. onCreate sends a screen-view
 * hit, wires both labels to onClick and shows the profile first. Each tap builds a new fragment
 * and replaces whatever the container holds. onStart and onStop pair the activity start and stop
 * reports.
 */
package com.jalnorel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.fragments.TutorConnectFragment;
import com.jalnorel.fragments.TutorProfileFragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The chosen tutor's page: the profile and the tutor's batches, shown one at a time under two
 * tabs. Both fragments read the tutor id (and area id) from the preferences, where the listing
 * stored them.
 */
public class TutorSelectionActivity extends BaseActivity implements View.OnClickListener {

	TextView txtProfile, txtBatches;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutor_selection);

		mTracker = AnalyticsA.getTracker();
		// The screen name is set before the hit is sent, so the hit is filed under this name.
		mTracker.setScreenName("TutorSelectionActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		getActionBar().setTitle("Tutor Profile");

		txtProfile = (TextView) findViewById(R.id.txtProfile);
		txtBatches = (TextView) findViewById(R.id.txtBatches);
		txtProfile.setOnClickListener(this);
		txtBatches.setOnClickListener(this);

		// Only on a fresh start: after recreation the fragment manager restores the fragment that
		// was showing, and adding the profile again would switch a restored batches tab back to
		// the profile.
		if (savedInstanceState == null) {
			showFragment(new TutorProfileFragment());
		}
	}

	@Override
	public void onClick(View v) {
		// Any other view given this listener falls to default and does nothing.
		switch (v.getId()) {
		case R.id.txtProfile:
			showFragment(new TutorProfileFragment());
			break;
		case R.id.txtBatches:
			showFragment(new TutorConnectFragment());
			break;
		default:
			break;
		}
	}

	private void showFragment(Fragment fragment) {
		// The transaction is not added to the back stack, so Back leaves the activity rather than
		// returning to the previous tab.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commit();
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
