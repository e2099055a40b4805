/*
 * Lets the user pick a study board and class from two spinners in the action bar, fetches the
 * matching class list and subject list from one POST web service, and shows the subjects in an
 * expandable list whose groups may hold sub-subjects. onCreate fires both requests using the board
 * and class saved in preferences. Every reply comes back through onResponse and is routed by
 * request code: KEY_GET_CLASS refills the class spinner, KEY_GET_INFO rebuilds subjectList,
 * listDataChild and the list adapter. Picking a board refetches classes, and picking a class
 * refetches subjects. Tapping a subject with no sub-subjects, or a sub-subject, stores the choice
 * and opens the chapter screen, or the chapter analytics screen when the activity was started with
 * the "dashboard" extra.
 */
package com.jalnorel.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jalnorel.helper.StudySubjectListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.GetStudySubjectModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own Volley listener, so both web service calls pass this for success and error and
 * are told apart only by the request code they were built with.
 */
public class SelectSubjectActivity extends BaseActivity implements Response.Listener, Response.ErrorListener {

    StudySubjectListAdapter adapter;

    ExpandableListView explistSubjects;

    /**
     * Spinner labels in display order; index 4 is handled by position everywhere because its label
     * differs from the value the service expects.
     */
    String[] boards = {"CBSE", "ICSE", "RBSE", "SSC", "UP Board"};
    /**
     * classID and className are set only by the class spinner listener, board only by the board
     * spinner listener, and selectedSubject by the group and child click handlers, so each is null
     * until its listener has run.
     */
    String classID, className, board, selectedSubject;
    PreferenceUtils pref;

    Spinner spn_Board;
    Spinner spn_Class;

    /**
     * Group data for the expandable list; it stays null until the first subject reply, and the
     * click handlers index into it by group position.
     */
    private ArrayList<GetStudySubjectModel.SubjectResponseModel> subjectList;

    /**
     * Sub-subjects keyed by subject name, holding only subjects that have a sub-subject list; two
     * subjects with the same name share one key, so the later list replaces the earlier.
     */
    HashMap<String, ArrayList<GetStudySubjectModel.SubjectResponseModel.SubSubjectResponseModel>> listDataChild;

    private ArrayList<GetClassModel.ClassResponseModel> classList;
    ClassListAdapter classAdapter;

