/*
 * Shows a detailed report for one exam: answer counts with a score percentage, and time spent per
 * answer category, each as text and as a pie chart. onCreate reads the "examID" extra, reports a
 * screen view, configures both charts identically and sends two POST requests to the same service
 * URL, one of type "score" tagged KEY_INDEX and one of type "time" tagged KEY_NABUMAIA_TIME_SCORE.
 * onResponse uses the request code to pick the model type and the labels to fill. Both branches
 * write the three counts into the shared array value and then immediately call their own chart
 * method, which reads value[0..2]. That way each chart draws the counts from the reply that
 * triggered it, whichever reply arrives first.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.jalnorel.webservice.model.NabuManiaExamScoreModel;
import com.jalnorel.webservice.model.NabuManiaTimeScoreModel;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChapterDetailAnalyticsActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {

	/**
	 * Score* labels and the txtTime*Answers labels both show counts from the score reply, while
	 * txtTimeCorrect, txtTimeInCorrect and txtTimeUnAttempted show seconds from the time reply.
	 */
	TextView txtTimeCorrect, txtTimeInCorrect, txtTimeUnAttempted,
			txtScoreCorrectAnswers, txtScoreUnAttemptedAnswers,
			txtScoreInCorrectAnswers, txtTotalscore, txtTimeCorrectAnswers,
			txtTimeUnAttemptedAnswers, txTimeInCorrectAnswers;
	PieChart pieChartScore, timePieChart;
	/**
	 * Seconds per category from the time reply, shown with a " seconds" suffix.
	 */
	long correctTime, incorrectTime, unattemptedTime;
	/**
	 * Float copies of the score counts, so the percentage in onResponse uses floating-point
	 * division rather than integer division.
	 */
	float correct, unattempt, incorrect;
	float result;
	String totalTime;
	float total;

	String examID;
	PreferenceUtils pref;
	/**
	 * Only slots 0 to 2 are read or written, in the order correct, unattempted, incorrect,
	 * matching desc and the chart colors.
	 */
	int[] value = new int[10];
	/**
	 * Slice labels, indexed in the same order as value.
	 */
	String[] desc = { "Correct", "Unattempted", "Incorrect" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_current_analytics);
		// Obtain the shared Tracker instance.
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("ChapterDetailAnalyticsActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		getActionBar().setTitle("Detailed Report");

		// Sent as the exam id in both report requests.
		examID = getIntent().getStringExtra("examID");
		pref = new PreferenceUtils(this);
		txtTotalscore = (TextView) findViewById(R.id.txtTotalscore);

		txtScoreCorrectAnswers = (TextView) findViewById(R.id.txtScoreCorrectAnswers);
		txtScoreUnAttemptedAnswers = (TextView) findViewById(R.id.txtScoreUnAttemptedAnswers);
		txtScoreInCorrectAnswers = (TextView) findViewById(R.id.txtScoreInCorrectAnswers);

		txtTimeInCorrect = (TextView) findViewById(R.id.txtTimeInCorrect);
		txtTimeUnAttempted = (TextView) findViewById(R.id.txtTimeUnAttempted);
		txtTimeCorrect = (TextView) findViewById(R.id.txtTimeCorrect);

		txtTimeCorrectAnswers = (TextView) findViewById(R.id.txtTimeCorrectAnswers);
		txtTimeUnAttemptedAnswers = (TextView) findViewById(R.id.txtTimeUnAttemptedAnswers);
		txTimeInCorrectAnswers = (TextView) findViewById(R.id.txTimeInCorrectAnswers);

		pieChartScore = (PieChart) findViewById(R.id.pie_chartScore);
		// White hole, no description, slice values drawn, slice labels hidden, starting rotation 0
		// and drag-rotation enabled; the time chart below gets the same settings.
		pieChartScore.setHoleColor(Color.WHITE);
		pieChartScore.setDescription("");
		pieChartScore.setDrawYValues(true);
		pieChartScore.setValueTextColor(Color.BLACK);
		pieChartScore.setDrawCenterText(false);
		pieChartScore.setRotationAngle(0);
		pieChartScore.setDrawXValues(false);
		pieChartScore.setRotationEnabled(true);

		timePieChart = (PieChart) findViewById(R.id.time_pie_chart);
		timePieChart.setHoleColor(Color.WHITE);
		timePieChart.setDescription("");
		timePieChart.setDrawYValues(true);
		timePieChart.setValueTextColor(Color.BLACK);
		timePieChart.setDrawCenterText(false);
		timePieChart.setRotationAngle(0);
		timePieChart.setDrawXValues(false);
		timePieChart.setRotationEnabled(true);
		// Both requests are queued at once, so their replies can arrive in either order.
		callIndexWS(examID);
		callNabuTimeScoreWS(examID);
	}

	/**
	 * Builds the time chart from value[0..2], one Entry per slot with x index i and label desc[i].
	 * Math.round leaves these integer counts unchanged.
	 */
	public void setPieChartData() {
		ArrayList<Entry> yvalues = new ArrayList<Entry>();
		ArrayList<String> xvalues = new ArrayList<String>();

		for (int i = 0; i < 3; i++) {
			yvalues.add(new Entry(Math.round(value[i]), i));
			int current = value[i];
			xvalues.add(desc[i]);
		}
		PieDataSet dataSet = new PieDataSet(yvalues, "");
		dataSet.setSelectionShift(12f);
		// Green, orange and red, for correct, unattempted and incorrect.
		int[] colors = new int[] { Color.rgb(106, 168, 79),
				Color.rgb(230, 145, 56), Color.rgb(224, 102, 102) };

		ArrayList<Integer> colorList = new ArrayList<Integer>();
		// add the colors
		colorList.addAll(ColorTemplate.createColors(colors));
		dataSet.setColors(colorList);
		PieData data = new PieData(xvalues, dataSet);
		timePieChart.setData(data);
		// Clears any highlighted slice left from earlier data, and invalidate forces a redraw with
		// the new data set.
		timePieChart.highlightValues(null);
		timePieChart.invalidate();
	}

	/**
	 * Same construction as setPieChartData, but it draws into pieChartScore, so it must run right
	 * after the score reply has filled value.
	 */
	public void setPieChartData1() {
		ArrayList<Entry> yvalues = new ArrayList<Entry>();
		ArrayList<String> xvalues = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			yvalues.add(new Entry(Math.round(value[i]), i));
			int current = value[i];
			xvalues.add(desc[i]);

		}
		PieDataSet dataSet = new PieDataSet(yvalues, "");
		dataSet.setSelectionShift(12f);
		int[] colors = new int[] { Color.rgb(106, 168, 79),
				Color.rgb(230, 145, 56), Color.rgb(224, 102, 102) };

		ArrayList<Integer> colorList = new ArrayList<Integer>();
		// add the colors
		colorList.addAll(ColorTemplate.createColors(colors));
		dataSet.setColors(colorList);
		PieData data = new PieData(xvalues, dataSet);
		pieChartScore.setData(data);
		pieChartScore.highlightValues(null);
		pieChartScore.invalidate();
	}

	/**
	 * Requests the score report for examId. The KEY_INDEX code routes the reply to the score
	 * branch of onResponse and to NabuManiaExamScoreModel parsing.
	 */
	public void callIndexWS(String examId) {
		Log.e("NabumaniaScoreWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getUserExamReport");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "score");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, examId);

		Log.e("NabumaniaScoreParams", params.toString());
		if (NetworkUtils.isOnline(this)) {

			EntityRequest<NabuManiaExamScoreModel> request = new EntityRequest<NabuManiaExamScoreModel>(
					Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					ChapterDetailAnalyticsActivity.this,
					ChapterDetailAnalyticsActivity.this, Attributes.Webservices.ServiceCodes.KEY_INDEX,
					NabuManiaExamScoreModel.class);
			// Caching is off so the report is fetched fresh, and the retry policy is the same as
			// for the time request.
			request.setShouldCache(false);
			request.setParams(params);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f));
			// Each request opens the dialog, and each reply or error closes it once.
			CommonUtils.showProgressDialog(ChapterDetailAnalyticsActivity.this);
			VollyRequest.getRequestQueue(ChapterDetailAnalyticsActivity.this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet",
					ChapterDetailAnalyticsActivity.this);
		}

	}

	/**
	 * Differs from callIndexWS only in the type "time" and the request code. These route the reply
	 * to the time branch of onResponse and to NabuManiaTimeScoreModel parsing.
	 */
	public void callNabuTimeScoreWS(String examId) {
		Log.e("NabumaniaScoreWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getUserExamReport");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "time");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID, examId);

		Log.e("NabumaniaScoreParams", params.toString());
		if (NetworkUtils.isOnline(this)) {

			EntityRequest<NabuManiaTimeScoreModel> request = new EntityRequest<NabuManiaTimeScoreModel>(
					Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					ChapterDetailAnalyticsActivity.this,
					ChapterDetailAnalyticsActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_NABUMAIA_TIME_SCORE,
					NabuManiaTimeScoreModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f));
			CommonUtils.showProgressDialog(ChapterDetailAnalyticsActivity.this);
			VollyRequest.getRequestQueue(ChapterDetailAnalyticsActivity.this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet",
					ChapterDetailAnalyticsActivity.this);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// Either request failing closes the dialog and shows an alert. Volley's retry policy is
		// the only retry.
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Unable to load the report, please try again",
				ChapterDetailAnalyticsActivity.this);
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// The request code decides both the cast and which chart is redrawn, so a code matching
		// neither branch is ignored apart from closing the dialog.
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
			if (response != null) {
				NabuManiaExamScoreModel model = (NabuManiaExamScoreModel) response;
				txtScoreCorrectAnswers.setText("" + model.getCorrect());
				txtScoreUnAttemptedAnswers.setText("" + model.getNot_attempt());
				txtScoreInCorrectAnswers.setText("" + model.getIncorrect());

				txtTimeCorrectAnswers.setText("" + model.getCorrect());
				txtTimeUnAttemptedAnswers.setText("" + model.getNot_attempt());
				txTimeInCorrectAnswers.setText("" + model.getIncorrect());
				// Filled just before setPieChartData1 reads them; the time reply may overwrite
				// them afterwards.
				value[0] = model.getCorrect();
				value[1] = model.getNot_attempt();
				value[2] = model.getIncorrect();

				correct = model.getCorrect();
				unattempt = model.getNot_attempt();
				incorrect = model.getIncorrect();

				total = model.getTotal_questions();

				// With 7 correct out of 20 questions, 7/20 gives 0.35, and ×100 gives "35.00%". A
				// zero total gives Infinity, or NaN when correct is also zero, and the format
				// prints that.
				result = correct / total;
				Log.e("result", result + "");
				result = result * 100;
				// String.format uses the default locale, so some locales show a comma as the
				// decimal separator.
				txtTotalscore.setText("Score : "
						+ String.format("%.2f", result) + "%");

				setPieChartData1();
			}

		} else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_NABUMAIA_TIME_SCORE) {
			if (response != null) {
				NabuManiaTimeScoreModel model = (NabuManiaTimeScoreModel) response;
				// Overwrites the shared slots with this reply's counts right before
				// setPieChartData reads them.
				value[0] = model.getCorrectCount();
				value[1] = model.getNotAttemptCount();
				value[2] = model.getIncorrectCount();

				correctTime = model.getCorrectTime();
				incorrectTime = model.getIncorrectTime();
				unattemptedTime = model.getNotAttemptTime();
				totalTime = model.getTotalQuestionsTime();
				// Raw seconds are shown as received, with no conversion to minutes.
				txtTimeCorrect.setText(correctTime + " seconds");
				txtTimeInCorrect.setText(incorrectTime + " seconds");
				txtTimeUnAttempted.setText(unattemptedTime + " seconds");

				setPieChartData();
			}
		}
		// Runs for every request code, including a null response, so each reply closes its dialog.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponseHeaders(Map responseHeaders, int requestCode) {
	}

	/**
	 * Declared here, but it is a normal instance field, assigned in onCreate before it is used.
	 */
	private Tracker mTracker;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop for activity-level analytics tracking.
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

}
