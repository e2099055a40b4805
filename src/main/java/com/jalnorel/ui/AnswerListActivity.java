/*
 * Shows one question (a doubt) passed in through the intent, lists its answers, and lets the
 * student post a new answer. onCreate fills the header from the serialized question and starts the
 * fetch of replies. The send icon posts the typed text. Both requests go to the same service URL
 * with this activity as listener and error listener, and onResponse tells them apart by the
 * service code each request carries. A successful post clears the input and refetches the replies,
 * so the list and count show the new answer.
 */
package com.jalnorel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.DoubtAnswerAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.DoubtAnswerModel;
import com.jalnorel.webservice.model.DoubtsModel;
import com.jalnorel.webservice.model.SignUpModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener, Response.ErrorListener {

	ImageView imgSend;
	EditText edtAnswer;
	NetworkImageView imgUserPic;
	TextView txtName, txtDate, txtQuestion, txtNoOfAnswers;
	/**
	 * Question shown on this screen; read from the "question" extra and used both for the header
	 * and as the doubt id in every request.
	 */
	DoubtsModel.DoubtResponseModel model;
	ListView listAnswers;
	PreferenceUtils pref;
	/**
	 * Rebuilt from scratch on each replies response, so a refetch replaces the shown answers
	 * rather than appending to them.
	 */
	ArrayList<DoubtAnswerModel.AnswerResponseModel> replies;
	DoubtAnswerAdapter adapter;

	private Tracker mTracker;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any setup failure is only printed and leaves the screen partly filled. This includes a
		// missing "question" extra, where getSerializableExtra gives null and the first getter
		// call throws.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_doubt_answers);
			getActionBar().setTitle("Answers");
			pref = new PreferenceUtils(AnswerListActivity.this);

			// Obtain the shared Tracker instance.
			mTracker = AnalyticsA.getTracker();
			mTracker.setScreenName("AnswerListActivity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			model = (DoubtsModel.DoubtResponseModel) getIntent().getSerializableExtra(
					"question");

			imgUserPic = (NetworkImageView) findViewById(R.id.imgUserPic);
			txtName = (TextView) findViewById(R.id.txtName);
			txtDate = (TextView) findViewById(R.id.txtDate);
			txtQuestion = (TextView) findViewById(R.id.txtQuestion);
			txtNoOfAnswers = (TextView) findViewById(R.id.txtNoOfAnswers);
			listAnswers = (ListView) findViewById(R.id.listAnswers);
			edtAnswer = (EditText) findViewById(R.id.edtAnswer);
			imgSend = (ImageView) findViewById(R.id.imgSend);

			Picasso.with(AnswerListActivity.this).load(model.getImage())
					.resize(45, 45).into(imgUserPic);

			txtName.setText(model.getFirstName() + " " + model.getLastName());
			txtQuestion.setText(Html.fromHtml(model.getContent()));

			// Creation dates arrive as text in this pattern; a parse failure is printed and leaves
			// date null.
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			Date date = null;
			try {
				date = sdf.parse(model.getDateCreated());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Display pattern drops the time part and shows only day, abbreviated month and year.
			java.text.SimpleDateFormat sdf1 = new java.text.SimpleDateFormat(
					"dd MMM yyyy");
			// An unparsable creation date leaves the date label untouched
			if (date != null) {
				String dateString = sdf1.format(date);
				txtDate.setText(dateString);
			}

			imgSend.setOnClickListener(this);

			// The fetch comes last, after the views are found, because onResponse writes to
			// txtNoOfAnswers and listAnswers.
			callGetAnswersWS();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgSend:
			// Only non-empty text is posted; text made only of spaces still has a length above
			// zero and is sent.
			if (edtAnswer.getText().length() > 0) {
				Toast.makeText(AnswerListActivity.this, "Please wait...",
						Toast.LENGTH_SHORT).show();
				callSendAnswerWS();
			} else {
				Toast.makeText(AnswerListActivity.this,
						"Please enter an answer to reply", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Asks the service for every reply to this question; the result comes back in onResponse under
	 * KEY_INDEX. Offline, only an alert is shown and nothing is sent.
	 */
	public void callGetAnswersWS() {
		Log.e("GetAnswersWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"Studyzone");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"getDoubtReplies");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_DOUBTID,
				model.getId());
		Log.e("setupParams", params.toString());

		if (NetworkUtils.isOnline(AnswerListActivity.this)) {
			EntityRequest<DoubtAnswerModel> request = new EntityRequest<DoubtAnswerModel>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_INDEX,
					DoubtAnswerModel.class);
			// Caching is off so the refetch after posting returns the current replies, not a
			// stored response.
			request.setShouldCache(false);
			request.setParams(params);
			// Volley retry policy: 30 s first timeout and up to 3 retries. With a multiplier of
			// 1.0 each retry adds the current timeout, so the attempts wait 30, 60, 120 and 240 s.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
			// The dialog opened here is closed by whichever of onResponse or onErrorResponse runs.
			CommonUtils.showProgressDialog(AnswerListActivity.this);
			VollyRequest.getRequestQueue(AnswerListActivity.this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet", AnswerListActivity.this);
		}

	}

	/**
	 * Posts the typed answer against this question with the user id from preferences and user type
	 * "student"; the result comes back under KEY_REPLY. No progress dialog is opened here, so the
	 * toast in onClick is the only feedback until the response.
	 */
	public void callSendAnswerWS() {
		Log.e("SubmitReplyWS", "service called");
		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"Studyzone");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"saveDoubtReply");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CONTENT,
				edtAnswer.getText().toString());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
				pref.getUserId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_DOUBTID,
				model.getId());
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USERTYPE, "student");
		Log.e("setupParams", params.toString());

		if (NetworkUtils.isOnline(AnswerListActivity.this)) {
			EntityRequest<SignUpModel> request = new EntityRequest<SignUpModel>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_REPLY,
					SignUpModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
			VollyRequest.getRequestQueue(AnswerListActivity.this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet", AnswerListActivity.this);
		}

	}

	/**
	 * A network or parse failure only closes the progress dialog; no message is shown and the
	 * current list stays.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int id) {
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object response, int id) {
		CommonUtils.closeProgressDialog();
		// The service code given to each request routes the response: KEY_REPLY for a posted
		// answer, KEY_INDEX for the replies list.
		if (id == Attributes.Webservices.ServiceCodes.KEY_REPLY) {
			if (response != null) {
				SignUpModel res = (SignUpModel) response;

				// Only status "1" counts as saved; any other status is ignored silently and the
				// text stays in the box.
				if (res.getStatus().equals("1")) {
					JSONObject props = new JSONObject();
					try {
						props.put("UserName", pref.getUserName());
						props.put("Board", pref.getBoardName());
						props.put("Class", pref.getProfileClassName());
						props.put("Subject", pref.getSubjectName());
						if (pref.getSubSubjectName().length() > 0) {
							props.put("SubSubject", pref.getSubSubjectName());
						}
						props.put("Chapter", pref.getChapterName());
						props.put("Question", txtQuestion.getText().toString());
						props.put("Answer", edtAnswer.getText().toString());
					} catch (JSONException e) {
					}

					Toast.makeText(AnswerListActivity.this,
							"Answer Saved Successfully", Toast.LENGTH_SHORT)
							.show();

					// Clears the box, then refetches so the new answer and the updated count
					// appear.
					edtAnswer.setText("");
					callGetAnswersWS();
				}

			}
		} else if (id == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
			if (response != null) {
				DoubtAnswerModel model = (DoubtAnswerModel) response;
				// If the status is not "1", this empty list is never shown and the old adapter
				// stays on screen.
				replies = new ArrayList<DoubtAnswerModel.AnswerResponseModel>();
				if (model.getStatus().equals("1")) {
					// The label shows the raw size, e.g. 3 replies give "3 Answers" and 1 reply
					// gives "1 Answers".
					txtNoOfAnswers.setText(model.getReplies().size()
							+ " Answers");
					for (int i = 0; i < model.getReplies().size(); i++) {
						DoubtAnswerModel.AnswerResponseModel m = model
								.getReplies().get(i);
						replies.add(m);
					}

					adapter = new DoubtAnswerAdapter(AnswerListActivity.this,
							replies);
					listAnswers.setAdapter(adapter);
				}

			}
		}
	}

	/**
	 * Analytics activity reporting starts and stops in step with the visible lifecycle.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(AnswerListActivity.this).reportActivityStart(
				this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(AnswerListActivity.this).reportActivityStop(this);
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
