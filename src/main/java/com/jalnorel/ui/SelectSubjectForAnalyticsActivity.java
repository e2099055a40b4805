/*
 * Lets the user pick a subject, or a sub-subject under it, from an expandable list loaded from a
 * web service, filtered by a board and a class chosen in two action-bar spinners. On creation it
 * requests both the class list and the subject list for the board and class saved in preferences.
 * Both requests share this activity as listener, and their responses are told apart by request
 * code. A class response fills the class spinner, and changing either spinner sends new requests
 * that rebuild the list. Choosing a leaf item opens the chapter analytics screen when the
 * launching intent set the dashboard flag; otherwise it saves the choice to preferences and opens
 * chapter selection.
 */
package com.jalnorel.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.helper.SubjectListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.GetSubjectModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Volley success and error listener for both of its own web-service calls, so every
 * response arrives in the same two callbacks.
 */
public class SelectSubjectForAnalyticsActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener {

	ExpandableListView explistSubjects;
	String selectedSubject;
	private ArrayList<GetSubjectModel.SubjectResponseModel> subjectList;
	SubjectListAdapter adapter;
	private ArrayList<GetClassModel.ClassResponseModel> classList;
	/**
	 * Order matters: position 4 is mapped to the key "up-board" in the board listener, the class
	 * listener and the initial selection loop.
	 */
	String[] boards = { "CBSE", "ICSE", "RBSE", "SSC", "UP Board" };
	private Tracker mTracker;
	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	/**
	 * Sub-subject lists keyed by subject name, passed with subjectList to the adapter.
	 */
	HashMap<String, ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel>> listDataChild;
	PreferenceUtils pref;
	String className;
	Spinner spn_Board, spn_Class;
	/**
	 * Set only by the board spinner listener, so it stays null until that listener runs and may be
	 * sent as a null extra.
	 */
	String board;
	ClassListAdapter classAdapter;
	/**
	 * classID and className are set only by the class spinner listener, after a class response has
	 * installed it.
	 */
	String classID;
	/**
	 * Chooses the click target: the analytics screen when true, the chapter screen when false.
	 */
	boolean dashboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_subject);
		mTracker = AnalyticsA.getTracker();
		mTracker.setScreenName("SelectSubjectForAnalyticsActivity");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		Intent iDashbrd = getIntent();
		// Defaults to false when the launching intent carries no such extra.
		dashboard = iDashbrd.getBooleanExtra("dashboard", false);
		if (dashboard) {
			Toast.makeText(SelectSubjectForAnalyticsActivity.this,
					"Select a subject to continue", Toast.LENGTH_LONG).show();
		}
		analytics = GoogleAnalytics.getInstance(this);
		// The period is in seconds, so queued hits are sent in batches every 30 minutes.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-XXXXXXXX-X");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		explistSubjects = (ExpandableListView) findViewById(R.id.explist_Subjects);
		pref = new PreferenceUtils(this);

		// One intent is reused by every click, so each click overwrites the board and class extras
		// before starting it.
		final Intent i = new Intent(this, SelectChapterActivity.class);

		// Both requests start at once, and nothing orders their responses; each shows the progress
		// dialog.
		callClassWS(pref.getBoardName());
		callGetSubjectWS(pref.getBoardName(), pref.getProfileClass());
		// Copies the stored mobile number into the user-name preference that the click handlers
		// read.
		pref.setUserName(pref.getMobile());
		// ************************* Action Bar Properties************************

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.Gravity.CENTER);
		View v = inflator.inflate(R.layout.custom_actionbar_with_spinners, null);

		// get the views and attach the listener

		spn_Board = (Spinner) v.findViewById(R.id.spn_Board);
		spn_Class = (Spinner) v.findViewById(R.id.spn_Class);

		ArrayAdapter<String> SpBoardAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, boards);
		SpBoardAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_Board.setAdapter(SpBoardAdapter);
		// A case-insensitive match selects that index, e.g. a saved "icse" selects j = 1. A saved
		// "up-board" never matches "UP Board", so the else branch selects index 4 instead.
		for (int j = 0; j < boards.length; j++) {

			if (boards[j].equalsIgnoreCase(pref.getBoardName())) {
				spn_Board.setSelection(j);
			} else if (pref.getBoardName().equals("up-board")) {
				spn_Board.setSelection(4);
			}
		}

		spn_Board
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						spn_Board.setSelection(position);
						// Uses the display text, e.g. "CBSE", except position 4, which is replaced
						// by the "up-board" key.
						board = boards[position];
						if (position == 4) {
							board = "up-board";
						}
						// A board change refetches classes and then subjects, but with the profile
						// class rather than the class shown in the class spinner.
						callClassWS(board);

						callGetSubjectWS(board, pref.getProfileClass());

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// set actionbar view and set enable
		actionbar.setCustomView(v, params);
		actionbar.setDisplayShowCustomEnabled(true);

		explistSubjects
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						Log.e("grupclick", "true");

						// For selecting subject

						selectedSubject = subjectList.get(groupPosition)
								.getId();
						Log.e("SELECTEDSUBJ", selectedSubject);

						// A subject with sub-subjects only toggles open or closed. Because the
						// handler returns true, the list's own expand handling never runs, and
						// this code does all expanding.
						if (subjectList.get(groupPosition).getSubSubjects() != null
								&& !subjectList.get(groupPosition)
										.getSubSubjects().isEmpty()) {
							if (parent.isGroupExpanded(groupPosition)) {
								parent.collapseGroup(groupPosition);
							} else {
								parent.expandGroup(groupPosition);
							}
						} else {

							selectedSubject = subjectList.get(groupPosition)
									.getId();

							// The analytics screen receives only the subject id; board and class
							// are not passed.
							if (dashboard) {

								JSONObject analytics = new JSONObject();

								try {

									analytics.put("Board", board);
									analytics.put("Class", className);
									analytics
											.put("Subject",
													subjectList
															.get(groupPosition)
															.getSubjectName());
									analytics.put("UserName",
											pref.getUserName());

								} catch (JSONException e1) {

								}

								Intent intent = new Intent(
										SelectSubjectForAnalyticsActivity.this,
										ChapterAnalyticsActivity.class);
								intent.putExtra("subject", selectedSubject);
								startActivity(intent);
							} else {
								JSONObject analytics = new JSONObject();
								try {

									analytics.put("Board", board);
									analytics.put("Class", className);
									analytics.put("Username",
											pref.getUserName());

									analytics
											.put("Subject Name",
													subjectList
															.get(groupPosition)
															.getSubjectName());

								} catch (JSONException e1) {

								}
								// Saves the chosen subject id and name to preferences before
								// opening the chapter screen.
								pref.setSubject(selectedSubject);
								pref.setSubjectName(subjectList
										.get(groupPosition).getSubjectName());
								i.putExtra("board", board);
								i.putExtra("class", className);
								startActivity(i);
							}

						}

						return true;
					}
				});
		explistSubjects
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					// Default position
					int previousItem = -1;

					@Override
					public void onGroupExpand(int groupPosition) {

						Log.e("grupEXPAND", "true");

						// keep only one group expanded at a time
						if (groupPosition != previousItem)
							explistSubjects.collapseGroup(previousItem);
						// Updated on every expand, including a re-expand of the same group.
						previousItem = groupPosition;
					}
				});
		explistSubjects
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {

						Log.e("grupcollapse", "true");
					}
				});
		explistSubjects
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Log.e("childclick", "true");

						// A child click uses the sub-subject's id, not the parent subject's, as
						// the selection.
						selectedSubject = subjectList.get(groupPosition)
								.getSubSubjects().get(childPosition).getId();

						if (dashboard) {

							JSONObject analytics = new JSONObject();

							try {

								analytics.put("Board", board);
								analytics.put("Class", className);
								analytics.put("Subject",
										subjectList.get(groupPosition)
												.getSubjectName());

								analytics
										.put("SubSubject",
												subjectList
														.get(groupPosition)
														.getSubSubjects()
														.get(childPosition)
														.getSubSubjectName());

								analytics.put("UserName", pref.getUserName());

							} catch (JSONException e1) {

							}

							Intent intent = new Intent(
									SelectSubjectForAnalyticsActivity.this,
									ChapterAnalyticsActivity.class);
							intent.putExtra("subject", selectedSubject);
							startActivity(intent);
						} else {

							JSONObject analytics = new JSONObject();

							try {

								analytics.put("Username", pref.getUserName());
								analytics.put("Board", board);
								analytics.put("Class", className);

								analytics.put("Subject Name",
										subjectList.get(groupPosition)
												.getSubjectName());

								analytics
										.put("Sub Subject",
												subjectList
														.get(groupPosition)
														.getSubSubjects()
														.get(childPosition)
														.getSubSubjectName());

							} catch (JSONException e1) {

							}

							// Saves the subject id, subject name and sub-subject name together so
							// all three describe the same choice.
							pref.setSubject(selectedSubject);

							pref.setSubjectName(subjectList
									.get(groupPosition).getSubjectName());
							pref.setSubSubjectName(subjectList
									.get(groupPosition).getSubSubjects()
									.get(childPosition).getSubSubjectName());
							i.putExtra("board", board);
							i.putExtra("class", className);

							startActivity(i);
							Log.e("selcstd subsubj", selectedSubject);
						}
						return true;
					}
				});

	}

	// ************Webservice methods*************//

	public void callClassWS(String boardName) {
		// Asks the info service for the classes of one board. The result comes back through
		// onResponse under KEY_GET_CLASS and fills the class spinner.
		Log.e("classWS", "service called");

		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE,
				"LoadClass");
		params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE,
				boardName);
		Log.e("classParams", params.toString());

		if (NetworkUtils.isOnline(this)) {
			EntityRequest request = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this,
					this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CLASS,
					GetClassModel.class);
			// Caching is off, so every call reaches the server and returns current data.
			request.setShouldCache(false);
			request.setParams(params);
			// Volley's default policy adds timeout times multiplier after each failure, so with
			// 1.0 the timeout doubles. Up to four attempts wait 30, 60, 120 and 240 seconds.
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));

			// The dialog opened here is closed by onErrorResponse or by the subject branch of
			// onResponse.
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(request);

		} else {
			// When offline, no request is queued and no progress dialog is shown, only the alert.
			CommonUtils.Alert("Connect your internet", this);

		}
	}

	/**
	 * Asks the index service for the subject list of one class and user. The result comes back
	 * through onResponse under KEY_CHAPTER_ANALYTICS.
	 */
	public void callGetSubjectWS(String boardName, String classId) {
		Log.e("getsubjWS", "subjWS called");

		Map<String, String> params = new HashMap<String, String>();
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Dashboard");
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "subjectlist");
		// Receives either the profile class from preferences or the id picked in the class
		// spinner.
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classId);
		params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID,
				pref.getUserId());
		Log.e("subjectParams", params.toString());

		if (NetworkUtils.isOnline(this)) {
			EntityRequest request = new EntityRequest<>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
					Attributes.Webservices.ServiceCodes.KEY_CHAPTER_ANALYTICS,
					GetSubjectModel.class);
			request.setShouldCache(false);
			request.setParams(params);
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));

			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(request);

		} else {
			CommonUtils.Alert("Connect your internet", this);

		}
	}

	// ***********************************************************//

	@Override
	public void onErrorResponse(VolleyError error, int requestCode) {
		// Runs for a failure of either request, after Volley has used up its retries.
		CommonUtils.closeProgressDialog();
		CommonUtils.Alert("Unable to load subjects. Please try again.", SelectSubjectForAnalyticsActivity.this);
		Log.e("subjError", error.toString());
	}

	@Override
	public void onResponseHeaders(Map headers, int requestCode) {

	}

	@Override
	public void onResponse(Object response, int requestCode) {

		// The request code, not the response type, decides how the response is cast.
		if (requestCode == Attributes.Webservices.ServiceCodes.KEY_CHAPTER_ANALYTICS) {

			if (response != null) {

				try {
					Log.e("getsubj", response.toString());

					GetSubjectModel subjectModel = (GetSubjectModel) response;

					if (subjectModel.getSubjects() != null) {
						Log.e("subjlist", subjectModel.getSubjects().toString());
						// Rebuilt from scratch on each successful response, so an earlier board or
						// class leaves nothing behind.
						subjectList = new ArrayList<GetSubjectModel.SubjectResponseModel>();
						listDataChild = new HashMap<String, ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel>>();

						for (int i = 0; i < subjectModel.getSubjects().size(); i++) {
							GetSubjectModel.SubjectResponseModel model = subjectModel
									.getSubjects().get(i);

							Log.e("subjName", model.getSubjectName());
							subjectList.add(model);

							// A subject whose sub-subjects are null gets no map entry. Two
							// subjects with the same name share one key, and the later list
							// replaces the earlier.
							if (model.getSubSubjects() != null) {

								Log.e("subsubjList", model.getSubSubjects()
										.toString());
								ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel> subsubjList = new ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel>();
								for (int j = 0; j < model.getSubSubjects()
										.size(); j++) {
									GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel subModel = model
											.getSubSubjects().get(j);
									Log.e("SubsubjName",
											subModel.getSubSubjectName());
									subsubjList.add(subModel);
								}

								listDataChild.put(model.getSubjectName(),
										subsubjList);
								Log.e("finalSubjList", subjectList.toString());
								Log.e("finalSUBSubjList",
										subsubjList.toString());

							}
						}

					}

					// The adapter is replaced on every subject response, which resets expansion
					// state in the list.
					adapter = new SubjectListAdapter(this, subjectList,
							listDataChild);
					explistSubjects.setAdapter(adapter);

				} catch (Exception e) {
					// Any failure while casting or reading the model is only logged, and the old
					// list stays on screen.
					e.printStackTrace();
				}
			}
			// Runs whether or not parsing succeeded, so a null or malformed response still
			// dismisses the dialog.
			CommonUtils.closeProgressDialog();

		} else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {
			if (response != null) {

				Log.e("getclass", response.toString());

				GetClassModel classModel = (GetClassModel) response;

				// If the class list is null, the spinner keeps its old adapter and listener.
				if (classModel.getClasses() != null) {
					classList = new ArrayList<>();

					for (int i = 0; i < classModel.getClasses().size(); i++) {
						GetClassModel.ClassResponseModel model = classModel
								.getClasses().get(i);
						classList.add(model);
					}
					classAdapter = new ClassListAdapter(this, classList);
					spn_Class.setAdapter(classAdapter);
					// The last class whose id matches the profile class is selected. That
					// selection triggers the listener installed below, which sets classID and
					// className and requests subjects again.
					for (int j = 0; j < classList.size(); j++) {
						if (classList.get(j).getId()
								.equals(pref.getProfileClass())) {
							spn_Class.setSelection(j);
						}
					}
					spn_Class
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(AdapterView<?> parent,
										View view, int position, long id) {

									// The listener is reinstalled on every class response,
									// replacing the previous one.
									spn_Class.setSelection(position);
									classID = ((GetClassModel.ClassResponseModel) spn_Class
											.getItemAtPosition(position)).getId();
									className = ((GetClassModel.ClassResponseModel) spn_Class
											.getItemAtPosition(position)).getName();

									// The board here is the spinner's display text lowercased
									// (e.g. "CBSE" becomes "cbse", and "UP Board" is sent as
									// "up-board"), not the board field set by the board listener.
									callGetSubjectWS(spn_Board.getSelectedItemPosition() == 4 ? "up-board" : spn_Board.getSelectedItem()
											.toString().toLowerCase(), classID);
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
								}
							});

				}

			}

		}

	}

	// *****************************Lifecycle methods**********************************//

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so analytics can measure time spent on the
		// screen.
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
