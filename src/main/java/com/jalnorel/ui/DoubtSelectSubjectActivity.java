/*
 * Lets the user pick a subject and then one of its sub-subjects before choosing a chapter.
 * onCreate copies the profile board and class into temporary preferences and calls
 * callGetSubjectWS. Its response fills a horizontal subject list, preselects the first subject and
 * calls callGetSubSubjectWS for it. Both requests report to the one onResponse, which tells them
 * apart by service code. A tap on a subject clears the sub-subject and reloads that list; onClick
 * needs both ids set, stores the sub-subject id as the subject in preferences and passes it to
 * DoubtSelectChapterActivity.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.DoubtSelectSubjectAdapter;
import com.jalnorel.helper.SubSubjectFilterAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.SubSubjectMainModel;
import com.jalnorel.webservice.model.SubjectMainModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubtSelectSubjectActivity extends BaseActivity implements
		View.OnClickListener, Response.ErrorListener, Response.Listener {

	HorizontalListView listSubjects;
	ListView listSubSubjects;
	TextView txtContinue;
	/**
	 * Id of the highlighted subject; it is set by the first subject of a response or by a tap, and
	 * sent as the subject id in callGetSubSubjectWS.
	 */
	String subject = "";
	String subSubject = "";
	/**
	 * The names are set only by taps, so a preselected first subject or sub-subject leaves its
	 * name empty here.
	 */
	String subjectName = "";
	String subSubjectName = "";
	PreferenceUtils pref;
	DoubtSelectSubjectAdapter subjAdap;
	SubSubjectFilterAdapter subsubjAdap;
	private Tracker mTracker;
	public ArrayList<SubjectMainModel.SubjResponseModel> subjects;
	public ArrayList<SubSubjectMainModel.SubSubjectResponseModel> subSubjects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doubt_select_subject);
		pref = new PreferenceUtils(DoubtSelectSubjectActivity.this);
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("DoubtSelectSubjectActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// The temp board and class are reset to the profile values each time this screen is
		// created.
		pref.setTempBoard(pref.getProfileBoard());
		pref.setTempClass(pref.getProfileClass());
		getActionBar().setTitle("Select Subject");

		listSubjects = (HorizontalListView) findViewById(R.id.listSubjects);
		listSubSubjects = (ListView) findViewById(R.id.listSubSubjects);
		txtContinue = (TextView) findViewById(R.id.txtContinue);
		txtContinue.setOnClickListener(this);
		callGetSubjectWS();

	}

	public void callGetSubjectWS() {
		Log.e("subjectWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadOnlySubjects");
		// Uses the profile class, the same value just copied into the temp class.
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_CLASSID, pref.getProfileClass());
		Log.e("classParams", params.toString());
		if (NetworkUtils.isOnline(DoubtSelectSubjectActivity.this)) {
			EntityRequest<SubjectMainModel> eRequest = new EntityRequest<SubjectMainModel>(
					Request.Method.POST, Attributes.Webservices.GetInformation.KEY_SERVICE_URL,
					DoubtSelectSubjectActivity.this,
					DoubtSelectSubjectActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT, SubjectMainModel.class);
			eRequest.setShouldCache(false);
			eRequest.setParams(params);
			eRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(DoubtSelectSubjectActivity.this);
			VollyRequest.getRequestQueue(DoubtSelectSubjectActivity.this).add(
					eRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					DoubtSelectSubjectActivity.this);
		}
	}

	/**
	 * Loads sub-subjects for the current subject field, so subject must be set before the call; it
	 * runs after the first-subject preselection and after each subject tap.
	 */
	public void callGetSubSubjectWS() {
		Log.e("subjectWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadOnlySubSubjects");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID, subject);
		Log.e("classParams", params.toString());
		if (NetworkUtils.isOnline(DoubtSelectSubjectActivity.this)) {
			EntityRequest<SubSubjectMainModel> eRequest = new EntityRequest<SubSubjectMainModel>(
					Request.Method.POST, Attributes.Webservices.GetInformation.KEY_SERVICE_URL,
					DoubtSelectSubjectActivity.this,
					DoubtSelectSubjectActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_GET_SUB_SUBJECT, SubSubjectMainModel.class);
			eRequest.setShouldCache(false);
			eRequest.setParams(params);
			eRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Both requests open the progress dialog, and onResponse and onErrorResponse close it
			// whatever the code.
			CommonUtils.showProgressDialog(DoubtSelectSubjectActivity.this);
			VollyRequest.getRequestQueue(DoubtSelectSubjectActivity.this).add(
					eRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					DoubtSelectSubjectActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		// The subject is checked first and then the sub-subject, so each missing step gets its own
		// toast.
		if (subject.length() > 0||subject.equals("0")) {
			if (subSubject.length() > 0||subSubject.equals("0")) {
				// The sub-subject id, not the subject id, is stored as the subject, and it is also
				// the extra the chapter screen sends in its chapter request.
				pref.setSubject(subSubject);
				pref.setSubjectName(subjectName);
				pref.setSubSubjectName(subSubjectName);
				JSONObject obj = new JSONObject();
				try {
					obj.put("UserName", pref.getUserName());
					obj.put("Board", pref.getBoardName());
					obj.put("Class", pref.getProfileClassName());
					obj.put("Subject", pref.getSubjectName());
					// The sub-subject key is added only when a sub-subject name has been stored.
					if (pref.getSubSubjectName().length() > 0)
						obj.put("SubSubject", pref.getSubSubjectName());
				} catch (JSONException e) {
				}
				Intent i = new Intent(DoubtSelectSubjectActivity.this,
						DoubtSelectChapterActivity.class);

				i.putExtra("subject", subSubject);
				startActivity(i);
			} else {
				Toast.makeText(DoubtSelectSubjectActivity.this,
						"Select Sub-Subject to continue", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(DoubtSelectSubjectActivity.this,
					"Click a Subject to continue", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int code) {
		// On failure only the dialog is closed: no message is shown and the lists keep their
		// previous contents.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object response, int code) {
		CommonUtils.closeProgressDialog();
		// Responses are routed by the service code each request was built with: the subject code
		// or the sub-subject code.
		if (code == Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT) {
			if (response != null) {
				SubjectMainModel mainModel = (SubjectMainModel) response;
				if (mainModel.getSubjects() != null) {
					subjects = new ArrayList<SubjectMainModel.SubjResponseModel>();
					for (int i = 0; i < mainModel.getSubjects().size(); i++) {
						SubjectMainModel.SubjResponseModel rMainModel = mainModel
								.getSubjects().get(i);
						subjects.add(rMainModel);
					}
					subjAdap = new DoubtSelectSubjectAdapter(
							DoubtSelectSubjectActivity.this, subjects);
					listSubjects.setAdapter(subjAdap);
					// With no subjects nothing is preselected and no sub-subject request is sent,
					// so Continue answers with the subject toast.
					if (!subjects.isEmpty()) {
						subject = subjects.get(0).getId();
						callGetSubSubjectWS();
					}
					listSubjects
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									subject = subjects.get(position).getId();
									subjectName = subjects.get(position)
											.getSubjectName();
									subjAdap.setSelectedIndex(position);
									// A subject tap replaces the sub-subject list and its
									// preselection only once the response arrives. Until then
									// subSubject is cleared, so Continue is refused.
									subSubject = "";
									callGetSubSubjectWS();
								}

							});
				}
			}
		} else if (code == Attributes.Webservices.ServiceCodes.KEY_GET_SUB_SUBJECT) {
			// The sub-subject response replaces the list, the adapter and the tap handler built
			// for the previous subject.
			if (response != null) {
				SubSubjectMainModel mainModel = (SubSubjectMainModel) response;
				if (mainModel.getSubSubjects() != null) {
					subSubjects = new ArrayList<SubSubjectMainModel.SubSubjectResponseModel>();
					for (int i = 0; i < mainModel.getSubSubjects().size(); i++) {
						SubSubjectMainModel.SubSubjectResponseModel rMainModel = mainModel
								.getSubSubjects().get(i);
						subSubjects.add(rMainModel);
					}
					subsubjAdap = new SubSubjectFilterAdapter(
							DoubtSelectSubjectActivity.this, subSubjects);
					listSubSubjects.setAdapter(subsubjAdap);
					// The first sub-subject becomes the selection: a response of three entries
					// sets subSubject to the first entry's id, and an empty response clears it, so
					// Continue is refused with the sub-subject toast. Unlike a tap, this sets no
					// highlight on the adapter.
					subSubject = subSubjects.isEmpty() ? "" : subSubjects.get(0).getId();
					listSubSubjects
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									subSubject = subSubjects.get(position)
											.getId();
									subSubjectName = subSubjects.get(position)
											.getSubjectName();
									subsubjAdap.setSelectedIndex(position);
								}

							});
				}
			}
		}

	}

	@Override
	public void onResponseHeaders(Map headers, int code) {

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
