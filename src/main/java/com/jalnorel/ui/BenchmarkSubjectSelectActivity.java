/*
 * Lists the benchmark subjects for the user's class and, on a tap, records the click with the
 * activity service before opening either the report or the rules screen. Subjects are fetched on
 * every resume using the stored user and class IDs, and a subject is shown only when its first
 * exam ID is not "0". A tap stores that exam ID in preferences, prepares the next Intent in a
 * field and sends the click request; the target screen starts only when the click reply has status
 * "true". Both requests share this activity as their Volley listener and are told apart by their
 * service codes.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.BenchmarkSubjectAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.BenchMarkSubjectModel;
import com.jalnorel.webservice.model.SignUpModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BenchmarkSubjectSelectActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {
	ListView listBenchmarkSubject;
	BenchmarkSubjectAdapter adapter;
	ArrayList<BenchMarkSubjectModel.BenchSubjResponseModel> subjectList;
	PreferenceUtils pref;
	private Tracker mTracker;
	/**
	 * Set on a tap and started in onResponse for KEY_CLICK; this field carries the target screen
	 * between the two callbacks.
	 */
	Intent intent;
	/**
	 * Set on a tap before callClickWS reads it into the request.
	 */
	String subjectID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_benchmark_select_subject);
			pref = new PreferenceUtils(this);
			this.getActionBar().setTitle("Select Subject");
			// One screen view is sent per creation of the activity.
			mTracker = AnalyticsA.getTracker();
			mTracker.setScreenName("BenchmarkSubjectSelectActivity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			listBenchmarkSubject = (ListView) findViewById(R.id.listBenchmarkSubject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Returns to LandingPageActivity, clearing any activities above it in the task, and
		// finishes this screen.
		Intent intent = new Intent(this, LandingPageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the report or rules screen fetches the list
		// again and replaces the adapter.
		callGetsubjectWS();
	}

	public void callGetsubjectWS() {
		Log.e("BenchmarksubjectsWS", "service called");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"studyzone");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"getBenchmarkSubjects");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
				pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID,
				pref.getProfileClass());
		Log.e("BenchmarksubjectsParams", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<BenchMarkSubjectModel> request = new EntityRequest<BenchMarkSubjectModel>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_INDEX,
					BenchMarkSubjectModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			// Volley adds timeout × multiplier on each retry, so with 3 retries and a multiplier
			// of 1 the four attempts wait 30, 60, 120 and 240 s.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	public void callClickWS() {
		Log.e("callClickWS", "service called");
		HashMap<String, String> params = new HashMap<String, String>();
		// Click record: user ID, the fixed role "subscriber", board, class, the tapped subject and
		// the tab name "Benchmark".
		params.put(Attributes.Webservices.ActivityWS.KEY_ACTIVITY_USERID,
				pref.getUserId());
		params.put(Attributes.Webservices.ActivityWS.KEY_ACTIVITY_USERROLE,
				"subscriber");
		params.put(Attributes.Webservices.ActivityWS.KEY_ACTIVITY_BOARD,
				pref.getProfileBoard());
		params.put(Attributes.Webservices.ActivityWS.KEY_ACTIVITY_CLASS,
				pref.getProfileClass());
		params.put(Attributes.Webservices.ActivityWS.KEY_ACTIVITY_SUBJECT,
				subjectID);
		params.put(Attributes.Webservices.ActivityWS.KEY_ACTIVITY_TAB,
				"Benchmark");
		Log.e("ActivityWSParams", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<SignUpModel> request = new EntityRequest<SignUpModel>(
					Request.Method.POST,
					Attributes.Webservices.ActivityWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_CLICK,
					SignUpModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// Errors from either request only close the dialog; after a failed click request the
		// prepared Intent is never started.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// KEY_INDEX marks the subject list reply and KEY_CLICK the click record reply.
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
			if (response != null) {
				BenchMarkSubjectModel model = (BenchMarkSubjectModel) response;
				// Rebuilt on every reply, so the list never keeps subjects from an earlier fetch.
				subjectList = new ArrayList<BenchMarkSubjectModel.BenchSubjResponseModel>();
				// A status of 1 means subjects were returned; any other value shows the no-tests
				// message.
				if (model.getStatus() == 1) {
					for (int i = 0; i < model.getSubjects().size(); i++) {
						// Only the first exam of each subject is read, so each subject needs at
						// least one exam; subjects whose first exam IDs are "12", "0" and "7" give
						// two rows.
						if (!model.getSubjects().get(i).getExam().get(0)
								.getExamID().equalsIgnoreCase("0")) {
							BenchMarkSubjectModel.BenchSubjResponseModel subject = model.getSubjects().get(
									i);
							subjectList.add(subject);
						}
					}
					adapter = new BenchmarkSubjectAdapter(this, subjectList);
					listBenchmarkSubject.setAdapter(adapter);
					// Closed only after the new adapter is in place.
					CommonUtils.closeProgressDialog();

					listBenchmarkSubject
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> av,
										View v, int position, long id) {
									// position indexes subjectList, the same filtered list the
									// adapter shows.
									subjectID = subjectList.get(position).getSubjectID();
									// A first exam with more than zero attempts leads to the
									// report; otherwise the rules screen opens.
									if (subjectList.get(position).getExam()
											.get(0).getUserAttempt() > 0) {
										// Collects user, board, class and subject name; a
										// JSONException here is ignored.
										JSONObject propobj = new JSONObject();
										try {
											propobj.put("Username",
													pref.getUserName());
											propobj.put("Board",
													pref.getBoardName());
											propobj.put("Class",
													pref.getProfileClassName());
											propobj.put("Subject",
													subjectList.get(position)
															.getSubjectName());
										} catch (JSONException e) {

										}

										// The exam ID is stored before the Intent is built,
										// because the report Intent reads it back from preferences
										// as "exam_id".
										pref.setbenchmarkExamID(subjectList.get(
												position).getExam().get(0)
												.getExamID());
										intent = new Intent(
												BenchmarkSubjectSelectActivity.this,
												BenchmarkReportActivity.class);
										intent.putExtra("exam_id",
												pref.getbenchmarkExamID());
										// Navigation waits for the click reply, which starts the
										// prepared Intent.
										callClickWS();
									} else {

										JSONObject propobj = new JSONObject();
										try {
											propobj.put("Username",
													pref.getUserName());
											propobj.put("Board",
													pref.getBoardName());
											propobj.put("Class",
													pref.getProfileClassName());
											propobj.put("Subject",
													subjectList.get(position)
															.getSubjectName());
										} catch (JSONException e) {

										}

										pref.setbenchmarkExamID(subjectList.get(
												position).getExam().get(0)
												.getExamID());
										// The rules screen gets no extra; the exam ID reaches it
										// only through preferences.
										intent = new Intent(
												BenchmarkSubjectSelectActivity.this,
												BenchmarkRulesActivity.class);
										callClickWS();
									}

								}
							});
				} else {
					CommonUtils.closeProgressDialog();
					Toast.makeText(this,
							"No Benchmark Tests available for this class",
							Toast.LENGTH_SHORT).show();
				}

			}
		} else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_CLICK) {
			// Closed for any click reply before its status is checked.
			CommonUtils.closeProgressDialog();
			if (response != null) {
				SignUpModel model = (SignUpModel) response;
				String status = model.getStatus();
				// Matched exactly and case-sensitively with "true"; any other status leaves the
				// user on this screen.
				if (status.equals("true")) {
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so the analytics session covers only the
		// visible period.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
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