    private Tracker mTracker;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    /**
     * Read once from the launching intent and decides which screen a subject tap opens.
     */
    boolean dashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_subject);
            // Sends a single screen view hit through the shared tracker each time the activity is
            // created.
            mTracker = AnalyticsA.getTracker();
            mTracker.setScreenName("SelectSubjectActivity");
            mTracker.send(new HitBuilders
                    .ScreenViewBuilder()
                    .build());

            Intent dashboardIntent = getIntent();
            // Defaults to false when the extra is absent, so a plain launch goes to the chapter
            // screen.
            dashboard = dashboardIntent.getBooleanExtra("dashboard", false);
            if (dashboard) {
                Toast.makeText(this, "Select a subject to continue", Toast.LENGTH_LONG)
                        .show();
            }
            analytics = GoogleAnalytics.getInstance(this);
            // Local hits are batched and dispatched every 1800 seconds (30 minutes) rather than
            // sent one by one.
            analytics.setLocalDispatchPeriod(1800);

            tracker = analytics.newTracker("UA-00000000-0");
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);

            explistSubjects = (ExpandableListView) findViewById(R.id.explist_Subjects);
            pref = new PreferenceUtils(this);
            // Built once and reused by both click handlers; each tap overwrites the same three
            // extras before starting it, so no values carry over from an earlier tap.
            final Intent chapterIntent = new Intent(SelectSubjectActivity.this, SelectChapterActivity.class);

            // Both requests go out back to back with the board saved in preferences; their replies
            // may arrive in either order because onResponse handles each by its own code.
            callClassWS(pref.getBoardName());

            // The initial subject list uses the class id from the profile, before the class
            // spinner has a selection.
            callGetSubjectWS(pref.getBoardName(), pref.getProfileClass());

            pref.setUserName(pref.getMobile());
            final ActionBar bar = getActionBar();
            // Hiding the home icon and the title leaves the spinner layout as the only content of
            // the action bar.
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowTitleEnabled(false);

            LayoutInflater mInflater = LayoutInflater.from(this);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            View mCustomView = mInflater.inflate(R.layout.custom_actionbar_with_spinners, null);
            spn_Board = (Spinner) mCustomView.findViewById(R.id.spn_Board);
            spn_Class = (Spinner) mCustomView.findViewById(R.id.spn_Class);

            ArrayAdapter<String> boardAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, boards);
            boardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_Board.setAdapter(boardAdapter);
            // Matches the saved board against the labels ignoring case, so a saved "cbse" selects
            // index 0. A saved "up-board" matches no label, so the else branch selects index 4 on
            // every pass instead.
            for (int i = 0; i < boards.length; i++) {
                if (boards[i].equalsIgnoreCase(pref.getBoardName())) {
                    spn_Board.setSelection(i);
                } else if (pref.getBoardName().equals("up-board")) {
                    spn_Board.setSelection(4);
                }
            }
            // Android also calls this listener when the spinner lays out its first selection,
            // which sets board and reloads the classes for it.
            spn_Board.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                    spn_Board.setSelection(position);

                    board = boards[position];
                    // "UP Board" is sent to the service as "up-board"
                    if (position == 4) {
                        board = "up-board";

                    }

                    // Only classes are refetched here; subjects follow once the class reply
                    // installs a new class spinner listener and that listener reports a class.
                    callClassWS(board);

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            bar.setCustomView(mCustomView, lp);
            bar.setDisplayShowCustomEnabled(true);
            // Returning true from this handler consumes the click, so the list never expands
            // groups on its own; expansion is done by hand for groups with sub-subjects only.
            explistSubjects.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    Log.e("grupclick", "true");

                    selectedSubject = subjectList.get(groupPosition).getId();
                    Log.e("SELECTEDSUBJ", selectedSubject);

                    // A group with a non-empty sub-subject list just toggles open or closed and
                    // opens no screen; a null or empty list makes the group itself the final
                    // choice.
                    if (subjectList.get(groupPosition).getSubSubjects() != null && !subjectList.get(groupPosition).getSubSubjects().isEmpty()) {

                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        } else {

                            parent.expandGroup(groupPosition);
                        }
                    } else {

                        selectedSubject = subjectList.get(groupPosition).getId();
                        if (dashboard) {
                            JSONObject properties = new JSONObject();
                            try {
                                properties.put("Board", board);
                                properties.put("Class", className);
                                properties.put("Subject", subjectList.get(groupPosition).getSubjectName());
                                properties.put("UserName", pref.getUserName());

                            } catch (JSONException e) {

                            }

                            Intent chapterAnalytics = new Intent(SelectSubjectActivity.this, ChapterAnalyticsActivity.class);
                            // The analytics screen receives only the subject id, with none of the
                            // board or class extras the chapter screen gets.
                            chapterAnalytics.putExtra("subject", selectedSubject);
                            SelectSubjectActivity.this.startActivity(chapterAnalytics);
                        } else {

                            JSONObject properties = new JSONObject();
                            try {
                                properties.put("Board", board);
                                properties.put("Class", className);
                                properties.put("Username", pref.getUserName());
                                properties.put("Subject Name", subjectList.get(groupPosition).getSubjectName());
                            } catch (JSONException e) {

                            }

                            Log.e("classID", String.valueOf(classID));
                            // The board, class id, subject id and subject name are written to
                            // preferences before the chapter screen starts, so that screen can
                            // read them from there as well as from the extras.
                            pref.setTempBoard(board);
                            pref.setTempClass(classID);
                            pref.setSubject(selectedSubject);
                            pref.setSubjectName(subjectList.get(groupPosition).getSubjectName());

                            chapterIntent.putExtra("board", board);
                            chapterIntent.putExtra("class", className);
                            chapterIntent.putExtra("classID", classID);
                            SelectSubjectActivity.this.startActivity(chapterIntent);
                        }
                    }
                    // Consumed in both branches so the default group handling never runs after
                    // this handler.
                    return true;

                }
            });
            explistSubjects.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Holds the last expanded group position, starting at -1 before any group has been
                // expanded.
                int previousItem = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    Log.e("grupEXPAND", "true");
                    // Keeps at most one group open: expanding group 5 after group 2 collapses 2
                    // and records 5, while expanding the same group again collapses nothing.
                    if (groupPosition != previousItem) {
                        explistSubjects.collapseGroup(previousItem);
                    }
                    previousItem = groupPosition;
                }
            });

            explistSubjects.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    Log.e("grupcollapse", "true");
                }
            });

            explistSubjects.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Log.e("childclick", "true");

                    // For a child tap the sub-subject's own id becomes the selected subject, not
                    // the parent group's id.
                    selectedSubject = subjectList.get(groupPosition).getSubSubjects().get(childPosition).getId();
                    if (dashboard) {
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("Board", board);
                            properties.put("Class", className);
                            properties.put("Subject", subjectList.get(groupPosition).getSubjectName());
                            properties.put("SubSubject", subjectList.get(groupPosition).getSubSubjects().get(childPosition).getSubSubjectName());
                            properties.put("UserName", pref.getUserName());

                        } catch (JSONException e) {

                        }

                        Intent chapterAnalytics = new Intent(SelectSubjectActivity.this, ChapterAnalyticsActivity.class);
                        chapterAnalytics.putExtra("subject", selectedSubject);
                        SelectSubjectActivity.this.startActivity(chapterAnalytics);
                    } else {
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("Username", pref.getUserName());
                            properties.put("Board", board);
                            properties.put("Class", className);
                            properties.put("Subject Name", subjectList.get(groupPosition).getSubjectName());
                            properties.put("Sub Subject", subjectList.get(groupPosition).getSubSubjects().get(childPosition).getSubSubjectName());

                        } catch (JSONException e) {

                        }

                        Log.e("classID", String.valueOf(classID));
                        pref.setTempBoard(board);
                        pref.setTempClass(classID);
                        pref.setSubject(selectedSubject);
                        pref.setSubjectName(subjectList.get(groupPosition).getSubjectName());
                        // In addition to the parent subject name, the sub-subject name is stored
                        // so the next screen can show both levels.
                        pref.setSubSubjectName(subjectList.get(groupPosition).getSubSubjects().get(childPosition).getSubSubjectName());
                        chapterIntent.putExtra("board", board);
                        chapterIntent.putExtra("class", className);
                        chapterIntent.putExtra("classID", classID);
                        SelectSubjectActivity.this.startActivity(chapterIntent);

                        Log.e("selcstd subsubj", selectedSubject);
                    }
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the class list for the given board value, which must already be in the service's form
     * such as "cbse" or "up-board". When offline it shows an alert and sends nothing; otherwise
     * the reply arrives in onResponse or onErrorResponse under KEY_GET_CLASS.
     */
    public void callClassWS(String board1) {
        try {
            Log.e("classWS", "service called");
            Map<String, String> params = new HashMap<String, String>();
            params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadClass");
            params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE, board1);
            Log.e("classParams", params.toString());
            if (NetworkUtils.isOnline(this)) {
                EntityRequest<GetClassModel> request = new EntityRequest<GetClassModel>(Request.Method.POST,
                        Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_GET_CLASS, GetClassModel.class);
                // Caching is turned off so every board change fetches fresh classes instead of a
                // stored reply.
                request.setShouldCache(false);
                request.setParams(params);
                // Starts with a 30 second timeout, retries up to 3 times, and with a multiplier of
                // 1.0 Volley doubles the timeout each retry: 30, 60, 120 and 240 seconds over at
                // most four attempts.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
                // The dialog opened here is closed only by the response or error callback for this
                // request.
                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(request);

            } else {
                CommonUtils.Alert("Connection not available.", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the subjects for a board value and class id using the "LoadSubjects" request type; the
     * reply is routed to onResponse under KEY_GET_INFO, with the same caching and retry settings
     * as the class call.
     */
    public void callGetSubjectWS(String boardtype, String classID) {
        try {
            Log.e("getsubjWS", "subjWS called");

            Map<String, String> params = new HashMap<String, String>();
            params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadSubjects");
            params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE, boardtype);
            params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_CLASSID, classID);

            Log.e("subjectParams", params.toString());
            if (NetworkUtils.isOnline(this)) {
                EntityRequest<GetStudySubjectModel> request = new EntityRequest<GetStudySubjectModel>(Request.Method.POST,
                        Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_GET_INFO, GetStudySubjectModel.class);
                request.setShouldCache(false);
                request.setParams(params);
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(request);

            } else {
                CommonUtils.Alert("Connect your internet ", this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles failures for both request codes alike: it closes the progress dialog and logs the
     * error, leaving the lists and spinners showing their previous contents.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        CommonUtils.closeProgressDialog();
        Log.e("subjError", error.toString());
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        try {
            if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_INFO) {
                if (response != null) {
                    Log.e("getsubj", response.toString());
                    GetStudySubjectModel model = (GetStudySubjectModel) response;

                    // When the reply has no subject list, both collections keep their previous
                    // values and the adapter below is rebuilt from those.
                    if (model.getSubjects() != null) {
                        Log.e("subjlist", model.getSubjects().toString());
                        // Fresh collections for every reply, so subjects from a previously
                        // selected class never mix with the new ones.
                        subjectList = new ArrayList<GetStudySubjectModel.SubjectResponseModel>();
                        listDataChild = new HashMap<String, ArrayList<GetStudySubjectModel.SubjectResponseModel.SubSubjectResponseModel>>();
                        for (int i = 0; i < model.getSubjects().size(); i++) {
                            GetStudySubjectModel.SubjectResponseModel subject = model.getSubjects().get(i);
                            Log.e("subjName", subject.getSubjectName());
                            subjectList.add(subject);
                            if (subject.getSubSubjects() != null) {
                                Log.e("subsubjList", subject.getSubSubjects().toString());
                                ArrayList<GetStudySubjectModel.SubjectResponseModel.SubSubjectResponseModel> subSubjectList = new ArrayList<GetStudySubjectModel.SubjectResponseModel.SubSubjectResponseModel>();
                                for (int j = 0; j < subject.getSubSubjects().size(); j++) {
                                    GetStudySubjectModel.SubjectResponseModel.SubSubjectResponseModel subSubject = subject.getSubSubjects().get(j);
                                    Log.e("SubsubjName", subSubject.getSubSubjectName());
                                    subSubjectList.add(subSubject);
                                }
                                // Keyed by subject name, which the adapter can use to look up the
                                // children of each group.
                                listDataChild.put(subject.getSubjectName(), subSubjectList);
                                Log.e("finalSubjList", subjectList.toString());
                                Log.e("finalSUBSubjList", subSubjectList.toString());

                            }
                        }

                    }

                    // A new adapter is set on every reply, which resets which groups are expanded.
                    adapter = new StudySubjectListAdapter(this, subjectList, listDataChild);
                    explistSubjects.setAdapter(adapter);

                }

                CommonUtils.closeProgressDialog();

            } else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {
                if (response != null) {
                    Log.e("getclass", response.toString());
                    GetClassModel model = (GetClassModel) response;
                    if (model.getClasses() != null) {
                        // The classes are copied into a list owned by this activity before being
                        // handed to the adapter.
                        classList = new ArrayList<GetClassModel.ClassResponseModel>();
                        classList.addAll(model.getClasses());
                        classAdapter = new ClassListAdapter(this, classList);
                        spn_Class.setAdapter(classAdapter);

                        // Preselects the class whose id equals the profile class; if none matches,
                        // the spinner keeps its first item.
                        for (int j = 0; j < classList.size(); j++) {
                            if (classList.get(j).getId().equals(pref.getProfileClass())) {
                                spn_Class.setSelection(j);
                            }
                        }

                        // The listener is reinstalled with every class reply, and when it reports
                        // a class it reloads subjects for that class and the current board.
                        spn_Class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                                spn_Class.setSelection(position);

                                // Items come from ClassListAdapter, so each is cast back to the
                                // class model to read its id and name.
                                classID = ((GetClassModel.ClassResponseModel) spn_Class.getItemAtPosition(position)).getId();
                                className = ((GetClassModel.ClassResponseModel) spn_Class.getItemAtPosition(position)).getName();

                                // The board is the spinner label lowercased, so "CBSE" is sent as
                                // "cbse", and "UP Board" is sent as "up-board".
                                callGetSubjectWS(spn_Board.getSelectedItemPosition() == 4 ? "up-board" : spn_Board.getSelectedItem().toString().toLowerCase(), classID);

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });
                    }

                }
                CommonUtils.closeProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseHeaders(Map responseHeaders, int requestCode) {

    }

    @Override
    protected void onStart() {
        // Pairs with reportActivityStop in onStop so Google Analytics can measure how long the
        // activity is visible.
        super.onStart();

        // Google Analytics
        GoogleAnalytics.getInstance(this)
                .reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        // Must follow every reportActivityStart call, or the activity session stays open.
        super.onStop();

        // Google Analytics
        GoogleAnalytics.getInstance(this)
                .reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        // Adds nothing to the base behaviour; both lists are reloaded from the web service
        // whenever onCreate runs again.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // No screen state is saved, so a recreated activity starts again from the board and class
        // stored in preferences.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not read, so the dashboard flag keeps the value taken in onCreate.
        super.onNewIntent(intent);
    }
}
