/*
 * Looks up the NCERT e-book for the subject saved in preferences and wires a button to open it.
 * onViewCreated posts the request. On a "NCERT found" reply, onResponse cleans the returned URL
 * and attaches a click handler. Any other reply hides the button and shows the txtnoQuiz view.
 * Clicking without a stored user id offers to go to login; otherwise ReadEbookActivity is started
 * with the URL.
 */
package com.jalnorel.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes.Webservices;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.LoginActivity;
import com.jalnorel.ui.ReadEbookActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.EbookModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EBookFragment extends Fragment implements Response.Listener,
		Response.ErrorListener {

	TextView txtnoQuiz,txtChapName;
	String url,newURL;
	PreferenceUtils pref;
	Button btnViewEbook,btnViewAnalytics;
	private Tracker mTracker;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.row_ebook, container, false);
		mTracker= AnalyticsA.getTracker();
		mTracker.setScreenName("EBookFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pref=new PreferenceUtils(getActivity());
		// The request is only enqueued here, and Volley delivers its result later on the main
		// thread, so the views looked up just below are assigned before onResponse reads them.
		callGetEbookWS();
		btnViewEbook = (Button) view.findViewById(R.id.btnViewEbook);
		txtnoQuiz = (TextView) view.findViewById(R.id.txtnoQuiz);
	
	}

	public void callGetEbookWS() {
		Log.e("EbookWS", "service called");
		Map<String, String> params = new HashMap<String, String>();

		params.put(Webservices.IndexWS.KEY_INDEX_OPTION,
				"Studyzone");
		params.put(Webservices.IndexWS.KEY_INDEX_TASK,
				"getContent");
		params.put(Webservices.IndexWS.KEY_INDEX_TYPE,
				"ncert");
		// The subject id comes from preferences, so the book shown depends on the subject saved
		// beforehand.
		params.put(Webservices.IndexWS.KEY_INDEX_SUBJECTID,
				pref.getSubject());
	
		Log.e("setupParams", params.toString());

		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<EbookModel> request = new EntityRequest<EbookModel>(
					Request.Method.POST, Webservices.IndexWS.KEY_SERVICE_URL,
					this, this, Webservices.ServiceCodes.KEY_INDEX,
					EbookModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			// 30-second timeout, 3 retries, backoff multiplier 1: up to 4 equal attempts.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1));
			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// On failure only the dialog closes, and btnViewEbook never gets a click handler.
		CommonUtils.closeProgressDialog();
	}

	@Override
	public void onResponse(Object response, int requestCode) {
	CommonUtils.closeProgressDialog();
		if (requestCode == Webservices.ServiceCodes.KEY_INDEX) {
			if (response != null) {
				EbookModel model = (EbookModel) response;
				// The message is compared case-insensitively with "NCERT found". Any other message
				// takes the else branch that hides the button.
				if(model.getMessage().equalsIgnoreCase("NCERT found")){
					url = model.getNcert();
					newURL=url.replace("/\\", "/");
					btnViewEbook.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							// A null user id is treated as logged out. Yes opens LoginActivity and
							// No just dismisses, so the book does not open in either case.
							if (pref.getUserId() == null) {
								new AlertDialog.Builder(getActivity())
										.setIcon(android.R.drawable.ic_dialog_alert)
										.setMessage(
												"You have to login to access this feature")
										.setPositiveButton(
												android.R.string.yes,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent intent = new Intent(
																getActivity(),
																LoginActivity.class);
														startActivity(intent);
													}
												})
										.setNegativeButton(
												android.R.string.no,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).show();
							} else {
								JSONObject pdf_param = new JSONObject();
								try {
									pdf_param.put("Username",
											pref.getUserName());
								} catch (JSONException e) {
								}
								Intent intent = new Intent(getActivity(),
										ReadEbookActivity.class);
								// ReadEbookActivity receives the cleaned address under the extra
								// key "url".
								intent.putExtra("url",newURL);
								getActivity().startActivity(intent);

							}

						}
					});
				}else{
					btnViewEbook.setVisibility(View.GONE);
					txtnoQuiz.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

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
