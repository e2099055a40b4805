/*
 * Lets the user pick an education board with radio buttons and a class from a spinner, then saves
 * that choice to the server and to local preferences. onCreate checks the first board and calls
 * callClassWS, which posts a "LoadClass" request for selectedBoard; onResponse rebuilds the
 * spinner from the returned classes, and the spinner listener fills classID and className. The
 * setup button runs callIndexWS, which sends nothing until classID is set, then posts an
 * "updateUser" request. Both requests share one listener pair and are told apart by request code.
 * On the server's success message the choice is written to PreferenceUtils, and the activity opens
 * BenchmarkIntroActivity and finishes.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.SelectClassBoardModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBoardClassActivity extends BaseActivity implements Response.Listener, Response.ErrorListener, View.OnClickListener{
	RadioGroup radgrpSelectBoard;
	RadioButton radCbse, radIcse, radRbse, radSSCBoard, radUPBoard;
	Spinner spnSelectClass;
	TextView txtHelloUser;
	PreferenceUtils pref;

	/**
	 * selectedBoard is the board string sent in both requests. classID and className are null
	 * until the spinner reports an item from the current adapter, and callClassWS clears them
	 * again on every reload.
	 */
	String selectedBoard = "cbse", classID, className; 

	Button btnSetupStudyZone;

	ClassListAdapter adapter;

	private Tracker mTracker;

	/**
	 * Rebuilt from scratch on each class response, so it only ever holds the classes of the board
	 * last loaded.
	 */
	private ArrayList<GetClassModel.ClassResponseModel> classList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_board);
		
		pref = new PreferenceUtils(SelectBoardClassActivity.this);

		
		Toast.makeText(SelectBoardClassActivity.this, "Select your Board and Class to setup your StudyZone", Toast.LENGTH_LONG).show();
		
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("SelectBoardClassActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder()
		.build());

		txtHelloUser = (TextView) findViewById(R.id.txtHelloUser);


		radgrpSelectBoard = (RadioGroup) findViewById(R.id.radgrpSelectBoard);
		radCbse = (RadioButton) findViewById(R.id.radCbse);
		radIcse = (RadioButton) findViewById(R.id.radIcse);
		radRbse = (RadioButton) findViewById(R.id.radRbse);
		radSSCBoard = (RadioButton) findViewById(R.id.radSSCBoard);
		radUPBoard = (RadioButton) findViewById(R.id.radUPBoard);

		spnSelectClass = (Spinner) findViewById(R.id.spnSelectClass);

		btnSetupStudyZone = (Button) findViewById(R.id.btnSetupStudyZone);


		// The button is checked before the group listener is attached, so the listener does not
		// fire here; the first load is started explicitly by the callClassWS call below.
		radCbse.setChecked(true);
		selectedBoard = "cbse";
		btnSetupStudyZone.setOnClickListener(this);
		callClassWS();

		// Every board switch reloads the class list for that board. classID stays cleared until
		// the spinner reports a selection from the new adapter.
		radgrpSelectBoard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int selectedId) {
				// Each case sets selectedBoard before calling callClassWS, so the reload request
				// carries the newly chosen board string.
				switch (selectedId) {
				case R.id.radCbse:
					selectedBoard = "cbse";
					callClassWS();
					break;
				case R.id.radIcse:
					selectedBoard = "icse";
					callClassWS();
					break;
				case R.id.radRbse:
					selectedBoard = "rbse";
					callClassWS();
					break;
				case R.id.radUPBoard:
					selectedBoard = "up-board";
					callClassWS();
					break;
				case R.id.radSSCBoard:
					selectedBoard = "ssc";
					callClassWS();
				}
			}
		});
		// When a mobile number is stored, the greeting joins the country code and the number with
		// no space between them.
		if(pref.getMobile() == null) {
			txtHelloUser.setText("Hello");
		} else {
			txtHelloUser.setText("Hello "+pref.getCountryCode()+ pref.getMobile());

		}

	}

	//	Web service for getting  Class

	public void callClassWS(){
		Log.e("classWS", "service called");    	
		// Clearing these before the request means a setup click during loading, or after a failed
		// or empty load, hits the "Select your Class" alert instead of sending a class left over
		// from the previous board.
		classID = null;
		className = null;

		Map<String, String> mParams = new HashMap<String, String>();

		mParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadClass");
		mParams.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE, selectedBoard);

		Log.e("classParams", mParams.toString());
		// When offline, no request is queued and no progress dialog is shown; only the alert
		// appears.
		if(NetworkUtils.isOnline(this)){
			EntityRequest<GetClassModel> mRequest =new EntityRequest<GetClassModel>(Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_GET_INFO, GetClassModel.class);


			mRequest.setShouldCache(false);
			mRequest.setParams(mParams);
			// 30 s first timeout and up to 3 retries; with a backoff multiplier of 1.0, Volley
			// doubles the timeout on each retry: 30 s, 60 s, 120 s, 240 s.
			mRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					3,
					1.0f));
			// The dialog is opened only once a request is actually queued; onResponse and
			// onErrorResponse close it.
			CommonUtils.showProgressDialog(SelectBoardClassActivity.this);
			VollyRequest.getRequestQueue(this).add(mRequest);
		}else{
			CommonUtils.Alert("Connect your internet", SelectBoardClassActivity.this);
		}
	}


	//	Web service for selecting Class

	public void callIndexWS(){
		Log.e("setupProfileWS", "service called");    	
		// Guards against sending a profile update before a class has come back from the spinner
		// listener.
		if(classID == null) {
			CommonUtils.Alert("Select your Class", SelectBoardClassActivity.this);
			return;
		}

		Map<String, String> mParams = new HashMap<String, String>();

		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "User");
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "updateUser");
		// A missing user id is sent as an empty string rather than left out of the request.
		if(pref.getUserId() == null) {
			mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, "");
		} else {
			mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());

		}
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_BOARD_TYPE, selectedBoard);
		mParams.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classID);

		Log.e("setupParams", mParams.toString());
		if(NetworkUtils.isOnline(this)){
			EntityRequest<SelectClassBoardModel> mRequest =new EntityRequest<SelectClassBoardModel>(Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_INDEX, SelectClassBoardModel.class);


			mRequest.setShouldCache(false);
			mRequest.setParams(mParams);
			mRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
					3,
					1.0f));
			CommonUtils.showProgressDialog(SelectBoardClassActivity.this);
			VollyRequest.getRequestQueue(this).add(mRequest);
		}else{
			CommonUtils.Alert("Connect your internet", SelectBoardClassActivity.this);
		}
	}


	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();

		Log.e("errorSetupProfile", error.toString());

	}

	@Override
	public void onResponse(Object response, int requestCode) {
		
		CommonUtils.closeProgressDialog();
		// The request code picks the response type: KEY_GET_INFO carries GetClassModel, KEY_INDEX
		// carries SelectClassBoardModel.
		if(requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_INFO)
		{
			if(response!=null)
			{
				Log.e("getclass", response.toString());
				final GetClassModel mResponse = (GetClassModel) response;

				// With no class list in the response, the spinner keeps its previous adapter, but
				// classID stays null from callClassWS.
				if(mResponse.getClasses()!=null)
				{
					classList = new ArrayList<GetClassModel.ClassResponseModel>();

					for(int i =0;i < mResponse.getClasses().size(); i++)
					{
						GetClassModel.ClassResponseModel classModel = mResponse.getClasses().get(i);
						classList.add(classModel);

					}

					// Each class response replaces both the adapter and the selection listener.
					adapter = new ClassListAdapter(SelectBoardClassActivity.this, classList);
					spnSelectClass.setAdapter(adapter);
					spnSelectClass.setSelection(0);
				
					spnSelectClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							spnSelectClass.setSelection(position);
							// The item's id becomes the classID that callIndexWS sends and that is
							// later saved to preferences.
							classID = ((GetClassModel.ClassResponseModel)spnSelectClass.getItemAtPosition(position)).getId();
							className = ((GetClassModel.ClassResponseModel)spnSelectClass.getItemAtPosition(position)).getName();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
				}
			}
		} else if(requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX){
			if(response!=null) {
				Log.e("setupProfile", response.toString());
				SelectClassBoardModel mResponse = (SelectClassBoardModel) response;

				// Only this exact message, compared ignoring case, counts as success; any other
				// message leaves the user on this screen with nothing shown.
				if(mResponse.getMessage().equalsIgnoreCase("Records successfully updated")){
					
					JSONObject selectObject = new JSONObject();
					try {
						selectObject.put("Username", pref.getUserName());
						selectObject.put("Board Name", selectedBoard);
					} catch (JSONException e) {
					}
					
					JSONObject classObject = new JSONObject();
					try {
						classObject.put("Username", pref.getUserName());
						classObject.put("Class Name", className);
					} catch (JSONException e) {
					}
					// The board goes into three preference keys and the class id into two, so
					// every reader of those keys sees the same choice.
					pref.setBoardName(selectedBoard);
					pref.setProfileBoard(selectedBoard);
					pref.setProfileClass(classID);
					pref.setProfileClassName(className);
					pref.setTempBoard(selectedBoard);
					pref.setTempClass(classID);
					
					Intent intent = new Intent(SelectBoardClassActivity.this, BenchmarkIntroActivity.class);
					// The "dashboard" extra is false on this path.
					intent.putExtra("dashboard", false);
					startActivity(intent);
					// Finishing removes this screen from the back stack once the profile is saved.
					finish();
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		
		// Only the setup button is registered with this listener, so every click is a
		// profile-update attempt.
		callIndexWS();

	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(SelectBoardClassActivity.this).reportActivityStart(SelectBoardClassActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(SelectBoardClassActivity.this).reportActivityStop(SelectBoardClassActivity.this);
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
