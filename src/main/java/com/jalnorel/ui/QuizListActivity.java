/*
 * Loads the quizzes for the user's profile class and shows them in a list under an optional
 * banner, or shows an availability message when the server reports none. The request is sent from
 * onCreate and again from every onResume. Each successful reply replaces the adapter, so the list
 * is refreshed whenever the screen returns to the front. Back leads to LandingPageActivity rather
 * than to the previous screen.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.QuizListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.QuizListModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuizListActivity extends BaseActivity implements Response.Listener,
		Response.ErrorListener {
	ListView quiz_list;
	/**
	 * Rebuilt on each successful reply and never appended to, so repeated requests do not
	 * duplicate rows.
	 */
	ArrayList<QuizListModel.QuizListResponseModel> quiz_response;
	QuizListAdapter quiz_list_adapter;
	PreferenceUtils pref;
	TextView quiz_availability;
	ImageView banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_list);
		pref = new PreferenceUtils(this);
		quiz_list = (ListView) findViewById(R.id.quiz_list);
		quiz_availability = (TextView) findViewById(R.id.availability);
		banner = (ImageView) findViewById(R.id.banner);
		// Kept hidden until a reply arrives with a status other than 1.
		quiz_availability.setVisibility(View.GONE);
		getActionBar().setTitle("Quiz");
		callQuizListWS();

	}

	private void callQuizListWS() {

		Log.e("callQuizListWS", "service called");

		// Sends four parameters: option Quiz, task getQuizList, the profile class and the user id,
		// with the last two read from preferences.
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Quiz");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID,
				pref.getProfileClass());

		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"getQuizList");

		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
				pref.getUserId());

		Log.e("QuizListWSParams", params.toString());

		if (NetworkUtils.isOnline(QuizListActivity.this)) {

			EntityRequest<QuizListModel> request = new EntityRequest<QuizListModel>(
					Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					QuizListActivity.this, this,
					Attributes.Webservices.ServiceCodes.KEY_QUIZ_LIST,
					QuizListModel.class);

			request.setShouldCache(false);
			request.setParams(params);
			// The timeout doubles after each failure (30, 60, 120, 240 s) across one try plus
			// three retries.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

			CommonUtils.showProgressDialog(QuizListActivity.this);

			VollyRequest.getRequestQueue(QuizListActivity.this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet", QuizListActivity.this);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		// A failure leaves the previous list, banner and message untouched.
		CommonUtils.closeProgressDialog();

	}

	@Override
	public void onResponse(Object responseObject, int statusCode) {
		CommonUtils.closeProgressDialog();

		switch (statusCode) {
		case Attributes.Webservices.ServiceCodes.KEY_QUIZ_LIST:

			if (responseObject != null) {

				try {
					QuizListModel responseObject2 = (QuizListModel) responseObject;
					// A blank banner URL is skipped because Picasso rejects an empty path. A null
					// banner or status throws, and the catch logs it while leaving the list as it
					// was.
					if (!(responseObject2.getBanner().equalsIgnoreCase(""))) {
						Picasso.with(QuizListActivity.this)
								.load(responseObject2.getBanner())
								.into(banner);
					}
					// Only the status text 1 fills the list. Any other value, for example 0, shows
					// the availability message and keeps the old adapter.
					if (responseObject2.getStatus().equalsIgnoreCase("1")) {
						quiz_availability.setVisibility(View.GONE);
						quiz_response = new ArrayList<QuizListModel.QuizListResponseModel>();
						quiz_response.addAll(responseObject2.getQuiz());
						quiz_list_adapter = new QuizListAdapter(
								QuizListActivity.this, quiz_response);
						quiz_list.setAdapter(quiz_list_adapter);
					} else
						quiz_availability.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResponseHeaders(Map headers, int serviceCode) {

	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent(QuizListActivity.this,
				LandingPageActivity.class);
		// CLEAR_TOP returns to an existing landing page by removing the activities above it, and
		// NO_HISTORY keeps that landing page out of the back stack once the user leaves it. finish
		// then removes this screen as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
		finish();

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
		// onResume also runs right after onCreate, so a fresh start sends the request from both
		// places, and every later resume refreshes the list.
		callQuizListWS();
		Log.e("onresme", "true");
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
