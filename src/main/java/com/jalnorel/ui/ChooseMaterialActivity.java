/*
 * Shows one chapter's material under six tabs: study material, videos, sample papers, e-book, NABU
 * mania and test generator. Tapping a tab calls showMaterial, which highlights that tab, resets
 * the others, and replaces the fragment in the container with a new fragment for that tab. The
 * chapter name for the title comes from the preferences. A screen view is sent to the
 * application's tracker on creation, and start and stop are reported to Google Analytics.
 */
package com.jalnorel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.fragments.EBookFragment;
import com.jalnorel.fragments.NABUManiaFragment;
import com.jalnorel.fragments.SamplePapersFragment;
import com.jalnorel.fragments.StudyMaterialFragment;
import com.jalnorel.fragments.TestGeneratorFragment;
import com.jalnorel.fragments.VideosFragment;
import com.jalnorel.utils.PreferenceUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The material of the chapter saved in preferences, started by SelectChapterActivity with the
 * "board" and "class" extras (NABUManiaFragment reads them from this screen's intent). Each tab
 * shows its fragment in the container below the tabs; study material is shown first.
 */
public class ChooseMaterialActivity extends BaseActivity implements View.OnClickListener {

	TextView txtStudyMaterial, txtVideos, txtSamplePapers, txtEbook, txtNabuMania, txtTestGenerator;
	/**
	 * showMaterial colours the tabs by walking this array, so a new tab must be added here as well
	 * as to onClick.
	 */
	TextView[] tabs;
	PreferenceUtils pref;

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_material);

		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("ChooseMaterialActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder()
		.build());

		pref = new PreferenceUtils(ChooseMaterialActivity.this);
		// The title is the chapter name stored in the preferences before this screen was opened.
		getActionBar().setTitle(pref.getChapterName());

		txtStudyMaterial = (TextView) findViewById(R.id.txtStudyMaterial);
		txtVideos = (TextView) findViewById(R.id.txtVideos);
		txtSamplePapers = (TextView) findViewById(R.id.txtSamplePapers);
		txtEbook = (TextView) findViewById(R.id.txtEbook);
		txtNabuMania = (TextView) findViewById(R.id.txtNabuMania);
		txtTestGenerator = (TextView) findViewById(R.id.txtTestGenerator);

		// The array has to be built before the first showMaterial call below, which loops over it.
		tabs = new TextView[] {txtStudyMaterial, txtVideos, txtSamplePapers, txtEbook, txtNabuMania, txtTestGenerator};
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}

		// On a re-creation the fragment manager restores the fragment that was shown.
		if (savedInstanceState == null) {
			showMaterial(txtStudyMaterial, new StudyMaterialFragment());
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap creates a new fragment, so tapping the tab that is already shown reloads it
		// from scratch.
		switch (v.getId()) {
		case R.id.txtStudyMaterial:
			showMaterial(txtStudyMaterial, new StudyMaterialFragment());
			break;
		case R.id.txtVideos:
			showMaterial(txtVideos, new VideosFragment());
			break;
		case R.id.txtSamplePapers:
			showMaterial(txtSamplePapers, new SamplePapersFragment());
			break;
		case R.id.txtEbook:
			showMaterial(txtEbook, new EBookFragment());
			break;
		case R.id.txtNabuMania:
			showMaterial(txtNabuMania, new NABUManiaFragment());
			break;
		case R.id.txtTestGenerator:
			showMaterial(txtTestGenerator, new TestGeneratorFragment());
			break;

		default:
			break;
		}
	}

	/**
	 * Marks the tapped tab and replaces the container's fragment with the given one.
	 */
	private void showMaterial(TextView selectedTab, Fragment fragment) {
		// The tapped tab gets orange with white text, and every other tab gets white with dark
		// grey text.
		for (TextView tab : tabs) {
			if (tab == selectedTab) {
				tab.setBackgroundColor(getResources().getColor(R.color.orange));
				tab.setTextColor(getResources().getColor(R.color.White));
			} else {
				tab.setBackgroundColor(getResources().getColor(R.color.White));
				tab.setTextColor(getResources().getColor(R.color.grey_dark));
			}
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The previous fragment is replaced rather than kept, and the change is not added to the
		// back stack, so pressing back leaves this screen instead of returning to the previous
		// tab.
		transaction.replace(R.id.container, fragment);
		// commit schedules the change on the main thread rather than applying it immediately.
		transaction.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so Google Analytics sees when this screen is
		// visible.
		GoogleAnalytics.getInstance(ChooseMaterialActivity.this).reportActivityStart(ChooseMaterialActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(ChooseMaterialActivity.this).reportActivityStop(ChooseMaterialActivity.this);
	}
}
