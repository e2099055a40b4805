/*
 * Fetches the sections the user scored weakly in on the benchmark exam and lists them.
 * onViewCreated creates the preferences helper, queues the request, then binds the list and
 * message views. onResponse copies the returned weak entries into a new list backed by
 * BenchmarkWeakAdapter. If there are no entries it shows an encouraging message instead. Tapping
 * any row opens subject selection and finishes the hosting activity.
 */
package com.jalnorel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.BenchmarkWeakAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.SelectSubjectActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.BenchmarkWeakModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BenchmarkWeakFragment extends Fragment implements
		Response.ErrorListener, Response.Listener {
	ListView listBenchmarkSection;
	PreferenceUtils pref;
	BenchmarkWeakAdapter adapter;
	ArrayList<BenchmarkWeakModel.WeakResponseModel> chapterList;
	TextView txtMessage;
	private Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frag_benchmark_weak_sections,
				container, false);
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("BenchmarkWeakFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return rootView;
	}

	/**
	 * Same report task as the time report, but with type "SW_section" and an extra "section"
	 * parameter. The reply is parsed into BenchmarkWeakModel and delivered to onResponse under
	 * KEY_INDEX.
	 */
	public void callWeakSectionWS() {
		@SuppressWarnings("rawtypes")
		EntityRequest mRequest;
		HashMap<String, String> setupParams;
		Log.e("callWeakSectionWS", "service called");
		setupParams = new HashMap<String, String>();

		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"Studyzone");
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"getUserBenchmarkExamReport");
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TYPE,
				"SW_section");
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
				pref.getUserId());
		setupParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_EXAMID,
				pref.getbenchmarkExamID());
		// This key is a literal rather than an Attributes constant; "weak" asks for the weak side
		// of the strong/weak section report.
		setupParams.put("section", "weak");
		Log.e("callWeakSectionParams", setupParams.toString());

		if (NetworkUtils.isOnline(getActivity())) {
			mRequest = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_INDEX,
					BenchmarkWeakModel.class);
			mRequest.setShouldCache(false);
			mRequest.setParams(setupParams);
			// 30 second timeout, 3 retries, no backoff growth, giving up to four attempts.
			mRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1.0f));
			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(mRequest);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pref = new PreferenceUtils(getActivity());
		// pref must be set before this call, since the parameters read the user id and exam id
		// from it. The list and message views are assigned after it, so the response handler
		// depends on them being set by the time it runs.
		callWeakSectionWS();
		listBenchmarkSection = (ListView) view
				.findViewById(R.id.listBenchmarkSection);
		txtMessage = (TextView) view.findViewById(R.id.txtMessage);

	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();
		// Guards against txtMessage not yet being assigned when the error arrives.
		if (txtMessage != null) {
			txtMessage.setVisibility(View.VISIBLE);
			txtMessage
					.setText("Could not load the weak sections. Please check your connection and try again.");
		}
	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}

	@Override
	public void onResponse(Object response, int requestCode) {
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX
				&& response != null) {

			BenchmarkWeakModel benchmarkWeakModel = (BenchmarkWeakModel) response;

			// A fresh list on every response, so a repeated call replaces the previous rows rather
			// than appending to them.
			chapterList = new ArrayList<BenchmarkWeakModel.WeakResponseModel>();
			// getWeak() must return a non-null list, since size() is called on it directly.
			if (benchmarkWeakModel.getWeak().size() > 0) {
				for (int i = 0; i < benchmarkWeakModel.getWeak().size(); i++) {
					BenchmarkWeakModel.WeakResponseModel benchmarkModel = benchmarkWeakModel
							.getWeak().get(i);
					chapterList.add(benchmarkModel);
				}
				// The adapter receives the copied list; the entries themselves are the model's own
				// objects.
				adapter = new BenchmarkWeakAdapter(getActivity(), chapterList);
				listBenchmarkSection.setAdapter(adapter);

				listBenchmarkSection
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							// The clicked position is ignored: every row opens the same subject
							// selection screen.
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								Intent intent_p = new Intent(getActivity(),
										SelectSubjectActivity.class);
								startActivity(intent_p);
								// Finishing the hosting activity removes this report from the back
								// stack, so pressing back from subject selection does not return
								// here.
								getActivity().finish();
							}
						});
			} else {
				// An empty weak list is treated as a good result and replaces the list with a
				// message.
				txtMessage.setVisibility(View.VISIBLE);
				txtMessage
						.setText("Whoo! That's a great beginning.Continue practicing with learnhub.example to improve your performance");

			}

			// The dialog is closed here only for a non-null KEY_INDEX response.
			CommonUtils.closeProgressDialog();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
