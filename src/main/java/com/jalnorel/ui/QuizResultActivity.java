/*
 * Loads the user's report for one quiz from the index web service and fills the report screen with
 * it. onCreate binds the views and sends the request, and onResume sends it again, so each return
 * to the foreground refetches the report and rebuilds the screen. The request posts the current
 * user id and the quiz id held statically in QuizListAdapter. Volley then calls onResponse or
 * onErrorResponse, and both close the progress dialog opened before the request was queued.
 * onResponse writes the totals, picks a status band from the score and builds the section, strong
 * and weak lists, while the share control captures the screen and swaps in a share fragment.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.fragments.ShareFrament;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.Helper;
import com.jalnorel.helper.QuizListAdapter;
import com.jalnorel.helper.QuizStrongSectionAdapter;
import com.jalnorel.helper.QuizWeakSectionAdapter;
import com.jalnorel.helper.SectionScoreAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.QuizResultReportModel;
import com.jalnorel.webservice.model.QuizResultReportModel.DetailsResponseModel;
import com.jalnorel.webservice.model.QuizResultReportModel.SectionsResponseModel;
import com.jalnorel.webservice.model.QuizResultReportModel.StrongResponseModel;
import com.jalnorel.webservice.model.QuizResultReportModel.WeakResponseModel;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This Class is used to show the result of the quiz after quiz attempted
 *
 */
public class QuizResultActivity extends BaseActivity implements Response.Listener,Response.ErrorListener,View.OnClickListener {

