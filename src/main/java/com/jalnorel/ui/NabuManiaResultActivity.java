package com.jalnorel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.fragments.NabuManiaDetailReportFragment;
import com.jalnorel.fragments.NabuManiaScoreFragment;
import com.jalnorel.fragments.NabuManiaTimeReportFragment;

/**
 * The result of a NabuMania game, opened by NabuManiaGameActivity once the answers are saved. Three
 * tabs (score, time, details) each show their report fragment in the container; the fragments
 * read the exam id that the game stored in the preferences. The score tab opens first.
 */
public class NabuManiaResultActivity extends BaseActivity implements View.OnClickListener {
	TextView txtScoreTab, txtTimeTab, txtDetailTab;
	private int selectedColor = Color.parseColor("#f3c228");

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nabu_mania_result);
		getActionBar().setTitle("NabuMania Result");

		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("NabuManiaResultActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		txtScoreTab = (TextView) findViewById(R.id.txtScoreTab);
		txtTimeTab = (TextView) findViewById(R.id.txtTimeTab);
		txtDetailTab = (TextView) findViewById(R.id.txtDetailTab);
		txtScoreTab.setOnClickListener(this);
		txtTimeTab.setOnClickListener(this);
		txtDetailTab.setOnClickListener(this);

		// On a re-creation the fragment manager restores the tab that was shown.
		if (savedInstanceState == null) {
			showTab(txtScoreTab, new NabuManiaScoreFragment());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtScoreTab:
			showTab(txtScoreTab, new NabuManiaScoreFragment());
			break;
		case R.id.txtTimeTab:
			showTab(txtTimeTab, new NabuManiaTimeReportFragment());
			break;
		case R.id.txtDetailTab:
			showTab(txtDetailTab, new NabuManiaDetailReportFragment());
			break;
		default:
			break;
		}
	}

	private void showTab(TextView tab, Fragment fragment) {
		txtScoreTab.setBackgroundColor(Color.WHITE);
		txtTimeTab.setBackgroundColor(Color.WHITE);
		txtDetailTab.setBackgroundColor(Color.WHITE);
		tab.setBackgroundColor(selectedColor);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.container, fragment);
		ft.commit();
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
