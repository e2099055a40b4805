/*
 * Takes a name and mobile number for a referral and posts them, with the user id, to the quiz web
 * service. A tap on submit runs setData, which validates the input and calls callSubmit.
 * callSubmit fills the fields share_name and share_number into the request. onResponse opens the
 * quiz result screen when the returned status is "true".
 */
package com.jalnorel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.QuizResultActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.OtpModel;
import com.jalnorel.webservice.model.QuizCompleteModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class ChallengeFragment extends Fragment implements View.OnClickListener,
		Response.Listener, Response.ErrorListener {
	Context mContext;
	EditText name, number;
	TextView submit;
	PreferenceUtils pref;
	String share_name, share_number;
	private Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.frag_challenge, container, false);
		mTracker = AnalyticsA.getTracker();
		// Screen views are reported under the name "ShareFragment", not this class name.
		mTracker.setScreenName("ShareFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return rootView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pref = new PreferenceUtils(getActivity());
		// findViewById
		name = (EditText) view.findViewById(R.id.name);
		number = (EditText) view.findViewById(R.id.number);
		// A TextView acts as the submit button; this fragment is its click listener.
		submit = (TextView) view.findViewById(R.id.submit);
		// setOnClickListener
		submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the submit view is registered, so the default branch does nothing.
		switch (v.getId()) {
		case R.id.submit:
			setData();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order name, then number present, then number format; the first failing check
	 * shows its toast and stops, so only one message appears per tap.
	 */
	private void setData() {
		share_name = name.getText().toString();
		share_number = number.getText().toString();

		// Uses the EditText's own text length, which equals share_name's length; spaces count, so
		// a name of only spaces passes.
		if (name.length() > 0) {
			if (share_number.length() > 0) {
				if (CommonUtils.isMobileNoValid(share_number)) {
					callSubmit();
				} else {
					Toast.makeText(getActivity(),
							"Please Enter a valid number", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "Please Enter number",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "Please Enter name",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reads share_name and share_number, so it depends on setData having stored them first.
	 */
	private void callSubmit() {
		@SuppressWarnings("rawtypes")
		EntityRequest mRequest;
		Map<String, String> setupParams;
		Log.e("callSubmit", "service called");
		setupParams = new HashMap<String, String>();

		// The quiz type "SaveReferDetails" selects the referral save action on the quiz service.
		setupParams.put(Attributes.Webservices.QuizWS.KEY_QUIZ_TYPE,
				"SaveReferDetails");
		setupParams.put(Attributes.Webservices.QuizWS.KEY_QUIZ_NUMBER,
				share_number);
		setupParams.put(Attributes.Webservices.QuizWS.KEY_QUIZ_USER_ID,
				pref.getUserId());
		setupParams
				.put(Attributes.Webservices.QuizWS.KEY_QUIZ_NAME, share_name);

		Log.e("setupParams", setupParams.toString());

		if (NetworkUtils.isOnline(getActivity())) {

			// Tagged with KEY_SAVE_USER, which onResponse checks before handling the reply.
			mRequest = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.QuizWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_SAVE_USER,
					QuizCompleteModel.class);
			mRequest.setShouldCache(false);
			mRequest.setParams(setupParams);
			mRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f));
			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(mRequest);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());

		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// A failure only closes the dialog; the user gets no message and the input stays for
		// another try.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}

	@Override
	public void onResponse(Object response, int requestCode) {
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_SAVE_USER
				&& response != null) {
			// The model's status must be non-null, since equalsIgnoreCase is called on it.
			OtpModel model = (OtpModel) response;
			String status = model.getStatus();

			// Matching ignores case, so "TRUE" also opens the result screen; any other status
			// leaves the user on this screen.
			if (status.equalsIgnoreCase("true")) {
				Intent intent = new Intent(getActivity(),
						QuizResultActivity.class);
				startActivity(intent);
			}
		}
		// The dialog is closed for every response, whether or not it matched.
		CommonUtils.closeProgressDialog();

	}
}
