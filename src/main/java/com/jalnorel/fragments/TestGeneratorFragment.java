/*
 * Runs a step-by-step picker for building a test: board, then class, subject, sub-subject and one
 * or more chapters, whose IDs are then posted to fetch questions. Picking an item in the shared
 * list calls the web service for the next level. onResponse, keyed by each call's service code,
 * stores the items and builds that level's adapter. The radio group chooses which level the list
 * shows, or shows a prompt while the level above is unchosen. A question response opens the game
 * screen and closes this one.
 */
package com.jalnorel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.BoardFilterAdapter;
import com.jalnorel.helper.BoardsAdapter;
import com.jalnorel.helper.ClassFilterAdapter;
import com.jalnorel.helper.SubSubjectFilterAdapter;
import com.jalnorel.helper.SubjectFilterAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.TestGeneratorGameActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetBoardModel;
import com.jalnorel.webservice.model.GetChapterModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.NabuManiaQuestionModel;
import com.jalnorel.webservice.model.SubSubjectMainModel;
import com.jalnorel.webservice.model.SubjectMainModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own network listener, so every request passes this as both success and error
 * callback, and onResponse tells the replies apart by the service code given to each request.
 */
public class TestGeneratorFragment extends Fragment implements Response.Listener, Response.ErrorListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	BoardsAdapter adapter;
	ClassFilterAdapter classAdap;
	SubjectFilterAdapter subjAdap;
	BoardFilterAdapter boardAdap;
	SubSubjectFilterAdapter subsubjAdap;
	Context context;
	PreferenceUtils pref;
	TextView txtBoard, txtClass, txtSubject, txtChapter, txtGeneral, btnAddTest;
	ListView listChapters, listGeneral;
	TextView hintChapter;
	/**
	 * These lists are replaced as a whole by onResponse, and item click handlers index into them
	 * by list position, which matches the adapter because each adapter is built from the same
	 * list.
	 */
	public ArrayList<GetBoardModel.BoardResponseModel> boards;
	public ArrayList<GetClassModel.ClassResponseModel> classes;
	public ArrayList<GetChapterModel.ChapterResponseModel> chapters;
	public ArrayList<SubjectMainModel.SubjResponseModel> subjects;
	public ArrayList<SubSubjectMainModel.SubSubjectResponseModel> subSubjects;
	/**
	 * Rebuilt from the chapter list's checked positions on every tap of the add-test button.
	 */
	List<String> selectedChapters = new ArrayList<>();
	public String dateShow;
	/**
	 * An empty string means the level is not chosen yet; onCheckedChanged and onClick test these
	 * fields with length() > 0.
	 */
	public String board = "";
	public String classID = "";
	public String subject = "";
	public String subSubject = "";
	TextView txtSubSubject;
	RadioGroup radgrpFilterOption;
	RadioButton radbtnBoard, radbtnChapter, radbtnClass, radbtnSubject, radbtnSubSubject;
	private Tracker mTracker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.activity_add_test, container,
				false);
		// A screen-view hit is sent each time the view is created, so returning to the fragment
		// counts again.
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("TestGeneratorFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pref = new PreferenceUtils(getActivity());

		context = getActivity();
		txtBoard = (TextView) view.findViewById(R.id.txtBoard);
		txtClass = (TextView) view.findViewById(R.id.txtClass);
		txtSubject = (TextView) view.findViewById(R.id.txtSubject);
		txtSubSubject = (TextView) view.findViewById(R.id.txtSubSubject);
		txtChapter = (TextView) view.findViewById(R.id.txtChapter);
		txtGeneral = (TextView) view.findViewById(R.id.txtGeneral);
		btnAddTest = (TextView) view.findViewById(R.id.btnAddTest);
		listChapters = (ListView) view.findViewById(R.id.listChapters);
		listGeneral = (ListView) view.findViewById(R.id.listGeneral);
		radgrpFilterOption = (RadioGroup) view
				.findViewById(R.id.radgrp_filter_option);
		radbtnBoard = (RadioButton) view.findViewById(R.id.radbtnBoard);
		radbtnClass = (RadioButton) view.findViewById(R.id.radbtnClass);
		radbtnSubject = (RadioButton) view.findViewById(R.id.radbtnSubject);
		radbtnSubSubject = (RadioButton) view
				.findViewById(R.id.radbtnSubSubject);
		radbtnChapter = (RadioButton) view.findViewById(R.id.radbtnChapter);
		hintChapter = (TextView) view.findViewById(R.id.hintChapter);
		// The listener is registered before the board button is checked, so a change of check
		// state reaches onCheckedChanged, which installs the board item handler.
		radgrpFilterOption.setOnCheckedChangeListener(this);
		radbtnBoard.setChecked(true);

		// Initial layout matches the board tab: board header and the shared list visible, the
		// prompt text and chapter list hidden.
		txtBoard.setVisibility(View.VISIBLE);
		txtClass.setVisibility(View.GONE);
		txtSubject.setVisibility(View.GONE);
		txtSubSubject.setVisibility(View.GONE);
		txtChapter.setVisibility(View.GONE);
		txtGeneral.setVisibility(View.GONE);
		listChapters.setVisibility(View.GONE);
		listGeneral.setVisibility(View.VISIBLE);
		hintChapter.setVisibility(View.GONE);

		btnAddTest.setOnClickListener(this);

		// The board list is fetched at once; its response sets the adapter on listGeneral directly
		// because the board tab is the one shown first.
		callGetBoardWS();
	}

	/**
	 * Each case shows one header, colours the checked button orange and the rest black, and either
	 * shows the list or a prompt. For example, checking Subject while classID is "" hides
	 * listGeneral and shows "Select Class".
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radbtnBoard:
			txtBoard.setVisibility(View.VISIBLE);
			txtClass.setVisibility(View.GONE);
			txtSubject.setVisibility(View.GONE);
			txtChapter.setVisibility(View.GONE);
			txtSubSubject.setVisibility(View.GONE);

			listChapters.setVisibility(View.GONE);
			hintChapter.setVisibility(View.GONE);

			listGeneral.setVisibility(View.VISIBLE);
			txtGeneral.setVisibility(View.GONE);
			radbtnBoard.setTextColor(getResources().getColor(R.color.orange));
			radbtnClass.setTextColor(getResources().getColor(R.color.Black));
			radbtnChapter.setTextColor(getResources().getColor(R.color.Black));
			radbtnSubject.setTextColor(getResources().getColor(R.color.Black));
			radbtnSubSubject
					.setTextColor(getResources().getColor(R.color.Black));
			
			// The adapter and click handler are set again on every switch because listGeneral is
			// shared by four levels.
			listGeneral.setAdapter(boardAdap);
			listGeneral
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {
							// Storing the board ID and loading classes is the first step of the
							// chain; each later level's click handler follows the same pattern.
							board = boards.get(position).getId();
							boardAdap.setSelectedIndex(position);
							callGetClassWS();

						}
					});
			break;

		// Chapters use their own multi-choice list rather than listGeneral, so no item handler is
		// set; selections are read from the checked positions in onClick.
		case R.id.radbtnChapter:
			if(subSubject.length()>0)
			{
				listChapters.setVisibility(View.VISIBLE);
				txtGeneral.setVisibility(View.GONE);
			}
			else{
				listChapters.setVisibility(View.GONE);
				txtGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setText("Select Sub-Subject");
			}
			txtBoard.setVisibility(View.GONE);
			txtClass.setVisibility(View.GONE);
			txtSubject.setVisibility(View.GONE);
			txtChapter.setVisibility(View.VISIBLE);
			txtSubSubject.setVisibility(View.GONE);

			listGeneral.setVisibility(View.GONE);
			hintChapter.setVisibility(View.VISIBLE);

			radbtnBoard.setTextColor(getResources().getColor(R.color.Black));
			radbtnClass.setTextColor(getResources().getColor(R.color.Black));
			radbtnChapter.setTextColor(getResources().getColor(R.color.orange));
			radbtnSubSubject.setTextColor(getResources()
					.getColor(R.color.Black));
			radbtnSubject.setTextColor(getResources().getColor(R.color.Black));

			break;

		case R.id.radbtnClass:
			if(board.length()>0)
			{
				listGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setVisibility(View.GONE);
			}
			else
			{
				listGeneral.setVisibility(View.GONE);
				txtGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setText("Select Board");
			}
			txtBoard.setVisibility(View.GONE);
			txtClass.setVisibility(View.VISIBLE);
			txtSubject.setVisibility(View.GONE);
			txtChapter.setVisibility(View.GONE);
			txtSubSubject.setVisibility(View.GONE);

			listChapters.setVisibility(View.GONE);
			hintChapter.setVisibility(View.GONE);

			radbtnBoard.setTextColor(getResources().getColor(R.color.Black));
			radbtnClass.setTextColor(getResources().getColor(R.color.orange));
			radbtnChapter.setTextColor(getResources().getColor(R.color.Black));
			radbtnSubject.setTextColor(getResources().getColor(R.color.Black));
			radbtnSubSubject
					.setTextColor(getResources().getColor(R.color.Black));
			
			// classAdap is built in onResponse but only shown here, so a freshly loaded level
			// appears once its radio button is checked.
			listGeneral.setAdapter(classAdap);
			listGeneral
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {
							classID = classes.get(position).getId();
							classAdap.setSelectedIndex(position);
							callGetSubjectWS();

						}
					});
			break;

		case R.id.radbtnSubSubject:
			if(subject.length()>0)
			{
				listGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setVisibility(View.GONE);
			}
			else
			{
				listGeneral.setVisibility(View.GONE);
				txtGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setText("Select Subject");
			}
			txtBoard.setVisibility(View.GONE);
			txtClass.setVisibility(View.GONE);
			txtSubject.setVisibility(View.GONE);
			txtChapter.setVisibility(View.GONE);
			txtSubSubject.setVisibility(View.VISIBLE);

			listChapters.setVisibility(View.GONE);
			hintChapter.setVisibility(View.GONE);

			radbtnBoard.setTextColor(getResources().getColor(R.color.Black));
			radbtnClass.setTextColor(getResources().getColor(R.color.Black));
			radbtnChapter.setTextColor(getResources().getColor(R.color.Black));
			radbtnSubSubject
					.setTextColor(getResources().getColor(R.color.orange));
			radbtnSubject.setTextColor(getResources().getColor(R.color.Black));

			listGeneral.setAdapter(subsubjAdap);
			listGeneral
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {
							subSubject = subSubjects.get(position).getId();
							subsubjAdap.setSelectedIndex(position);
							// Picking a sub-subject loads the chapters for it.
							callChapterWS();


						}
					});
			break;

		case R.id.radbtnSubject:
			if(classID.length()>0)
			{
				listGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setVisibility(View.GONE);
			}
			else
			{
				listGeneral.setVisibility(View.GONE);
				txtGeneral.setVisibility(View.VISIBLE);
				txtGeneral.setText("Select Class");
			}
			txtBoard.setVisibility(View.GONE);
			txtClass.setVisibility(View.GONE);
			txtSubject.setVisibility(View.VISIBLE);
			txtChapter.setVisibility(View.GONE);
			txtSubSubject.setVisibility(View.GONE);

			listChapters.setVisibility(View.GONE);
			hintChapter.setVisibility(View.GONE);

			radbtnBoard.setTextColor(getResources().getColor(R.color.Black));
			radbtnClass.setTextColor(getResources().getColor(R.color.Black));
			radbtnChapter.setTextColor(getResources().getColor(R.color.Black));
			radbtnSubject.setTextColor(getResources().getColor(R.color.orange));
			radbtnSubSubject
					.setTextColor(getResources().getColor(R.color.Black));

			listGeneral.setAdapter(subjAdap);
			listGeneral
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								final View view, int position, long id) {
							subject = subjects.get(position).getId();
							subjAdap.setSelectedIndex(position);
							callGetSubSubjectWS();

						}
					});
			break;
		}
	}

	/**
	 * Only the add-test button is handled; other clicks fall through with no effect.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnAddTest) {
			selectedChapters.clear();
			// Walks every position in the chapter list and keeps the IDs of checked rows, so
			// chapters and the list must hold the same items in the same order.
			int count = listChapters.getCount();
			SparseBooleanArray checked = listChapters
					.getCheckedItemPositions();

			for (int i = 0; i < count; i++) {
				if (checked.get(i)) {
					selectedChapters.add(chapters.get(i).getId());
					Log.e("checkedsubjects", chapters.get(i).getId());
				}
			}

			// Checks run from the top level down and report only the first missing choice. For
			// example, with a board chosen but classID empty, the toast reads "Please Select
			// Class" and no request is sent.
			if (board.length() > 0) {
				if (classID.length() > 0) {
					if (subject.length() > 0) {
						if (subSubject.length() > 0) {
							if (selectedChapters.size() > 0) {
								callAddTestWS();
							} else {
								// Duration 0 is Toast.LENGTH_SHORT.
								Toast.makeText(getActivity(), "Please Select Chapters", 0)
										.show();
							}
						} else {
							Toast.makeText(getActivity(),
									"Please Select Sub-Subject", 0).show();
						}
					} else {
						Toast.makeText(getActivity(), "Please Select Subject", 0)
								.show();
					}
				} else {
					Toast.makeText(getActivity(), "Please Select Class", 0)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "Please Select Board", 0).show();
			}

		}

	}





	/**
	 * Every lookup request is built the same way: a POST with a request-type parameter, any parent
	 * ID, no caching, and a progress dialog that onResponse or onErrorResponse closes.
	 */
	public void callGetBoardWS() {
		Log.e("subjectWS", "service called");
		Map<String, String> boardParams = new HashMap<>();

		boardParams.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"LoadBoards");
		Log.e("classParams", boardParams.toString());
		// When offline, no request is queued and no dialog is shown; only an alert appears.
		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<GetBoardModel> request = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInformation.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_BOARD,
					GetBoardModel.class);
			request.setShouldCache(false);
			request.setParams(boardParams);
			// A 30-second first timeout with up to 3 retries; with Volley's DefaultRetryPolicy and
			// a multiplier of 1, each retry adds the current timeout, giving 30, 60, 120 and 240
			// seconds.
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}

	public void callGetClassWS() {
		Log.e("subjectWS", "service called");
		Map<String, String> classParams = new HashMap<>();

		classParams.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"LoadClass");
		// The class list is scoped by the chosen board ID.
		classParams.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE,
				board);
		Log.e("classParams", classParams.toString());
		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<GetClassModel> request = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInformation.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CLASS,
					GetClassModel.class);
			request.setShouldCache(false);
			request.setParams(classParams);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}

	public void callGetSubjectWS() {
		Log.e("subjectWS", "service called");
		Map<String, String> subjectParams = new HashMap<>();

		subjectParams.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"LoadMainSubjects");
		// The subject list is scoped by the chosen class ID.
		subjectParams.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_CLASSID,
				classID);
		Log.e("classParams", subjectParams.toString());
		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<SubjectMainModel> request = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInformation.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT,
					SubjectMainModel.class);
			request.setShouldCache(false);
			request.setParams(subjectParams);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}

	public void callGetSubSubjectWS() {
		Log.e("subjectWS", "service called");
		Map<String, String> subjectParams = new HashMap<>();

		subjectParams.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"LoadSubSubjects");
		// The sub-subject list is scoped by the chosen subject ID.
		subjectParams.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID,
				subject);
		Log.e("classParams", subjectParams.toString());
		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<SubSubjectMainModel> request = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInformation.KEY_SERVICE_URL,
					this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_SUB_SUBJECT,
					SubSubjectMainModel.class);
			request.setShouldCache(false);
			request.setParams(subjectParams);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}

	public void callChapterWS() {
		Log.e("getChapWS", "ChapWS called");
		Map<String, String> chapterParams = new HashMap<>();

		chapterParams.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"LoadChapters");
		// The sub-subject ID is sent under the subject-ID key, together with the user ID from
		// preferences; this request goes to the GetInfoWS URL, not the GetInformation URL the
		// other lookups use.
		chapterParams
				.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID,
						subSubject);
		chapterParams.put(
				Attributes.Webservices.GetInfoWS.KEY_GETINFO_USER_ID,
				pref.getUserId());
		Log.e("chapterParams", chapterParams.toString());

		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<GetChapterModel> request = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER,
					GetChapterModel.class);
			request.setShouldCache(false);
			request.setParams(chapterParams);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}

	/**
	 * Sends the selected chapter IDs to the index service, whose reply carries the questions
	 * handled under KEY_INDEX in onResponse.
	 */
	public void callAddTestWS() {
		Map<String, String> params = new HashMap<>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION,
				"Studyzone");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK,
				"getTestGeneratorExamQuestion");
		// Each chapter gets an indexed key. For example, chapters "c1" and "c2" become
		// KEY_INDEX_CHAPTERID + "[0]" → "c1" and KEY_INDEX_CHAPTERID + "[1]" → "c2".
		for (int i = 0; i < selectedChapters.size(); i++) {
			params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID + "["
					+ i + "]", selectedChapters.get(i));
		}
		Log.e("addTestParams", params.toString());
		if (NetworkUtils.isOnline(getActivity())) {
			EntityRequest<NabuManiaQuestionModel> request = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this,
					this, Attributes.Webservices.ServiceCodes.KEY_INDEX,
					NabuManiaQuestionModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));

			CommonUtils.showProgressDialog(getActivity());
			VollyRequest.getRequestQueue(getActivity()).add(request);
		} else {
			CommonUtils.Alert("Connect your internet", getActivity());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int callId) {
		CommonUtils.closeProgressDialog();

	}

	@Override
	public void onResponse(Object response, int callId) {
		// The dialog is closed before dispatch so it goes away for every reply, including ones
		// with a null body.
		CommonUtils.closeProgressDialog();
		if (callId == Attributes.Webservices.ServiceCodes.KEY_GET_BOARD) {
			if (response != null) {
				GetBoardModel model = (GetBoardModel) response;
				// Items are copied one by one into a new list, so a reply replaces the previous
				// boards rather than adding to them.
				if (model.getBoards() != null) {
					boards = new ArrayList<GetBoardModel.BoardResponseModel>();
					for (int i = 0; i < model.getBoards().size(); i++) {
						GetBoardModel.BoardResponseModel responseModel = model
								.getBoards().get(i);

						boards.add(responseModel);
					}
					boardAdap = new BoardFilterAdapter(context, boards);
					// Only the board adapter is attached here; the other levels are attached when
					// their radio button is checked.
					listGeneral.setAdapter(boardAdap);
				}
			}
		} else if (callId == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {
			if (response != null) {
				GetClassModel model = (GetClassModel) response;
				if (model.getClasses() != null) {
					classes = new ArrayList<GetClassModel.ClassResponseModel>();
					for (int i = 0; i < model.getClasses().size(); i++) {
						GetClassModel.ClassResponseModel responseModel = model
								.getClasses().get(i);

						classes.add(responseModel);
					}
					classAdap = new ClassFilterAdapter(
							context, classes);
				}
			}
		} else if (callId == Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT) {
			if (response != null) {
				SubjectMainModel model = (SubjectMainModel) response;
				if (model.getSubjects() != null) {
					subjects = new ArrayList<SubjectMainModel.SubjResponseModel>();
					for (int i = 0; i < model.getSubjects().size(); i++) {
						SubjectMainModel.SubjResponseModel responseModel = model
								.getSubjects().get(i);

						subjects.add(responseModel);
					}
					subjAdap = new SubjectFilterAdapter(context,
							subjects);
				}
			}
		} else if (callId == Attributes.Webservices.ServiceCodes.KEY_GET_SUB_SUBJECT) {
			if (response != null) {
				SubSubjectMainModel model = (SubSubjectMainModel) response;
				if (model.getSubSubjects() != null) {
					subSubjects = new ArrayList<SubSubjectMainModel.SubSubjectResponseModel>();
					for (int i = 0; i < model.getSubSubjects().size(); i++) {
						SubSubjectMainModel.SubSubjectResponseModel responseModel = model
								.getSubSubjects().get(i);

						subSubjects.add(responseModel);
					}
					subsubjAdap = new SubSubjectFilterAdapter(context,
							subSubjects);
				}
			}
		} else if (callId == Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER) {
			if (response != null) {
				GetChapterModel model = (GetChapterModel) response;
				if (model.getChapter() != null) {
					chapters = new ArrayList<GetChapterModel.ChapterResponseModel>();
					// Only chapters that are free or already paid for are listed
					for (int i = 0; i < model.getChapter().size(); i++) {
						if (model.getChapter().get(i).getPaid().equals("free")
								|| model.getChapter().get(i).getPaid()
										.equals("true")) {
							GetChapterModel.ChapterResponseModel responseModel = model
									.getChapter().get(i);

							chapters.add(responseModel);
						}
					}
					// Multi-choice mode is what lets onClick read checked positions; the adapter
					// is rebuilt on each chapter reply, which clears earlier checks.
					adapter = new BoardsAdapter(context, chapters);
					listChapters.setAdapter(adapter);
					listChapters.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

				}
			}
		} else if (callId == Attributes.Webservices.ServiceCodes.KEY_INDEX) {

			if (response != null) {
				NabuManiaQuestionModel model = (NabuManiaQuestionModel) response;
				// A reply with a null question list changes nothing on screen; only a null reply
				// shows the toast below.
				if (model.getQuestions() != null) {

					Intent intent = new Intent(getActivity(),
							TestGeneratorGameActivity.class);
					// The whole response model goes to the game screen under the "test" extra.
					intent.putExtra("test", model);
					getActivity().startActivity(intent);
					// The host activity is finished so going back from the game does not return to
					// this picker.
					getActivity().finish();
				}
			} else {
				Toast.makeText(getActivity(),
						"No questions available in the test.Try other chapters", 0).show();
			}
		}

	}

	/**
	 * Required by the listener interface; headers are ignored.
	 */
	@Override
	public void onResponseHeaders(Map headers, int requestCode) {
		
	}

	/**
	 * Only delegates to the superclass; no requests are started or cancelled here.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
