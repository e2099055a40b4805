/*
 * Lets the user pick one chapter of a subject before asking a doubt. onCreate reads the subject id
 * from the launching intent and calls callChapterWS, which posts a LoadChapters request.
 * onResponse fills the list, preselects its first entry and installs a tap handler that admits
 * only chapters whose paid flag is "free" or "true". The chosen id and name are held in the
 * chapter and chapterName fields. onClick requires them to be non-empty before saving them to
 * preferences and opening AskDoubtActivity.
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

public class DoubtSelectChapterActivity extends BaseActivity implements
		View.OnClickListener, Response.ErrorListener, Response.Listener {
	ListView listChapters;
	TextView txtContinue;
	/**
	 * Id of the selected chapter; it stays empty until a response or a tap sets it, and onClick
	 * refuses to continue while it is empty.
	 */
	String chapter = "";
	String subject = "";
	String chapterName = "";
	PreferenceUtils pref;
	ChapterFilterAdapter adapter;
	private Tracker mTracker;
	public ArrayList<GetChapterModel.ChapterResponseModel> chapters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doubt_select_chapter);
		// The extra carries the id chosen on the subject screen, which there is the sub-subject
		// id, and it is sent as the subject id of the chapter request.
		subject = getIntent().getStringExtra("subject");
		getActionBar().setTitle("Select Chapter");
		pref = new PreferenceUtils(DoubtSelectChapterActivity.this);
		// One screen view is sent per creation; onStart and onStop report the visible span
		// separately.
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("DoubtSelectChapterActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		listChapters = (ListView) findViewById(R.id.listChapters);
		txtContinue = (TextView) findViewById(R.id.txtContinue);
		txtContinue.setOnClickListener(this);
		callChapterWS();

	}

	public void callChapterWS() {
		Log.e("getChapWS", "ChapWS called");
		Map<String, String> params = new HashMap();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadChapters");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID, subject);
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_USER_ID, pref.getUserId());
		Log.e("chapterParams", params.toString());
		// When offline no request is queued and the list stays empty, so Continue keeps answering
		// with its toast.
		if (NetworkUtils.isOnline(DoubtSelectChapterActivity.this)) {
			EntityRequest<GetChapterModel> eRequest = new EntityRequest<GetChapterModel>(
					Request.Method.POST, Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL,
					DoubtSelectChapterActivity.this,
					DoubtSelectChapterActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER, GetChapterModel.class);
			eRequest.setShouldCache(false);
			eRequest.setParams(params);
			// Volley retry policy with a 30000 ms timeout and 3 retries: with the default
			// multiplier of 1 each retry doubles the timeout, so the attempts wait 30, 60, 120 and
			// 240 seconds.
			eRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The dialog opened here is closed in onResponse and in onErrorResponse, whichever
			// arrives.
			CommonUtils.showProgressDialog(DoubtSelectChapterActivity.this);
			VollyRequest.getRequestQueue(DoubtSelectChapterActivity.this).add(
					eRequest);
		} else {
			CommonUtils.Alert("Connect your internet",
					DoubtSelectChapterActivity.this);
		}

	}

	@Override
	public void onClick(View v) {
		// Empty until a response has arrived with at least one chapter or the user has tapped an
		// allowed one.
		if (chapter.length() > 0) {
			pref.setChapter(chapter);
			// Both values are written before the JSON below is built, because it reads the chapter
			// name back from preferences rather than from the field.
			pref.setChapterName(chapterName);
			JSONObject jsonObject= new JSONObject();
			try {
				jsonObject.put("UserName", pref.getUserName());
				jsonObject.put("Board", pref.getBoardName());
				jsonObject.put("Class", pref.getProfileClassName());
				jsonObject.put("Subject", pref.getSubjectName());
				// The sub-subject key is added only when a sub-subject name has been stored.
				if (pref.getSubSubjectName().length() > 0)
					jsonObject.put("SubSubject", pref.getSubSubjectName());
				jsonObject.put("Chapter", pref.getChapterName());

			} catch (JSONException e) {
			}
			startActivity(new Intent(DoubtSelectChapterActivity.this,
					AskDoubtActivity.class));
		} else {
			Toast.makeText(DoubtSelectChapterActivity.this,
					"Select Chapter to continue", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int code) {
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Unable to load chapters. Please try again.",
				DoubtSelectChapterActivity.this);

	}

	@Override
	public void onResponse(Object response, int code) {
		CommonUtils.closeProgressDialog();
		// Only the chapter request code is handled; any other code only closes the progress dialog
		// above.
		if (code == Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER) {
			if (response != null) {
				GetChapterModel mainModel = (GetChapterModel) response;
				if (mainModel.getChapter() != null) {
					// Each response builds a fresh list and adapter, so a repeated call replaces
					// the rows rather than appending to them.
					chapters = new ArrayList<GetChapterModel.ChapterResponseModel>();
					for (int i = 0; i < mainModel.getChapter().size(); i++) {
						GetChapterModel.ChapterResponseModel rMainModel = mainModel
								.getChapter().get(i);
						chapters.add(rMainModel);
					}
					adapter = new ChapterFilterAdapter(
							DoubtSelectChapterActivity.this, chapters);
					listChapters.setAdapter(adapter);
					// The first chapter is preselected, whatever its paid flag, so Continue works
					// without a tap.
					if (!chapters.isEmpty()) {
						chapter = chapters.get(0).getId();
						chapterName = chapters.get(0).getChapterName();
						adapter.setSelectedIndex(0);
					}
					listChapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The comparison is exact and case-sensitive: only the strings "free"
							// and "true" make a chapter selectable. Any other value leaves the
							// previous selection in place and opens the purchase prompt.
							if (chapters.get(position).getPaid()
									.equals("free")||chapters.get(position).getPaid()
									.equals("true")) {
								chapter = chapters.get(position).getId();
								chapterName = chapters.get(position)
										.getChapterName();
								adapter.setSelectedIndex(position);
							} else {
								new AlertDialog.Builder(
										DoubtSelectChapterActivity.this)
										.setIcon(
												android.R.drawable.ic_dialog_alert)
										.setMessage(
												"You must buy this chapter to access its contents")
										.setPositiveButton(
												android.R.string.yes,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Leaves the current selection unchanged; the
														// purchase screen opens on top of this one.
														Intent i = new Intent(
																DoubtSelectChapterActivity.this,
																PurchaseOptionsActivity.class);
														startActivity(i);

													}
												})
										.setNegativeButton(android.R.string.no,
												new DialogInterface.OnClickListener() {

													@Override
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