	/**
	 * main_score through quiz_date are bound in onCreate; share serves as the share button and the
	 * others among them are written in onResponse.
	 */
	TextView main_score,name,avg_score,share,tot_time,status,total_quest,tot_correct,tot_incorrect,tot_unattemt,quiz_date
					,challenge,math_correct,math_incorrect,math_unattemt,sci_correct,sci_incorrect,sci_unattemt
					,gk_correct,gk_incorrect,gk_unattemt;
	SectionScoreAdapter score_adapter;
	QuizStrongSectionAdapter strong_adapter;
	QuizWeakSectionAdapter weak_adapter;
	PreferenceUtils pref;
	ArrayList<DetailsResponseModel>score_resp;
	/**
	 * strong_resp, section_resp and weak_resp are replaced with new lists on each report response
	 * and handed to fresh adapters, so a refetch replaces the rows instead of appending to them.
	 */
	ArrayList<StrongResponseModel>strong_resp;
	ArrayList<SectionsResponseModel>section_resp;
	ArrayList<WeakResponseModel>weak_resp;
	ListView score_list,strong_list,weak_list;
	String correct,incorrect,unattempted;
	/**
	 * Static, so they are shared by all instances and outlive the activity; they are set only in
	 * onResponse, so until a report arrives score_sms is 0 and score is null.
	 */
	public static float score_sms;
	public static String score;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_result);
		pref = new PreferenceUtils(this);
		getActionBar().setTitle("Quiz Report");
		main_score = (TextView)findViewById(R.id.main_score);
		name = (TextView)findViewById(R.id.name);
		avg_score = (TextView)findViewById(R.id.avg_score);
		share = (TextView)findViewById(R.id.share);
		tot_time = (TextView)findViewById(R.id.total_time);
		status = (TextView)findViewById(R.id.quizStatus);
		total_quest = (TextView)findViewById(R.id.no_of_quest);
		tot_correct = (TextView)findViewById(R.id.correct_ques);
		tot_incorrect = (TextView)findViewById(R.id.incorrect_ques);
		tot_unattemt = (TextView)findViewById(R.id.unattempt_ques);
		quiz_date = (TextView)findViewById(R.id.test_date);
		weak_list = (ListView)findViewById(R.id.weak_list);
		strong_list = (ListView)findViewById(R.id.strong_list);
		score_list = (ListView)findViewById(R.id.score_list);
		
		// The views above must be bound before this call because onResponse writes straight into
		// them.
		CallQuizReportWS();
		
		share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			// The screenshot is taken from the content view before the fragment transaction, so it
			// captures the report as shown rather than the share screen.
			Bitmap bitmap = CommonUtils.takeScreenshot(getWindow()
					.getDecorView().findViewById(android.R.id.content));

			CommonUtils.saveBitmap(bitmap);
			
			Log.e("Image Saved in SD Card", "");
			// The share fragment replaces whatever occupies R.id.container; commit is scheduled,
			// so the fragment appears after this handler returns.
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
			mFragmentTransaction.replace(R.id.container, new ShareFrament());
			mFragmentTransaction.commit();
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens a new quiz list screen and finishes this one, rather than only popping this
		// activity.
		Intent intent = new Intent(this, QuizListActivity.class);
		startActivity(intent);
		finish();
	}
	
	private  void CallQuizReportWS() {
		Log.e("CallQuizReportWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		// Option and task select the quiz report operation on the index endpoint; the quiz id is
		// read from the static QuizListAdapter.quiz_id, so it must be set before this activity
		// starts.
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Quiz");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getUserQuizReport");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_QUIZ_ID, QuizListAdapter.quiz_id);
		Log.e("setupParams", params.toString());
		// When offline only an alert is shown: no request is queued and no progress dialog is
		// opened, so none needs closing.
		if (NetworkUtils.isOnline(this)) {

			// KEY_REPORT_QUIZ is the code onResponse compares against from; this activity is both
			// the success and the error listener.
			EntityRequest<QuizResultReportModel> entityRequest = new EntityRequest<QuizResultReportModel>(
					Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_REPORT_QUIZ, QuizResultReportModel.class);
			// Caching is off so every call fetches the current report.
			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			// 30 * 1000 gives a 30000 ms initial timeout, and with up to 3 retries there are at
			// most 4 attempts, each later timeout grown by Volley's default backoff multiplier.
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			// The dialog is opened just before queueing and closed first thing in both onResponse
			// and onErrorResponse.
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else {

			CommonUtils.Alert("Connect your internet", this);
		}

	}
	
	/**
	 * A failure after all retries closes the dialog and shows a retry message; the screen keeps
	 * whatever it last showed.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int from) {
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Unable to load the report. Please try again.", this);

	}
	
	@Override
	public void onResponse(Object response, int from) {
		CommonUtils.closeProgressDialog();
		try {
			
			// Other service codes and a null response are ignored, apart from the dialog already
			// closed above.
			if(from == Attributes.Webservices.ServiceCodes.KEY_REPORT_QUIZ && response != null){
				
				QuizResultReportModel report_model = (QuizResultReportModel)response;
				main_score.setText(report_model.getScore()+" % ");
				// Same text as the main score view, kept statically along with the raw number in
				// score_sms.
				score = report_model.getScore()+" % ";
				score_sms = report_model.getScore();
				avg_score.setText(report_model.getAvg_score()+" % ");
				name.setText(QuizListAdapter.quiz_name);
				
				
				// Bands are inclusive: 0–39 Poor, 40–59 Average, 60–79 Good, 80–100 Excellent. For
				// example, 65 fails the first two tests and passes the third, giving Good. A score
				// below 0 or above 100 matches no band and leaves status as it was.
				if (report_model.getScore()>=0 && report_model.getScore()<=39) {
					status.setBackgroundColor(Color.parseColor("#FF0000"));
					status.setText("Poor");
				} else if (report_model.getScore()>=40 && report_model.getScore()<=59) {
					status.setBackgroundColor(Color.parseColor("#27ae60"));
					status.setText("Average");
				} else if (report_model.getScore()>=60 && report_model.getScore()<=79) {
					status.setBackgroundColor(Color.parseColor("#f3c228"));
					status.setText("Good");
				} else if (report_model.getScore()>=80 && report_model.getScore()<=100) {
					status.setBackgroundColor(Color.parseColor("#337AB7"));
					status.setText("Excellent");
				}
				
				quiz_date.setText(report_model.getDate_test());
				total_quest.setText(String.valueOf(report_model.getTotal_questions()));
				tot_correct.setText(String.valueOf(report_model.getCorrect()));
				tot_incorrect.setText(String.valueOf(report_model.getIncorrect()));
				tot_unattemt.setText(String.valueOf(report_model.getUnattempted()));
				
				tot_time.setText(String.valueOf(report_model.getTotal_time()));
				
				// Each list is copied item by item from the model into a new list; if a model list
				// is null the loop throws, the catch below prints it, and every step after it is
				// skipped.
				section_resp = new ArrayList<SectionsResponseModel>();
				for (int i = 0; i < report_model.getSections().size(); i++) {
					SectionsResponseModel model = report_model.getSections().get(i);
					section_resp.add(model);
				}
				score_adapter = new SectionScoreAdapter(this,section_resp);
				score_list.setAdapter(score_adapter);
				Helper.getListViewSize(score_list);
				
				strong_resp = new ArrayList<StrongResponseModel>();
				for (int i = 0; i < report_model.getStrong_section().size() ; i++) {
					StrongResponseModel model = report_model.getStrong_section().get(i);
					strong_resp.add(model);
					
				}
				
				strong_adapter = new QuizStrongSectionAdapter(this,strong_resp);
				strong_list.setAdapter(strong_adapter);
				Helper.getListViewSize(strong_list);
				
				weak_resp = new ArrayList<WeakResponseModel>();
				for (int i = 0; i < report_model.getWeak_section().size() ; i++) {
					WeakResponseModel model = report_model.getWeak_section().get(i);
					weak_resp.add(model);
					
				}
				
				weak_adapter = new QuizWeakSectionAdapter(this,weak_resp);
				weak_list.setAdapter(weak_adapter);
				Helper.getListViewSize(weak_list);
				
			}
		} catch (Exception e) {
			// Any exception, such as a failed cast or a null field, ends the update part way:
			// views already written keep their new values and the rest keep their old ones.
			e.printStackTrace();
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

	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs right after onCreate on first start, so the report request is sent
		// again each time the activity resumes.
		CallQuizReportWS();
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
	
	
	
	@Override
	public void onResponseHeaders(Map headers, int Tag) {
		
	}


}
