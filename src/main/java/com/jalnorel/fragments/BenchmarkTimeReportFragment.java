/*
 * Loads the user's time-based benchmark exam report from the index web service and fills a report
 * screen with the time spent on correct, incorrect and unattempted questions and their counts.
 * onViewCreated creates the preferences helper, queues the request, then looks up the views.
 * onResponse writes the model's values into those views. The progress dialog shown before the
 * request is queued is closed by whichever callback runs, onResponse or onErrorResponse.
 */
package com.jalnorel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.NabuManiaTimeScoreModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class BenchmarkTimeReportFragment extends Fragment implements
		Response.Listener, Response.ErrorListener, View.OnClickListener {
	TextView txtScorePercent, txtCorrectAnswers, txtUnattemptedAnswers,
			txtIncorrectAnswers, txtPassOrFail, txtCorrespondingText,
			txtCorrectAnswersCount, txtIncorrectAnswersCount,
			txtUnattemptedAnswersCount;
	Button btnPlayAgain, btnBackToStudyZone;
	ImageView imgNabu;
	/**
	 * Per-category times read from the response; each is shown with " seconds" appended.
	 */
	long correctTime, incorrectTime, unattemptedTime;
	String correct, unattempt, incorrect;
	String total, totalTime;
	PreferenceUtils pref;
	/**
	 * Counts are held as floats so that correctf / totalf in onResponse is float division rather
	 * than integer division.
	 */
	float result, correctf, unattemptf, incorrectf, totalf;
	private Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_time_report, container,
				false);
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("BenchmarkTimeReportFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The preferences helper must exist before callIndexWS, because the request parameters
		// read the user id and benchmark exam id from it.
		pref = new PreferenceUtils(getActivity());
		// The request is queued before the views below are looked up; onResponse writes to those
		// view fields, so they have to be assigned by the time it runs.
		callIndexWS();

		txtScorePercent = (TextView) view.findViewById(R.id.txtScorePercent);
		txtCorrectAnswers = (TextView) view
				.findViewById(R.id.txtCorrectAnswers);
		txtUnattemptedAnswers = (TextView) view
				.findViewById(R.id.txtUnattemptedAnswers);
		txtIncorrectAnswers = (TextView) view
				.findViewById(R.id.txtIncorrectAnswers);
		txtPassOrFail = (TextView) view.findViewById(R.id.txtPassOrFail);
		txtCorrespondingText = (TextView) view
				.findViewById(R.id.txtCorrespondingText);
		txtCorrectAnswersCount = (TextView) view
				.findViewById(R.id.txtCorrectAnswersCount);
		txtIncorrectAnswersCount = (TextView) view
				.findViewById(R.id.txtIncorrectAnswersCount);
		txtUnattemptedAnswersCount = (TextView) view
				.findViewById(R.id.txtUnattemptedAnswersCount);

		imgNabu = (ImageView) view.findViewById(R.id.imgNabu);
		// The pass/fail label stays hidden; nothing here makes it visible again.
		txtPassOrFail.setVisibility(View.GONE);

	}

	/**
	 * Builds the POST parameters for the time report and queues an EntityRequest that parses the
	 * reply into NabuManiaTimeScoreModel; results arrive in onResponse or onErrorResponse tagged
	 * with the KEY_INDEX service code.
	 */
	public void callIndexWS() {
		@SuppressWarnings("rawtypes")
		EntityRequest mRequest;
		Map<String, String> setupParams;
		Log.e("BenchmarkTimeReportWS", "service called");

		setupParams = new HashMap<String, String>();

		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"Studyzone");
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"getUserBenchmarkExamReport");
		// The type "time" selects the time-based report; BenchmarkWeakFragment uses the same task
		// with a different type.
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE, "time");
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
				pref.getUserId());
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID,
				pref.getbenchmarkExamID());

		Log.e("BenchmarkTim=rams", setupParams.toString());
		// When offline no request is queued and no progress dialog is shown, so neither callback
		// runs and the screen keeps its layout defaults.
		if (NetworkUtils.isOnline(getActivity())) {
			mRequest = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_INDEX,
					NabuManiaTimeScoreModel.class);
			mRequest.setShouldCache(false);
			mRequest.setParams(setupParams);
			// Volley's DefaultRetryPolicy with a 30000 ms timeout, 3 retries and a backoff
			// multiplier of 1.0, so up to four attempts, each allowed 30 seconds.
			mRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f));
			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(mRequest);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());

		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// The dialog is closed before the activity check so it is dismissed even if the fragment
		// has already been detached.
		CommonUtils.closeProgressDialog();
		if (getActivity() != null) {
			CommonUtils.Alert("Unable to load the report. Please try again.", getActivity());
		}

	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// Only a non-null reply tagged with the KEY_INDEX service code is rendered; anything else
		// falls through to closing the dialog.
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX
				&& response != null) {

			NabuManiaTimeScoreModel nabuManiaModel = (NabuManiaTimeScoreModel) response;
			correctTime = nabuManiaModel.getCorrectTime();
			incorrectTime = nabuManiaModel.getIncorrectTime();
			unattemptedTime = nabuManiaModel.getNotAttemptTime();
			totalTime = nabuManiaModel.getTotalQuestionsTime();
			Log.e("time", correctTime + "..." + incorrectTime + "..."
					+ unattemptedTime + "..." + totalTime);

			Log.e("time", correct + "..." + incorrect + "..." + unattempt);

			// The total time is a String from the model and is shown as-is in the score field,
			// with no unit added.
			txtScorePercent.setText(totalTime);
			txtCorrectAnswers.setText(correctTime + " seconds");
			txtIncorrectAnswers.setText(incorrectTime + " seconds");
			txtUnattemptedAnswers.setText(unattemptedTime + " seconds");

			txtCorrectAnswersCount.setText(nabuManiaModel.getCorrectCount()
					+ "");
			txtIncorrectAnswersCount.setText(nabuManiaModel.getIncorrectCount()
					+ "");
			txtUnattemptedAnswersCount.setText(nabuManiaModel
					.getNotAttemptCount() + "");
			correctf = nabuManiaModel.getCorrectCount();
			unattemptf = nabuManiaModel.getNotAttemptCount();
			incorrectf = nabuManiaModel.getIncorrectCount();
			totalf = nabuManiaModel.getTotalQuestionsCount();

			// Fraction of questions answered correctly, scaled to a percentage on the next lines;
			// for example 7 correct out of 20 gives 0.35, then 35.0. If totalf is 0, float
			// division gives Infinity or NaN instead of throwing.
			result = (correctf / totalf);
			Log.e("result", result + "");
			result = result * 100;
			Log.e("result", result + "");
			imgNabu.setBackgroundResource(R.drawable.nabu_happy);
			txtCorrespondingText
					.setText("Thank you for taking Benchmark Test !");

		}

		// Runs for every response, including a null one or one with another service code.
		CommonUtils.closeProgressDialog();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {

	}

}
