/*
 * Lists the doubts posted for the chapter saved in preferences and lets the student post a new
 * one. The list is fetched on creation, on every resume and after each successful post, and each
 * response replaces the adapter. Submitting sends board, class, subject and chapter from
 * preferences along with the typed text. The button reads "Processing..." until a response or
 * error sets it back to "Submit". Tapping a listed doubt opens AnswerListActivity with the chosen
 * model as the "question" extra, and onResponse tells the two calls apart by the service code each
 * request carries.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.jalnorel.helper.DoubtListdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.DoubtsModel;
import com.jalnorel.webservice.model.SignUpModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AskDoubtActivity extends BaseActivity implements
		View.OnClickListener, Response.ErrorListener, Response.Listener {

	private TextView txtSubmit;
	private EditText edtQuestion;
	private ListView listQuestions;
	private ArrayList<DoubtsModel.DoubtResponseModel> doubts;
	private DoubtListdapter adapter;
	private PreferenceUtils pref;

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_question_list);
			getActionBar().setTitle("Ask a Doubt");
			pref = new PreferenceUtils(AskDoubtActivity.this);
			// Obtain the shared Tracker instance.
			mTracker = AnalyticsA.getTracker();
			mTracker.setScreenName("AskDoubtActivity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			// The list is requested before the views are looked up. Volley delivers the response
			// later on the main thread, after these assignments, and onResponse relies on them.
			callGetAllDoubtsWS();

			listQuestions = (ListView) findViewById(R.id.listQuestions);
			edtQuestion = (EditText) findViewById(R.id.edtQuestion);
			txtSubmit = (TextView) findViewById(R.id.txtSubmit);
			txtSubmit.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtSubmit:
			// Empty input is refused with a toast; otherwise the label becomes "Processing..." as
			// the busy sign until a callback resets it.
			if (edtQuestion.getText().length() > 0) {
				txtSubmit.setText("Processing...");
				callSubmitDoubtWS();
			} else {
				Toast.makeText(AskDoubtActivity.this,
						"Please enter a question", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the new doubt; the result comes back under KEY_INDEX. Board and class come from the
	 * temp preference values, while subject, chapter and user id come from the regular ones. No
	 * progress dialog is opened, so the button label is the only busy sign.
	 */
	public void callSubmitDoubtWS() {
		Log.e("SubmitDoubtWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"Studyzone");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"saveDoubt");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_BOARD_TYPE,
				pref.getTempBoard());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID,
				pref.getTempClass());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID,
				pref.getSubject());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID,
				pref.getChapter());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CONTENT, edtQuestion
				.getText().toString());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
				pref.getUserId());
		Log.e("setupParams", params.toString());

		if (NetworkUtils.isOnline(AskDoubtActivity.this)) {
			EntityRequest<SignUpModel> request = new EntityRequest<SignUpModel>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_INDEX,
					SignUpModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
			VollyRequest.getRequestQueue(AskDoubtActivity.this).add(request);

		} else {
			// Offline, nothing is sent and no callback will run, so the label is reset here.
			txtSubmit.setText("Submit");
			CommonUtils.Alert("Connect your internet", AskDoubtActivity.this);
		}

	}

	/**
	 * Fetches the doubts for the saved chapter under KEY_GET_DOUBTS behind a progress dialog.
	 * Caching is off, and retries use the same policy as the post: 30 s first timeout, doubling on
	 * each of up to 3 retries.
	 */
	public void callGetAllDoubtsWS() {
		Log.e("GetAllDoubtWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"Studyzone");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"getChapterDoubts");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID,
				pref.getChapter());
		Log.e("setupParams", params.toString());

		if (NetworkUtils.isOnline(AskDoubtActivity.this)) {
			EntityRequest<DoubtsModel> request = new EntityRequest<DoubtsModel>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_GET_DOUBTS,
					DoubtsModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
			CommonUtils.showProgressDialog(AskDoubtActivity.this);
			VollyRequest.getRequestQueue(AskDoubtActivity.this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet", AskDoubtActivity.this);
		}
	}

	@Override
	public void onResponse(Object response, int id) {
		CommonUtils.closeProgressDialog();
		if (id == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
			try {
				if (response != null) {
					SignUpModel res = (SignUpModel) response;

					// Status "1" means saved: the box is cleared and the list refetched. The label
					// stays "Processing..." until that list response sets it back.
					if (res.getStatus().equals("1")) {
						JSONObject props = new JSONObject();
						try {
							props.put("UserName", pref.getUserName());
							props.put("Board", pref.getBoardName());
							props.put("Class", pref.getProfileClassName());
							props.put("Subject", pref.getSubjectName());
							if (pref.getSubSubjectName().length() > 0) {
								props.put("SubSubject",
										pref.getSubSubjectName());
							}
							props.put("Chapter", pref.getChapterName());
						} catch (JSONException e) {
						}
						Toast.makeText(AskDoubtActivity.this,
								"Question added successfully",
								Toast.LENGTH_SHORT).show();
						edtQuestion.setText("");
						callGetAllDoubtsWS();
					} else {
						// Any other status resets the label and reports failure, keeping the text
						// so it can be sent again.
						txtSubmit.setText("Submit");
						Toast.makeText(AskDoubtActivity.this,
								"Question could not be added",
								Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (id == Attributes.Webservices.ServiceCodes.KEY_GET_DOUBTS) {
			if (response != null) {
				try {

					DoubtsModel model = (DoubtsModel) response;
					// The label is reset on every list response, including the first load; this is
					// how a successful post ends its busy state.
					txtSubmit.setText("Submit");

					if (model.getStatus().equals("1")) {
						// Rebuilt only for status "1"; otherwise the previous list and its click
						// handler stay in place.
						doubts = new ArrayList<DoubtsModel.DoubtResponseModel>();
						Log.e("status", "1");
						for (int i = 0; i < model.getDoubts().size(); i++) {
							Log.e("Question", "1");
							DoubtsModel.DoubtResponseModel m = model
									.getDoubts().get(i);
							doubts.add(m);
						}

						adapter = new DoubtListdapter(AskDoubtActivity.this,
								doubts);
						listQuestions.setAdapter(adapter);
						// The handler reads the field doubts at tap time, so positions index the
						// same list the adapter was just given.
						listQuestions
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										DoubtsModel.DoubtResponseModel model = doubts
												.get(position);

										Intent i = new Intent(
												AskDoubtActivity.this,
												AnswerListActivity.class);
										// The model travels as a Serializable extra, and
										// AnswerListActivity reads it back under the same
										// "question" key.
										i.putExtra("question", model);
										startActivity(i);
									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Failures only close the dialog and reset the label; no message is shown.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int id) {
		CommonUtils.closeProgressDialog();
		txtSubmit.setText("Submit");
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(AskDoubtActivity.this).reportActivityStart(
				this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(AskDoubtActivity.this).reportActivityStop(this);
	}

	/**
	 * Refetching on each resume picks up doubts added meanwhile, e.g. after returning from the
	 * answers screen. Together with the call in onCreate, this means two fetches on first start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		callGetAllDoubtsWS();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onResponseHeaders(Map headers, int id) {
		
	}

	

}
