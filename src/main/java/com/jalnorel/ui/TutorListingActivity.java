/*
 * Shows a list of tutors fetched from a web service and lets the user sort it, search it and open
 * a tutor. onCreate picks the request parameters from the launching intent's "which" extra and
 * posts the search. onResponse, keyed by service code, fills the shared tutors list and builds the
 * adapter, and only then wires the sort icons, search box and row clicks, so those handlers can
 * rely on tutors and adapter being set. Tapping a row stores the tutor id in preferences and posts
 * a click record; a successful reply to that opens TutorSelectionActivity. Both requests show a
 * progress dialog, which the response or error callback closes.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.ExtendTutorFilterActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.TutorListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.SignUpModel;
import com.jalnorel.webservice.model.TutorListModel;
import com.jalnorel.webservice.model.TutorListModel.TutorListResponseModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorListingActivity extends ExtendTutorFilterActivity implements Response.Listener, Response.ErrorListener, View.OnClickListener {

	ListView listTutorsInfo;
	ImageView imgSortPrice, imgSortAtoZ;
	TutorListAdapter adapter;
	EditText edtSearch;

	/**
	 * Board, class and subject from a "home" launch, which the no-argument callGetTutorListWS
	 * sends; areaID holds the area from a "filter" launch.
	 */
	String classID = "", board = "", subject = "", areaID;
	PreferenceUtils pref;

	/**
	 * Tutors from the latest list response; null until one arrives. The sort handlers reorder it
	 * in place and row clicks index into it by position.
	 */
	ArrayList<TutorListResponseModel> tutors;
	/**
	 * Sort direction toggles. Each starts true, so the first tap on an icon sorts descending, and
	 * every tap flips it.
	 */
	boolean aToz = true, lowToHigh = true;

	/**
	 * Filter values from a "filter" launch, passed straight to the five-argument
	 * callGetTutorListWS.
	 */
	String boardID = "", classIDextra = "", subjectID = "", batchID = "";
	/**
	 * Launch mode from the intent: "filter", "home", or anything else.
	 */
	String which = "";

	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutor_list);

		pref = new PreferenceUtils(TutorListingActivity.this);

		mTracker = AnalyticsA.getTracker();

		mTracker.setScreenName("TutorListingActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		getActionBar().setTitle("Tutor List");

		Intent intent = getIntent();
		which = intent.getStringExtra("which");

		listTutorsInfo = (ListView) findViewById(R.id.listTutorsInfo);
		imgSortPrice = (ImageView) findViewById(R.id.imgSortPrice);
		imgSortAtoZ = (ImageView) findViewById(R.id.imgSortAtoZ);
		edtSearch = (EditText) findViewById(R.id.edtSearch);

		// Filter launch: the area and every filter come from intent extras, including the batch,
		// which only this path sends.
		if (which.equals("filter")) {
			Intent intent2 = getIntent();
			areaID = intent2.getStringExtra("area");
			boardID = intent2.getStringExtra("board");
			classIDextra = intent2.getStringExtra("class");
			subjectID = intent2.getStringExtra("subject");
			batchID = intent2.getStringExtra("batch");

			callGetTutorListWS(areaID, boardID, classIDextra, subjectID, batchID);

		}

		else if (which.equals("home")) {
			// Home launch: board, class and subject are kept in fields because the no-argument
			// request reads them from there, and it takes the area from preferences.
			Intent intent1 = getIntent();
			board = intent1.getStringExtra("board");
			classID = intent1.getStringExtra("class");
			subject = intent1.getStringExtra("subject");

			callGetTutorListWS();

		} else {
			// Any other launch sends empty board, class and subject with the stored area.
			callGetTutorListWS();
		}
	}

	/**
	 * Each tap on a sort icon sorts the shared tutors list in place with the comparator for the
	 * current direction, flips the flag and asks the adapter to redraw. Example: with aToz true, a
	 * tap on the name icon sorts Z to A and sets aToz false, and the next tap sorts A to Z again.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgSortAtoZ:
			if (aToz) {

				Collections.sort(tutors, StringDescComparator);
				aToz = false;
				adapter.notifyDataSetChanged();
			} else {

				Collections.sort(tutors, StringAscComparator);
				aToz = true;
				adapter.notifyDataSetChanged();
			}

			break;

		case R.id.imgSortPrice:
			if (lowToHigh) {

				Collections.sort(tutors, StringPriceDescComparator);
				lowToHigh = false;
				adapter.notifyDataSetChanged();
			} else {

				Collections.sort(tutors, StringPriceAscComparator);
				lowToHigh = true;

				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;

		}

	}

	/**
	 * Orders tutors by name, A to Z, ignoring case, so "b" sorts after "A" just as it would after
	 * "a".
	 */
	public static Comparator<TutorListResponseModel> StringAscComparator = new Comparator<TutorListResponseModel>() {

		public int compare(TutorListResponseModel child1, TutorListResponseModel child2) {

			String name1 = child1.getTutorName();
			String name2 = child2.getTutorName();

			// ascending order
			return name1.compareToIgnoreCase(name2);

		}

	};

	/**
	 * Orders by fee, low to high, parsing each fee string as an int; a fee that is not a whole
	 * number throws NumberFormatException out of the sort. Example: fees "500" and "300" give 200,
	 * a positive result, so the 300 tutor comes first.
	 */
	public static Comparator<TutorListResponseModel> StringPriceAscComparator = new Comparator<TutorListResponseModel>() {

		public int compare(TutorListResponseModel child1, TutorListResponseModel child2) {

			String fees1 = child1.getFees();
			String fees2 = child2.getFees();

			// ascending order
			return Integer.parseInt(fees1) - Integer.parseInt(fees2);

		}

	};

	/**
	 * Swaps the operands of the ascending fee order, so "500" and "300" give -200 and the 500
	 * tutor comes first.
	 */
	public static Comparator<TutorListResponseModel> StringPriceDescComparator = new Comparator<TutorListResponseModel>() {

		public int compare(TutorListResponseModel child1, TutorListResponseModel child2) {

			String fees1 = child1.getFees();
			String fees2 = child2.getFees();

			// descending order
			return Integer.parseInt(fees2) - Integer.parseInt(fees1);

		}

	};

	/**
	 * Name order Z to A, ignoring case, by swapping the arguments of compareToIgnoreCase.
	 */
	public static Comparator<TutorListResponseModel> StringDescComparator = new Comparator<TutorListResponseModel>() {

		public int compare(TutorListResponseModel child1, TutorListResponseModel child2) {

			String name1 = child1.getTutorName();
			String name2 = child2.getTutorName();

			// descending order
			return name2.compareToIgnoreCase(name1);

		}

	};

	/**
	 * Posts the tutor search using the board, class and subject fields and the area stored in
	 * preferences. When offline it only shows an alert and sends nothing. The reply reaches
	 * onResponse or onErrorResponse with code KEY_GET_TUTORLIST.
	 */
	public void callGetTutorListWS() {

		Log.e("TutorListWS", "service called");
		Map<String, String> setupParams = new HashMap<String, String>();
		setupParams.put(Attributes.Webservices.GetTutorsListWS.KEY_GETTUTOR_BOARDTYPE, board);
		setupParams.put(Attributes.Webservices.GetTutorsListWS.KEY_GETTUTOR_CLASSID, classID);
		setupParams.put(Attributes.Webservices.GetTutorsListWS.KEY_GETTUTOR_SUBJECTID, subject);
		setupParams.put(Attributes.Webservices.GetTutorsListWS.KEY_GETTUTOR_AREA, pref.getTutorAreaID());

		Log.e("TutorListWSParams", setupParams.toString());
		if (NetworkUtils.isOnline(TutorListingActivity.this)) {
			EntityRequest<TutorListModel> tutorListRequest = new EntityRequest<TutorListModel>(
					Request.Method.POST, Attributes.Webservices.SearchTutorsListWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_GET_TUTORLIST, TutorListModel.class);
			tutorListRequest.setShouldCache(false);
			tutorListRequest.setParams(setupParams);
			// Each try waits up to 30 seconds, with 3 retries after the first and Volley's default
			// backoff multiplier growing the timeout between tries.
			tutorListRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The dialog opened here is closed by whichever callback handles the reply.
			CommonUtils.showProgressDialog(TutorListingActivity.this);
			VollyRequest.getRequestQueue(TutorListingActivity.this).add(
					tutorListRequest);
		} else {
			CommonUtils.Alert("Connect your internet", TutorListingActivity.this);
		}

	}

	/**
	 * Posts a profile-click record for the student id and tutor id read from preferences, so the
	 * tutor id must be stored before this call, as the row click does. Its reply arrives with code
	 * KEY_CLICK and decides whether the selection screen opens.
	 */
	public void callClickWS() {

		Log.e("classWS", "service called");
		Map<String, String> setupParams = new HashMap<String, String>();
		setupParams.put(Attributes.Webservices.ClickWS.KEY_CLICK_STUDENTID, pref.getUserId());
		setupParams.put(Attributes.Webservices.ClickWS.KEY_CLICK_EVENT, "tutor_profile");
		setupParams.put(Attributes.Webservices.ClickWS.KEY_CLICK_TUTORID, pref.getTutorID());

		Log.e("classParams", setupParams.toString());
		if (NetworkUtils.isOnline(TutorListingActivity.this)) {
			EntityRequest<SignUpModel> clickRequest = new EntityRequest<SignUpModel>(
					Request.Method.POST, Attributes.Webservices.ClickWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_CLICK,
					SignUpModel.class);
			clickRequest.setShouldCache(false);
			clickRequest.setParams(setupParams);
			clickRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(TutorListingActivity.this);
			VollyRequest.getRequestQueue(TutorListingActivity.this).add(
					clickRequest);
		} else {
			CommonUtils.Alert("Connect your internet", TutorListingActivity.this);
		}

	}

	/**
	 * Runs the same search as the no-argument version, but every filter comes from the arguments
	 * and the batch is added under "batch_type".
	 */
	public void callGetTutorListWS(String area, String boardtype, String classid, String subjectid, String batch) {

		Log.e("TutorListWS", "service called");
		Map<String, String> setupParams = new HashMap<String, String>();
		setupParams.put(Attributes.Webservices.GetTutorsListWS.KEY_GETTUTOR_BOARDTYPE, boardtype);
		setupParams.put(Attributes.Webservices.GetTutorsListWS.KEY_GETTUTOR_CLASSID, classid);
		setupParams.put(Attributes.Webservices.GetTutorsListWS.KEY_GETTUTOR_SUBJECTID, subjectid);
		setupParams.put(Attributes.Webservices.GetTutorsListWS.KEY_GETTUTOR_AREA, area);
		setupParams.put("batch_type", batch);

		Log.e("TutorListWSParams", setupParams.toString());
		if (NetworkUtils.isOnline(TutorListingActivity.this)) {
			EntityRequest<TutorListModel> tutorListRequest = new EntityRequest<TutorListModel>(
					Request.Method.POST, Attributes.Webservices.SearchTutorsListWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_GET_TUTORLIST, TutorListModel.class);
			tutorListRequest.setShouldCache(false);
			tutorListRequest.setParams(setupParams);
			tutorListRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(TutorListingActivity.this);
			VollyRequest.getRequestQueue(TutorListingActivity.this).add(
					tutorListRequest);
		} else {
			CommonUtils.Alert("Connect your internet", TutorListingActivity.this);
		}

	}

	/**
	 * Handles failures of the search and the click request alike.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int which) {
		// Any list already shown stays as it is.
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Something went wrong. Please try again", TutorListingActivity.this);
	}

	/**
	 * Dispatches on the service code passed with the reply: KEY_GET_TUTORLIST rebuilds the list
	 * and KEY_CLICK may open the next screen. A null reply or a null tutor list only closes the
	 * dialog.
	 */
	@Override
	public void onResponse(Object obj, int which) {

		if (which == Attributes.Webservices.ServiceCodes.KEY_GET_TUTORLIST) {

			CommonUtils.closeProgressDialog();

			if (obj != null) {

				TutorListModel object = (TutorListModel) obj;

				if (object.getTutors() != null) {
					// A fresh list replaces any earlier one, copying each tutor from the reply in
					// order.
					tutors = new ArrayList<TutorListResponseModel>();
					for (int j = 0; j < object.getTutors().size(); j++) {
						TutorListResponseModel tutor = object.getTutors().get(j);

						tutors.add(tutor);

					}

					adapter = new TutorListAdapter(TutorListingActivity.this,
							tutors);
					// The initial order is the reverse of the model's own compareTo, obtained by
					// negating its result.
					adapter.sort(new Comparator<TutorListResponseModel>() {
						@Override
						public int compare(
								TutorListResponseModel tutorListResponseModel,
								TutorListResponseModel tutorListResponseModel2) {
							return -tutorListResponseModel
									.compareTo(tutorListResponseModel2);
						}
					});
					listTutorsInfo.setAdapter(adapter);

					// The sort icons are armed only here, after tutors and adapter are set, so
					// onClick never sees either of them null.
					imgSortAtoZ.setOnClickListener(this);
					imgSortPrice.setOnClickListener(this);

					CommonUtils.closeProgressDialog();

					// On each edit, the whole search text is lowercased with the default locale
					// and handed to the adapter's filter.
					edtSearch.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							String text = edtSearch.getText().toString()
									.toLowerCase(Locale.getDefault());
							adapter.filter(text);
						}
					});

					listTutorsInfo
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// The tapped position indexes the activity's tutors list. The
									// tutor id is stored first because callClickWS reads it back
									// from preferences.
									pref.setTutorID(tutors.get(position)
											.getTutorID());

									callClickWS();

									JSONObject properties = new JSONObject();
									try {
										properties.put("Username",
												pref.getUserName());
										properties.put("Tutor Name",
												tutors.get(position)
														.getTutorName());
										properties.put("Tutor ID", tutors
												.get(position).getTutorID());
									} catch (JSONException e) {

									}

									// Clearing the search box fires afterTextChanged with empty
									// text, which passes "" to the adapter filter.
									edtSearch.setText("");

								}
							});

				}

			}

		}

		else if (which == Attributes.Webservices.ServiceCodes.KEY_CLICK) {

			// Closes the dialog from callClickWS. The next screen opens only when the status is
			// "true", case ignored; any other status leaves the user here.
			CommonUtils.closeProgressDialog();

			if (obj != null) {

				SignUpModel object = (SignUpModel) obj;

				if (object.getStatus().equalsIgnoreCase("true")) {

					Intent intent = new Intent(TutorListingActivity.this,
							TutorSelectionActivity.class);
					startActivity(intent);
				}

			}

		}

	}

	/**
	 * Headers of either reply are not used.
	 */
	@Override
	public void onResponseHeaders(Map headers, int which) {

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reports the activity's visible lifetime to Google Analytics, paired with
		// reportActivityStop in onStop.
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
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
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
