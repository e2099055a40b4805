/*
 * Shows the outcome of a generated test. onCreate reads a score model passed in the launching
 * Intent under "result", fills the count labels, computes the percent correct and sends a
 * screen-view hit. It then calls setPieChartData to draw a three-slice pie chart. onCreate must
 * fill the value array before calling setPieChartData, because the chart reads value and desc by
 * index. onStart and onStop report activity start and stop to Google Analytics.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.NabuManiaExamScoreModel;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class TestGeneratorResultActivity extends BaseActivity {
	PreferenceUtils pref;
	PieChart pieChart;
	TextView txtScorePercent, txtCorrectAnswers, txtUnattemptedAnswers,
			txtIncorrectAnswers, txtPassOrFail, txtCorrespondingText;

	Button btnBackToStudyZone, btnPlayAgain;
	NabuManiaExamScoreModel model;
	/**
	 * Per-category counts: index 0 holds correct, 1 unattempted and 2 incorrect, matching desc;
	 * only the first three slots are written or read here.
	 */
	int value[] = new int[10];
	/**
	 * Slice labels; their order must stay aligned with value and with the colors array in
	 * setPieChartData.
	 */
	String desc[] = { "Correct", "Unattempted", "Incorrect", };
	float correct, unattempt, incorrect, total, result;
	ImageView imgNabu;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frag_score);
		pref = new PreferenceUtils(this);
		
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("TestGeneratorResultActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		getActionBar().setTitle("Test Results");

		txtScorePercent = (TextView) findViewById(R.id.txtScorePercent);
		txtCorrectAnswers = (TextView) findViewById(R.id.txtCorrectAnswers);
		txtUnattemptedAnswers = (TextView) findViewById(R.id.txtUnattemptedAnswers);
		txtIncorrectAnswers = (TextView) findViewById(R.id.txtIncorrectAnswers);
		txtPassOrFail = (TextView) findViewById(R.id.txtPassOrFail);
		txtCorrespondingText = (TextView) findViewById(R.id.txtCorrespondingText);
		imgNabu = (ImageView) findViewById(R.id.imgNabu);

		// The pass/fail label is hidden, and onCreate sets the same image and thank-you text
		// whatever the score.
		txtPassOrFail.setVisibility(View.GONE);

		pieChart = (PieChart) findViewById(R.id.pie_chart);
		pieChart.setHoleColor(Color.WHITE);
		pieChart.setDescription("");
		pieChart.setDrawYValues(true);
		pieChart.setValueTextColor(Color.BLACK);
		pieChart.setDrawCenterText(false);
		pieChart.setRotationAngle(0);
		pieChart.setDrawXValues(false);
		pieChart.setRotationEnabled(true);

		// Precondition: the Intent must carry this model under "result"; if the extra is missing,
		// the dereferences below throw NullPointerException.
		model = (NabuManiaExamScoreModel) getIntent().getSerializableExtra(
				"result");

		txtCorrectAnswers.setText("" + model.getCorrect());
		txtUnattemptedAnswers.setText("" + model.getNot_attempt());
		txtIncorrectAnswers.setText("" + model.getIncorrect());

		value[0] = model.getCorrect();
		value[1] = model.getNot_attempt();
		value[2] = model.getIncorrect();

		correct = Float.valueOf(model.getCorrect());
		unattempt = Float.valueOf(model.getNot_attempt());
		incorrect = Float.valueOf(model.getIncorrect());
		total = Float.valueOf(model.getTotal_questions());

		// Float division, so for example 7 correct of 10 gives 0.7, then 70 after scaling, shown
		// as "70.00%"; a total of zero yields NaN or Infinity instead of throwing.
		result = correct / total;
		Log.e("result", "" + result);
		result *= 100;
		Log.e("result", "" + result);

		imgNabu.setBackgroundResource(R.drawable.nabu_happy);
		txtCorrespondingText.setText("Thank you for taking the Test !");
		txtScorePercent.setText(String.format("%.2f", result) + "%");

		setPieChartData();

	}

	public void setPieChartData() {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();

		// Adds one entry per category, using i as the x index that ties each entry to its label in
		// xVals.
		for (int i = 0; i < 3; i++) {
			yVals1.add(new Entry((float) Math.round(value[i]), i));

			if (value[i] < 0)
				xVals.add(desc[i]);
			else
				xVals.add(desc[i]);
		}
		PieDataSet set1 = new PieDataSet(yVals1, "");
		// Sets how far a selected slice is pushed out from the centre.
		set1.setSelectionShift(12f);

		// Colors are applied in entry order, so the first goes to Correct, the second to
		// Unattempted and the third to Incorrect.
		int[] colors = { Color.rgb(106, 168, 79), Color.rgb(230, 145, 56),
				Color.rgb(224, 102, 102), };

		ArrayList<Integer> clrList = new ArrayList<Integer>();
		clrList.addAll(ColorTemplate.createColors(colors));

		set1.setColors(clrList);

		PieData data = new PieData(xVals, set1);

		pieChart.setData(data);
		// Clears any existing slice selection before the chart is redrawn with the new data.
		pieChart.highlightValues(null);
		pieChart.invalidate();
	}

	@Override
	protected void onStart() {
		// Paired with reportActivityStop in onStop so analytics can track how long the screen is
		// visible.
		super.onStart();
		// Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * These lifecycle overrides only delegate to the superclass and add no behaviour.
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
