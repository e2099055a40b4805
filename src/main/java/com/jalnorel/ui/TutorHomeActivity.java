/*
 * Lets the user narrow a tutor search by board, class, subject and area, then opens a tutor
 * listing with those choices. Creation requests the boards; picking a board requests its classes,
 * and picking a class requests its subjects. All four POST requests report to the one onResponse,
 * which tells them apart by request code. The selected IDs and names live in fields that the
 * spinner listeners write and the submit click reads. The area is read back from preferences
 * whenever a child activity started with request code 1 returns.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.jalnorel.helper.BoardListAdapter;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.helper.SubjectPurchaseAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetBoardModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.SignUpModel;
import com.jalnorel.webservice.model.SubjectMainModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorHomeActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener, View.OnClickListener {
	Spinner spn_Board, spn_cLass, spn_subject;
	ImageView imgMissedCall;
	TextView txtTutorLocation, btnSubmit;
	PreferenceUtils pref;
	BoardListAdapter boardAdapter;
	ClassListAdapter classAdapter;
	private ArrayList<GetBoardModel.BoardResponseModel> boardList;
	private ArrayList<GetClassModel.ClassResponseModel> classList;
	/**
	 * Board and class IDs chosen in the spinners, sent as intent extras on submit; they stay null
	 * until the matching spinner reports a selection.
	 */
	String board, classID;
	private Tracker mTracker;
	SubjectPurchaseAdapter subjAdapter;
	private ArrayList<SubjectMainModel.SubjResponseModel> subjectList;
    /**
     * The class and subject choices are set back to null whenever a new class or subject list
     * arrives, so a submit never carries a choice from the previous board or class.
     */
    String subjectID,  subjectName, className;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutor_home);

		// One screen-view hit is sent per creation of the activity, not on each return to it.
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("TutorHomeActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		getActionBar().setTitle("Tutor Search");

		pref = new PreferenceUtils(this);

		spn_Board = (Spinner) findViewById(R.id.spn_Board);
		spn_cLass = (Spinner) findViewById(R.id.spn_cLass);
		spn_subject = (Spinner) findViewById(R.id.spn_subject);
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		txtTutorLocation = (TextView) findViewById(R.id.txtTutorLocation);
		imgMissedCall = (ImageView) findViewById(R.id.imgMissedCall);

		txtTutorLocation.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		imgMissedCall.setOnClickListener(this);

		// Starts the board, class and subject chain; the class and subject spinners stay empty
		// until the earlier lists have loaded and a choice is reported.
		callTutorBoardWS();

	}

	/**
	 * Posts only the request type GetBoard, tagged KEY_GET_TUTORINFO so onResponse parses the
	 * reply as GetBoardModel. When offline it shows an alert and neither queues a request nor
	 * opens a progress dialog.
	 */
	public void callTutorBoardWS() {

		Log.e("TutorBoardWS", "service called");
		Map<String, String> params = new HashMap<String, String>();

		params.put(
				Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_REQUESTTYPE,
				"GetBoard");

		Log.e("TutorBoardWSParams", params.toString());

		if (NetworkUtils.isOnline(TutorHomeActivity.this)) {

			EntityRequest<GetBoardModel> entityRequest = new EntityRequest<GetBoardModel>(
					Request.Method.POST,
					Attributes.Webservices.GetTutorsInfoWS.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_TUTORINFO,
					GetBoardModel.class);
			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			// Volley's DefaultRetryPolicy with a backoff multiplier of 1 doubles the timeout on
			// each retry: 30 s, then 60, 120 and 240 s, so one request can wait about 450 s before
			// failing.
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// The dialog opens only when a request is queued; onResponse or onErrorResponse closes
			// it.
			CommonUtils.showProgressDialog(TutorHomeActivity.this);
			VollyRequest.getRequestQueue(TutorHomeActivity.this).add(
					entityRequest);
		} else {
			CommonUtils.Alert("Connect your internet", TutorHomeActivity.this);
		}
	}

	/**
	 * Same endpoint as the board request, with type GetClass plus the board ID, tagged
	 * KEY_GET_CLASS so the reply is parsed as GetClassModel.
	 */
	public void callGetTutorClassWS(String boardID) {

		Log.e("classWS", "service called");
		Map<String, String> params = new HashMap<String, String>();

		params.put(
				Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_REQUESTTYPE,
				"GetClass");
		params.put(
				Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_BOARDTYPE,
				boardID);

		Log.e("classParams", params.toString());

		if (NetworkUtils.isOnline(TutorHomeActivity.this)) {

			EntityRequest<GetClassModel> entityRequest = new EntityRequest<GetClassModel>(
					Request.Method.POST,
					Attributes.Webservices.GetTutorsInfoWS.KEY_SERVICE_URL,
					this, this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CLASS,
					GetClassModel.class);
			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(TutorHomeActivity.this);
			VollyRequest.getRequestQueue(TutorHomeActivity.this).add(
					entityRequest);
		} else {
			CommonUtils.Alert("Connect your internet", TutorHomeActivity.this);
		}

	}

	/**
	 * Records a miss_call event for the stored user ID at the click endpoint; the reply is parsed
	 * as SignUpModel, and onResponse opens the dialer only when its status is true.
	 */
	public void callClickWS() {

		Log.e("classWS", "service called");
		Map<String, String> params = new HashMap<String, String>();

		params.put(Attributes.Webservices.ClickWS.KEY_CLICK_STUDENTID,
				pref.getUserId());
		params.put(Attributes.Webservices.ClickWS.KEY_CLICK_EVENT, "miss_call");
		
		Log.e("classParams", params.toString());

		if (NetworkUtils.isOnline(TutorHomeActivity.this)) {

			EntityRequest<SignUpModel> entityRequest = new EntityRequest<SignUpModel>(
					Request.Method.POST,
					Attributes.Webservices.ClickWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_CLICK,
					SignUpModel.class);
			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(TutorHomeActivity.this);
			VollyRequest.getRequestQueue(TutorHomeActivity.this).add(
					entityRequest);
		} else {
			CommonUtils.Alert("Connect your internet", TutorHomeActivity.this);
		}

	}

    /**
     * Requests the subjects for one class ID, tagged KEY_GET_SUBJECT so the reply is parsed as
     * SubjectMainModel.
     */
    public void callGetTutorSubjectWS(String classID) {

		Log.e("subjectWS", "service called");
		Map<String, String> params = new HashMap<String, String>();

		params.put(
				Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_REQUESTTYPE,
				"GetSubject");
		params.put(
				Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_CLASSID,
				classID);
		Log.e("classParams", params.toString());

		if (NetworkUtils.isOnline(TutorHomeActivity.this)) {

			EntityRequest<SubjectMainModel> entityRequest = new EntityRequest<SubjectMainModel>(
					Request.Method.POST,
					Attributes.Webservices.GetTutorsInfoWS.KEY_SERVICE_URL,
					this, this,
					Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT,
					SubjectMainModel.class);
			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(TutorHomeActivity.this);
			VollyRequest.getRequestQueue(TutorHomeActivity.this).add(
					entityRequest);
		} else {
			CommonUtils.Alert("Connect your internet", TutorHomeActivity.this);
		}

	}


	/**
	 * One handler serves all four request codes and ignores requestCode, so every failure shows
	 * the same message.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// The spinners keep whatever they last showed.
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Unable to load the lists. Please try again.", TutorHomeActivity.this);
		
	}


	@Override
	public void onResponse(Object response, int requestCode) {
		// Closed first for every request code, since each queued request opened the dialog.
		CommonUtils.closeProgressDialog();
		
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_TUTORINFO) {
			if (null != response) {

				GetBoardModel boardResponse = (GetBoardModel) response;

				if (null != boardResponse.getBoards()) {
					// The list is rebuilt and keeps only entries whose active value is 1, so
					// spinner positions index boardList, not the raw reply. With three boards
					// marked 1, 0, 1, position 1 is the third board.
					boardList = new ArrayList<GetBoardModel.BoardResponseModel>();
					for (int i = 0; i < boardResponse.getBoards().size(); i++) {
						if (boardResponse.getBoards().get(i).getActive() == 1) {
							GetBoardModel.BoardResponseModel model = boardResponse
									.getBoards().get(i);
							boardList.add(model);
						}
					}

					boardAdapter = new BoardListAdapter(TutorHomeActivity.this,
							boardList);
					spn_Board.setAdapter(boardAdapter);
					// A Spinner that has items reports its first selection, so setting a non-empty
					// adapter leads to a class request for the first board without any user
					// action.
					spn_Board
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> arg0,
										View arg1,
										int position, long id) {
									spn_Board.setSelection(position);
									// Each board change triggers a new class request, and the
									// reply replaces the class list and adapter.
									board = boardList.get(position).getId();

									callGetTutorClassWS(boardList.get(position)
											.getId());

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}
							});

				}

			}
		} else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {
			if (null != response) {
				Log.e("getclass", response.toString());
				GetClassModel classResponse = (GetClassModel) response;

				if (null != classResponse.getClasses()) {
					classList = new ArrayList<GetClassModel.ClassResponseModel>();
					// Cleared before the rebuild so that, if the new list is empty or no selection
					// is reported, submit sends null rather than a class or subject from another
					// board.
					classID = null;
					className = null;
					subjectID = null;
					subjectName = null;
					for (int i = 0; i < classResponse.getClasses()
							.size(); i++) {
						if (classResponse.getClasses().get(i)
								.getActive() == 1) {

							GetClassModel.ClassResponseModel model = classResponse
									.getClasses().get(i);
							classList.add(model);
						}
					}

					classAdapter = new ClassListAdapter(TutorHomeActivity.this,
							classList);

					spn_cLass.setAdapter(classAdapter);
					
					spn_cLass
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(
								AdapterView<?> arg0,
								View arg1,
								int position, long id) {
							spn_cLass.setSelection(position);
							classID= classList.get(position).getId();
							// The class name is kept only to fill the Class key of the JSON built
							// on submit.
							className = classList.get(position).getName();
							// Each class change triggers a subject request, whose reply replaces
							// the subject list.
							callGetTutorSubjectWS(classList.get(position).getId());
							
						}

						@Override
						public void onNothingSelected(
								AdapterView<?> arg0) {

						}
					});

				}

			}
		}
		
		else  if(requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT)
		{
			if (null != response) {
				Log.e("getsubject", response.toString());
				 SubjectMainModel subjectResponse = (SubjectMainModel) response;

				if (null != subjectResponse.getSubjects()) {
					subjectList = new ArrayList<SubjectMainModel.SubjResponseModel>();
					// Only the subject choice is reset here; the board and class choices remain as
					// they are.
					subjectID = null;
					subjectName = null;
					for (int i = 0; i < subjectResponse.getSubjects().size(); i++) {
						if (subjectResponse.getSubjects().get(i).getActive() == 1) {

							SubjectMainModel.SubjResponseModel model = subjectResponse
									.getSubjects().get(i);
							subjectList.add(model);
						}
					}

					subjAdapter = new SubjectPurchaseAdapter(TutorHomeActivity.this,
							subjectList);
					
					spn_subject.setAdapter(subjAdapter);
					spn_subject
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(
								AdapterView<?> arg0,
								View arg1,
								int position, long id) {
							spn_subject.setSelection(position);
							// Choosing a subject only records its ID and name; no request follows.
							subjectID = subjectList.get(position)
									.getId();
							subjectName= subjectList.get(position)
									.getSubjectName();
								}

						@Override
						public void onNothingSelected(
								AdapterView<?> arg0) {

						}
					});
					
					
				}

			}
		}
		else if(requestCode == Attributes.Webservices.ServiceCodes.KEY_CLICK)
		{
			if(null!= response)
			{
				SignUpModel signupObj = (SignUpModel) response;
				
				// The status is matched without regard to case, so "TRUE" also passes; any other
				// value leaves the dialer closed.
				if(signupObj.getStatus().equalsIgnoreCase("true"))
				{
					JSONObject jobj = new JSONObject();
					try {
						jobj.put("Username", pref.getUserName());
					} catch (JSONException e) {
						
					}
					
				
				// Open the dialer with the missed-call number
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call, and no call permission is needed.
				intent.setData(Uri.parse("tel:+910000000000"));
				startActivity(intent);
				
				}
			}
		}
	}
	
	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The missed-call icon first posts the click event; the dialer opens later from
		// onResponse.
		case R.id.imgMissedCall:
			callClickWS();

			break;
		case R.id.txtTutorLocation:
			// The area picker is started with request code 1; its choice is read from preferences
			// in onActivityResult, not from the result Intent.
			startActivityForResult(new Intent(TutorHomeActivity.this,
								TutorSearchAreaActivity.class), 1);
			break;
			
		case R.id.btnSubmit:
			// Submit needs an area text that is non-empty and not the placeholder "Select Area".
			// Board, class and subject are not checked, so their extras may be null.
			if(!txtTutorLocation.getText().toString().equals("Select Area") && txtTutorLocation.getText().toString().length()>0)
			{
				Intent intent = new Intent(this,
						TutorListingActivity.class);
					intent.putExtra("board", board);
					intent.putExtra("class", classID);
					intent.putExtra("subject", subjectID);
					intent.putExtra("which", "home");
					
					// Holds the user name, board ID, class and subject names and the stored area;
					// a JSONException here is caught and ignored.
					JSONObject jobj = new JSONObject();
					try {
						jobj.put("Username", pref.getUserName());
						jobj.put("Board", board);
						jobj.put("Class", className);
						jobj.put("Subject", subjectName);
						jobj.put("Area", pref.getTutorArea());
						
					} catch (JSONException e) {
						
					}
					
					// The listing uses the same request code 1 as the area picker, so returning
					// from it also refreshes the area text from preferences.
					startActivityForResult(intent, 1);
			}else{
				Toast.makeText(TutorHomeActivity.this, "Select Area to proceed", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so even a cancelled child activity refreshes the area text
		// from whatever preferences hold.
		if (requestCode == 1) {
			
			// Show the area stored by the area picker
			txtTutorLocation.setText(pref.getTutorArea());
			
		}
	}

	
	 @Override
	  protected void onStart() {
	    super.onStart();
	    // reportActivityStart and reportActivityStop are paired across onStart and onStop so the
	    // analytics library can tie hits to this activity's visible period.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }

	  /**
	   * These lifecycle overrides only call the superclass and add no behaviour of their own.
	   */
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
