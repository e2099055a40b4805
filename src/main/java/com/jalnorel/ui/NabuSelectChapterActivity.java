/*
 * Shows the chapters of the subject passed in the launching intent, lets the user pick one they
 * can open, and then moves on to level selection. onCreate wires the views and posts a chapter
 * request through Volley. onResponse fills the list, preselects the first chapter when its paid
 * flag is "free" or "true", and installs the item click handler. Item clicks and the continue
 * button share the chapter and chapterName fields: clicks set them, and onClick saves them to
 * preferences before starting NabuSelectLevelActivity. A chapter with any other paid value offers
 * the purchase screen instead.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.jalnorel.helper.ChapterFilterAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetChapterModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NabuSelectChapterActivity extends BaseActivity implements
		View.OnClickListener, Response.ErrorListener, Response.Listener {
	TextView txtContinue;
	ListView listChapters;
	ChapterFilterAdapter adapter;
	PreferenceUtils pref;
	private Tracker mTracker;
	/**
	 * Chapter id of the current selection; it stays empty until a selectable chapter is picked or
	 * preselected, and onClick treats an empty value as no selection.
	 */
	String chapter = "";
	String subject = "";
	/**
	 * Rebuilt on each chapter response; the item click handler indexes it by list position, so it
	 * must match the adapter's contents.
	 */
	public ArrayList<GetChapterModel.ChapterResponseModel> chapters;
	String chapterName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doubt_select_chapter);
		// Sent unchanged as the subject id parameter of the chapter request.
		subject = getIntent().getStringExtra("subject");
		getActionBar().setTitle("Select Chapter");
		pref = new PreferenceUtils(this);
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("NabuSelectChapterActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		listChapters = (ListView) findViewById(R.id.listChapters);
		txtContinue = (TextView) findViewById(R.id.txtContinue);
		txtContinue.setOnClickListener(this);
		// Runs last because callChapterWS reads pref and the response handler writes into
		// listChapters, and both are set up above.
		callChapterWS();
	}

	public void callChapterWS() {
		Log.e("getChapWS", "ChapWS called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"LoadChapters");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID,
				subject);
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_USER_ID,
				pref.getUserId());
		Log.e("chapterParams", params.toString());
		// When offline, no request is queued and no progress dialog is shown, so the list stays
		// empty.
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<GetChapterModel> chapterRequest;
			chapterRequest = new EntityRequest<GetChapterModel>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER,
					GetChapterModel.class);
			chapterRequest.setShouldCache(false);
			chapterRequest.setParams(params);
			// This gives a 30-second first timeout, up to 3 retries and a backoff multiplier of 1.
			// Volley adds timeout × multiplier on each retry, so attempts wait 30, 60, 120 and 240
			// seconds.
			chapterRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					(float) 1));
			// The dialog is shown only once a request is queued; onResponse and onErrorResponse
			// both close it.
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(chapterRequest);
		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	@Override
	public void onClick(View v) {
		if (chapter.length() > 0) {
			// The selection is saved to preferences here because the next screen is started with
			// no extras.
			pref.setChapter(chapter);
			pref.setChapterName(chapterName);
			JSONObject obj = new JSONObject();
			try {
				obj.put("UserName", pref.getUserName());
				obj.put("Board", pref.getBoardName());
				obj.put("Class", pref.getProfileClassName());
				obj.put("Subject", pref.getSubjectName());
				// The SubSubject key is added only when the saved sub-subject name is non-empty.
				if (pref.getSubSubjectName().length() > 0)
					obj.put("SubSubject", pref.getSubSubjectName());
				obj.put("Chapter", pref.getChapterName());
			} catch (JSONException e) {
			}
			Intent i = new Intent(this, NabuSelectLevelActivity.class);
			startActivity(i);
		} else
			Toast.makeText(this, "Select Chapter to continue",
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponseHeaders(Map responseHeaders, int mRequestCode) {
	}

	@Override
	public void onResponse(Object mResponse, int mRequestCode) {
		// The dialog is closed before the request code is checked, so it is dismissed even for a
		// null or unexpected response.
		CommonUtils.closeProgressDialog();
		if (mRequestCode == Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER && mResponse != null) {
			GetChapterModel model = (GetChapterModel) mResponse;
			if (model.getChapter() != null) {
				// A fresh list replaces any earlier one, so a repeated response does not append
				// duplicate chapters.
				chapters = new ArrayList<GetChapterModel.ChapterResponseModel>();
				for (int i = 0; i < model.getChapter().size(); i++) {
					GetChapterModel.ChapterResponseModel chapterModel = model
							.getChapter().get(i);
					chapters.add(chapterModel);
				}
				adapter = new ChapterFilterAdapter(this, chapters);
				listChapters.setAdapter(adapter);
				// Preselect the first chapter, if there is one and it is accessible
				if (!chapters.isEmpty()
						&& ("free".equals(chapters.get(0).getPaid()) || "true"
								.equals(chapters.get(0).getPaid()))) {
					chapter = chapters.get(0).getId();
					chapterName = chapters.get(0).getChapterName();
					adapter.setSelectedIndex(0);
				}

				listChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {

						// Same open-chapter rule as the preselection. A click on an open chapter
						// moves both the stored selection and the adapter highlight.
						if (chapters.get(position).getPaid().equals("free")||chapters.get(position).getPaid().equals("true")) {
							chapter = chapters.get(position).getId();
							chapterName = chapters.get(position)
									.getChapterName();
							adapter.setSelectedIndex(position);
						} else {

							// A locked chapter never changes the current selection. "Yes" opens
							// PurchaseOptionsActivity and "No" just closes the dialog.
							new AlertDialog.Builder(NabuSelectChapterActivity.this)
									.setIcon(
											android.R.drawable.ic_dialog_alert)
									.setMessage(
											"You must buy this chapter to access its contents")
									.setPositiveButton(android.R.string.yes,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent i = new Intent(
															NabuSelectChapterActivity.this,
															PurchaseOptionsActivity.class);
													startActivity(i);

												}
											})
									.setNegativeButton(android.R.string.no,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											}).show();

						}

					}
				});
			}
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// On failure, only the dialog is closed; no message is shown and the list stays empty.
		CommonUtils.closeProgressDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics sees matching start and stop
		// events for this screen.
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
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	};

}
