/*
 * Lets the user build a tutor search filter from area, board, class and subject tabs that share
 * one ListView, then opens the tutor listing with the chosen ids. onCreate starts the area and
 * board fetches. Picking a board fetches its classes, and picking a class fetches its subjects.
 * Every Volley result comes back to onResponse, which branches on the service code to rebuild the
 * matching list and adapter. The chosen ids and names are fields shared by all item click
 * listeners, and the summary text is rebuilt from the names after each pick.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.BoardFilterAdapter;
import com.jalnorel.helper.ClassFilterAdapter;
import com.jalnorel.helper.SubjectFilterAdapter;
import com.jalnorel.helper.TutorAreaAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetAreaModel;
import com.jalnorel.webservice.model.GetBoardModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.SubjectMainModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the success and error listener for every request it sends, so onResponse and
 * onErrorResponse tell the calls apart only by the integer service code passed in each request.
 */
public class TutorFilterActivity extends BaseActivity implements Response.ErrorListener, Response.Listener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	RadioGroup radgrpFilterOption;
	RadioButton radbtnCity,radbtnArea,radbtnBoard,radbtnClass,radbtnSubject;
	ListView listGeneral;
	TextView txtGeneral,btnApplyFilter,txtDiplaySelected;
	
	ArrayList<GetAreaModel.AreaResponseModel> areaList;
	TutorAreaAdapter AreaAdapter;
	/**
	 * Ids start as empty strings, so a filter the user never picks reaches TutorListingActivity as
	 * "" rather than null.
	 */
	String areaID ="",boardID="",classID="",subjectID="",batchID="";
	private ArrayList<GetClassModel.ClassResponseModel> classList;
	ClassFilterAdapter classAdapter;
	private ArrayList<SubjectMainModel.SubjResponseModel> subjectList;
	SubjectFilterAdapter subjAdapter;
	private ArrayList<GetBoardModel.BoardResponseModel> boardList;
	BoardFilterAdapter boardAdapter;
	/**
	 * checkedGroup mirrors the open tab ("area", "board", "class", "subject") so that a late
	 * network response can decide whether to bind its new adapter at once.
	 */
	String checkedGroup,areaName="",boardName="",className="",subjectName="",batchName="";
	PreferenceUtils pref;
	/**
	 * These flags gate the class and subject tabs: classSelected becomes true only on a class
	 * click and is reset to false whenever a board is picked.
	 */
	boolean boardSelected=false,classSelected=false;
	String[] batches={"Select Batch","Group Tutions","Individual Tutions"};
	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutor_filter);
		pref =new PreferenceUtils(TutorFilterActivity.this);
		mTracker = AnalyticsA.getTracker();
		 mTracker.setScreenName("TutorFilterActivity");
		 mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		 
		getActionBar().setTitle("Filter");
		
		radgrpFilterOption = (RadioGroup) findViewById(R.id.radgrp_filter_option);
		radbtnCity = (RadioButton) findViewById(R.id.radbtn_city);
		radbtnArea = (RadioButton) findViewById(R.id.radbtn_area);
		radbtnBoard = (RadioButton) findViewById(R.id.radbtn_board);
		radbtnClass = (RadioButton) findViewById(R.id.radbtn_class);
		radbtnSubject = (RadioButton) findViewById(R.id.radbtn_subject);
		// The change listener is attached only later, so this check does not run onCheckedChanged,
		// and the area state is set by hand below.
		radbtnArea.setChecked(true);

		listGeneral = (ListView) findViewById(R.id.listGeneral);
		txtGeneral = (TextView) findViewById(R.id.txtGeneral);
		txtDiplaySelected = (TextView) findViewById(R.id.txtDiplaySelected);
		// All names are empty here, so the summary starts as spaces only.
		txtDiplaySelected.setText(areaName+" "+boardName+" "+className+" "+subjectName+" " +batchName);
		btnApplyFilter = (TextView) findViewById(R.id.btnApplyFilter);
		btnApplyFilter.setOnClickListener(this);
		
		// Both fetches run at once; only the area request shows the progress dialog, and the board
		// request arrives silently.
		callGetAreaWS();
		callTutorBoardWS();
		
		radgrpFilterOption.setOnCheckedChangeListener(this);
		radgrpFilterOption.check(R.id.radbtn_area);
		// Set after the listener is attached so the area response, whenever it arrives, finds
		// "area" and binds its list.
		checkedGroup ="area";
		listGeneral.setVisibility(View.VISIBLE);
		txtGeneral.setVisibility(View.GONE);
		
	}

	@Override
	public void onClick(View v) {
		JSONObject jsonObj=new JSONObject();

        try {
			jsonObj.put("Username", pref.getUserName());
			jsonObj.put("Board",boardName);
			jsonObj.put("Class",className);
			jsonObj.put("Subject",subjectName);
			jsonObj.put("Area",areaName);
		} catch (JSONException e) {
		}
        
        // The area is also stored in preferences, unlike board, class and subject, which leave
        // this screen only as intent extras.
        pref.setTutorArea(areaName);
        pref.setTutorAreaID(areaID);

		Intent intent =new Intent(TutorFilterActivity.this,TutorListingActivity.class );
		intent.putExtra("board", boardID);
		intent.putExtra("area", areaID);
		intent.putExtra("class", classID);
		intent.putExtra("subject", subjectID);
		intent.putExtra("batch", batchID);
		intent.putExtra("which", "filter");
		startActivity(intent);
		// Finishing removes the filter screen, so going back from the listing does not return
		// here.
		finish();

	}

	/**
	 * Each tab swaps both the adapter and the item click listener on the shared ListView, so a
	 * click only ever updates the fields of the tab that is open.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {



		case R.id.radbtn_area:
			checkedGroup="area";
			listGeneral.setVisibility(View.VISIBLE);
			txtGeneral.setVisibility(View.GONE);
			// AreaAdapter is still null if the area response has not arrived; ListView accepts a
			// null adapter and shows an empty list until the response binds one.
			listGeneral.setAdapter(AreaAdapter);
			listGeneral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// position indexes areaList directly, which works because AreaAdapter was
					// built from that same list.
					areaID=areaList.get(position).getId();
					AreaAdapter.setSelectedIndex(position);
					areaName =areaList.get(position).getName();
					txtDiplaySelected.setText(areaName+" "+boardName+" "+className+" "+subjectName+" " +batchName);


				}

			});

			break;	

		case R.id.radbtn_board:
			checkedGroup="board";
			listGeneral.setVisibility(View.VISIBLE);
			txtGeneral.setVisibility(View.GONE);
			// boardAdapter may likewise be null until the board response arrives, and that
			// response binds it itself if this tab is still open.
			listGeneral.setAdapter(boardAdapter);
			listGeneral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					boardID=boardList.get(position).getId();
					boardAdapter.setSelectedIndex(position);
					boardSelected=true;
					classID="";className="";subjectID="";subjectName="";classSelected=false;
					// Picking a board starts the class fetch. classAdapter is replaced only when
					// that response arrives, so until then the class tab shows the previous
					// board's list, or none. The class and subject picks are cleared when the
					// board changes.
					callGetTutorClassWS(boardID);
					boardName =boardList.get(position).getName();
					txtDiplaySelected.setText(areaName+" "+boardName+" "+className+" "+subjectName+" " +batchName);


				}

			});
			break; 
		case R.id.radbtn_class:
			checkedGroup="class";
			// Without a board there is no class list to show, so the list is hidden and a prompt
			// is shown in its place.
			if(boardSelected){
				listGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setVisibility(View.GONE);
				listGeneral.setAdapter(classAdapter);
				listGeneral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						classID=classList.get(position).getId();
						classAdapter.setSelectedIndex(position);
						classSelected =true;
						// Picking a class fetches its subjects, but subjectID and subjectName keep
						// any earlier pick until a subject is clicked again.
						callGetTutorSubjectWS(classID);
						className =classList.get(position).getName();
						txtDiplaySelected.setText(areaName+" "+boardName+" "+className+" "+subjectName+" " +batchName);

					}

				});
			}else{
				listGeneral.setVisibility(View.GONE);
				txtGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setText("Please Select Board");
			}

			break;
			
		case R.id.radbtn_subject:
			checkedGroup="subject";
			// Both flags are required because subjects are fetched per class and a board change
			// clears the class pick.
			if(boardSelected && classSelected){
				listGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setVisibility(View.GONE);
				
				listGeneral.setAdapter(subjAdapter);
				listGeneral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						

						subjAdapter.setSelectedIndex(position);
						subjectID =subjectList.get(position).getId();
						subjectName =subjectList.get(position).getSubjectName();
						txtDiplaySelected.setText(areaName+" "+boardName+" "+className+" "+subjectName+" " +batchName);

					}

				});
			}else{
				listGeneral.setVisibility(View.GONE);
				txtGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setText("Please Select Class");
			}

			

			break;
			
	

		default:
			break;
		}
		
		// Highlights the checked tab in orange and the others in black; radbtnCity has no case
		// above and is not recolored here.
		if(radbtnBoard.isChecked()){
			radbtnBoard.setTextColor(getResources().getColor(R.color.orange));
			radbtnClass.setTextColor(getResources().getColor(R.color.Black));
			radbtnSubject.setTextColor(getResources().getColor(R.color.Black));
			radbtnArea.setTextColor(getResources().getColor(R.color.Black));
		}else if(radbtnClass.isChecked()){
			radbtnBoard.setTextColor(getResources().getColor(R.color.Black));
			radbtnClass.setTextColor(getResources().getColor(R.color.orange));
			radbtnSubject.setTextColor(getResources().getColor(R.color.Black));
			radbtnArea.setTextColor(getResources().getColor(R.color.Black));

		}else if(radbtnSubject.isChecked()){
			radbtnBoard.setTextColor(getResources().getColor(R.color.Black));
			radbtnClass.setTextColor(getResources().getColor(R.color.Black));
			radbtnSubject.setTextColor(getResources().getColor(R.color.orange));
			radbtnArea.setTextColor(getResources().getColor(R.color.Black));
		}else if(radbtnArea.isChecked()){
			radbtnBoard.setTextColor(getResources().getColor(R.color.Black));
			radbtnClass.setTextColor(getResources().getColor(R.color.Black));
			radbtnSubject.setTextColor(getResources().getColor(R.color.Black));
			radbtnArea.setTextColor(getResources().getColor(R.color.orange));
		}
		
	}
	
	/**
	 * Sends a POST with no params, and the response is routed to the KEY_GET_AREA branch of
	 * onResponse.
	 */
	public void callGetAreaWS()
	{
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<GetAreaModel> entityRequest = new EntityRequest<GetAreaModel>(
					Request.Method.POST,
					Attributes.Webservices.GetAreaWS.KEY_SERVICE_URL,this,
					this, Attributes.Webservices.ServiceCodes.KEY_GET_AREA,
					GetAreaModel.class);

			entityRequest.setShouldCache(false);


			// Volley grows the timeout by timeout times the multiplier on each retry, so with 1.0
			// a slow server gets waits of 30, 60, 120 and 240 seconds across the first try and
			// three retries.
			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					(float) 1.0));

			CommonUtils.showProgressDialog(TutorFilterActivity.this);
			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else {
			// When offline no request is queued, so the area list stays empty until the screen is
			// opened again.
			CommonUtils.Alert("Connect your internet",
					TutorFilterActivity.this);
		}
	}
	
	/**
	 * Boards are fetched from the shared tutor info service, where the "GetBoard" request type
	 * selects what is returned.
	 */
	public void callTutorBoardWS()
	{	
		Log.e("TutorBoardWS", "service called");
		Map<String, String> params= new HashMap<>();
		params.put(Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_REQUESTTYPE,"GetBoard");
		Log.e("TutorBoardWSParams", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<GetBoardModel> entityRequest = new EntityRequest<GetBoardModel>(
					Request.Method.POST,
					Attributes.Webservices.GetTutorsInfoWS.KEY_SERVICE_URL,this,
					this, Attributes.Webservices.ServiceCodes.KEY_GET_TUTORINFO,
					GetBoardModel.class);

			entityRequest.setShouldCache(false);
			// The request type travels as POST form params, set before the request is queued.
			entityRequest.setParams(params);

			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					(float) 1.0));

			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else {
			CommonUtils.Alert("Connect your internet",
					TutorFilterActivity.this);
		}
	}

	/**
	 * The boardID parameter shadows the field of the same name; the field has already been set by
	 * the board click before this is called.
	 */
	public void callGetTutorClassWS(String boardID)
	{
		Log.e("classWS", "service called");
		Map<String, String> params= new HashMap<>();
		params.put(Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_REQUESTTYPE, "GetClass");
		params.put(Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_BOARDTYPE, boardID);
		Log.e("classParams", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<GetClassModel> entityRequest = new EntityRequest<GetClassModel>(
					Request.Method.POST,
					Attributes.Webservices.GetTutorsInfoWS.KEY_SERVICE_URL,this,
					this, Attributes.Webservices.ServiceCodes.KEY_GET_CLASS,

					GetClassModel.class);

			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);

			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					(float) 1.0));

			// This dialog is closed by onResponseHeaders, onErrorResponse or the class branch of
			// onResponse, whichever runs.
			CommonUtils.showProgressDialog(TutorFilterActivity.this);
			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else {
			CommonUtils.Alert("Connect your internet",
					TutorFilterActivity.this);
		}
	}
	
	/**
	 * Same shape as the class fetch, but keyed by class id and routed to the KEY_GET_SUBJECT
	 * branch.
	 */
	public void callGetTutorSubjectWS(String classID)
	{
		Log.e("subjectWS", "service called");
		Map<String, String> params= new HashMap<>();
		params.put(Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_REQUESTTYPE, "GetSubject");
		params.put(Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_CLASSID, classID);
		Log.e("classParams", params.toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<SubjectMainModel> entityRequest = new EntityRequest<SubjectMainModel>(
					Request.Method.POST,
					Attributes.Webservices.GetTutorsInfoWS.KEY_SERVICE_URL,this,
					this, Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT,
					SubjectMainModel.class);

			entityRequest.setShouldCache(false);
			entityRequest.setParams(params);

			entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
					(float) 1.0));

			CommonUtils.showProgressDialog(TutorFilterActivity.this);
			VollyRequest.getRequestQueue(this).add(entityRequest);

		} else {
			CommonUtils.Alert("Connect your internet",
					TutorFilterActivity.this);
		}
	}


	/**
	 * Any failed request, whatever its code, closes the dialog and shows one generic alert; the
	 * lists already loaded stay as they were.
	 */
	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Something went wrong, please try again",
				TutorFilterActivity.this);

	}

	/**
	 * A result with an unknown code, or a null result, matches no branch and changes nothing.
	 */
	@Override
	public void onResponse(Object result, int requestCode) {

		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_TUTORINFO) {
			
			if (result != null) {

				GetBoardModel boardResponseModel = (GetBoardModel) result;
				if (boardResponseModel.getBoards() != null) {
					boardList = new ArrayList<>();
					for (int i = 0; i < boardResponseModel.getBoards().size(); i++) {
						// Only entries with active == 1 are kept. For example, boards flagged 1,
						// 0, 1 give a list of two, where position 1 maps to the third board, so
						// clicks must index boardList rather than the raw response.
						if(boardResponseModel.getBoards().get(i).getActive()==1){
							GetBoardModel.BoardResponseModel boardmodel = boardResponseModel
									.getBoards().get(i);
							boardList.add(boardmodel);
						}
					}

					// The adapter is always rebuilt but bound only if the board tab is open;
					// otherwise the board case binds it when that tab is checked.
					boardAdapter =new BoardFilterAdapter(this, boardList);
					if("board".equals(checkedGroup)){
						listGeneral.setAdapter(boardAdapter);
					}

				}
			}
		}else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {

			if (result != null) {
				Log.e("getclass", result.toString());
				GetClassModel classResponseModel = (GetClassModel) result;
				if (classResponseModel.getClasses() != null) {
					classList = new ArrayList<>();
					for (int i = 0; i < classResponseModel.getClasses().size(); i++) {
						if(classResponseModel.getClasses().get(i).getActive()==1){
							GetClassModel.ClassResponseModel classmodel = classResponseModel
									.getClasses().get(i);
							classList.add(classmodel);
						}
					}
					// The new class adapter is not attached here even if the class tab is open;
					// the class case attaches it the next time that tab is checked.
					classAdapter =new ClassFilterAdapter(this, classList);
					// The dialog is closed here only when a class list came back;
					// onResponseHeaders covers the other cases.
					CommonUtils.closeProgressDialog();
				}
			}
		}
		else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT) {

			if (result != null) {
				Log.e("getsubject", result.toString());
				SubjectMainModel subjectResponseModel = (SubjectMainModel) result;
				if (subjectResponseModel.getSubjects() != null) {
					subjectList = new ArrayList<>();
					for (int i = 0; i < subjectResponseModel.getSubjects().size(); i++) {
						if(subjectResponseModel.getSubjects().get(i).getActive()==1){
							SubjectMainModel.SubjResponseModel subjectModel = subjectResponseModel
									.getSubjects().get(i);
							subjectList.add(subjectModel);
						}
					}
					// As with classes, the subject adapter waits for the subject tab to be checked
					// before it is shown.
					subjAdapter =new SubjectFilterAdapter(this, subjectList);
					CommonUtils.closeProgressDialog();
				}
			}
		}
		else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_AREA) {

			if (result != null) {

				GetAreaModel areaResponseModel = (GetAreaModel) result;

				// Every area entry is kept, with no active filter, unlike the board, class and
				// subject branches.
				areaList = new ArrayList<GetAreaModel.AreaResponseModel>();

				for (int i = 0; i < areaResponseModel.getArea().size(); i++) {
					GetAreaModel.AreaResponseModel areaModel = areaResponseModel
							.getArea().get(i);
					areaList.add(areaModel);
				}

				// The area list is bound here because no area adapter existed yet during onCreate.
				// It is bound only if the area tab is checked when the response comes back.
				AreaAdapter =new TutorAreaAdapter(this, areaList);
				if("area".equals(checkedGroup)){
				listGeneral.setAdapter(AreaAdapter);
				// This listener matches the one in the area case; it is attached here too because
				// that case ran at startup while the adapter was still null.
				listGeneral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						areaID=areaList.get(position).getId();
						AreaAdapter.setSelectedIndex(position);
						areaName =areaList.get(position).getName();
						txtDiplaySelected.setText(areaName+" "+boardName+" "+className+" "+subjectName+" " +batchName);


					}

				});
				}
			}
		}
		
	}

	/**
	 * Closing the dialog on headers covers each successful response, including the area and board
	 * branches, which never close it themselves.
	 */
	@Override
	public void onResponseHeaders(Map headers, int requestCode) {
		CommonUtils.closeProgressDialog();
		
	}
	/**
	 * Reports the visible period to Google Analytics, paired with reportActivityStop in onStop.
	 */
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

	/**
	 * No picks are written to the bundle, so if the activity is recreated, onCreate runs again
	 * with every id and name back to empty.
	 */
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
