/*
 * Collects a tutor enquiry (name, board, class, area and mobile number) and posts it to a web
 * service. onCreate starts the board and area list requests. Each reply fills a spinner whose
 * selection listener stores the chosen id in a field, and picking a board also triggers a
 * class-list request for that board. All replies arrive in onResponse, which tells them apart by
 * the request code given when each request was built. On a successful submit the area id is saved
 * in preferences and the screen is replaced by the tutor listing.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.jalnorel.helper.AreaAdapter;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.BoardListAdapter;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.GetAreaModel;
import com.jalnorel.webservice.model.GetBoardModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.SignUpModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TutorLandingPageActivity extends BaseActivity implements
        Response.ErrorListener, Response.Listener, View.OnClickListener{

    EditText edtName, edtNumber;
    TextView btnSubmit;
    PreferenceUtils pref;
    /**
     * Ids chosen in the spinners. They start null and are set only by the item-selection listeners
     * installed in onResponse, and onClick checks them before anything is sent. board, classID and
     * area hold ids from the response models, not display text.
     */
    String classID, board, area, className;
    private Tracker mTracker;
    Spinner spn_CLass, spn_Board,spn_Area;
    /**
     * Each list is replaced whole on every matching response and read by position in its spinner
     * listener, so a position indexes the list the current adapter was built from.
     */
    private ArrayList<GetClassModel.ClassResponseModel> classList;
    private ArrayList<GetAreaModel.AreaResponseModel> areaList;

    private ArrayList<GetBoardModel.BoardResponseModel> boardList;
    ClassListAdapter classAdapter;
    BoardListAdapter boardAdapter;
    AreaAdapter areaAdap;

    /**
     * Inflates the form and sends one screen-view hit, then starts the board and area requests.
     * The class request waits for a board, because it needs the board id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_landing_page);
        pref = new PreferenceUtils(this);

        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("TutorLandingPageActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        getActionBar().setTitle("Find A Tutor");

        edtName = (EditText)findViewById(R.id.edtName);
        edtNumber = (EditText)findViewById(R.id.edtNumber);
        btnSubmit = (TextView)findViewById(R.id.btnSubmit);
        spn_CLass = (Spinner)findViewById(R.id.spn_Class);
        spn_Board = (Spinner)findViewById(R.id.spn_Board);
        spn_Area = (Spinner) findViewById(R.id.spn_Area);
        

        btnSubmit.setOnClickListener(this);


        // Both requests share one queue and can finish in either order; onResponse handles each by
        // its request code, so order does not matter.
        callGetBoardWS();
        callGetAreaWS();

    }

    /**
     * Checks the fields in form order (name, board, class, area, mobile number) and shows a toast
     * only for the first one missing, so each tap gives at most one message. The text checks test
     * length only, so a name of spaces passes. The spinner checks pass once a listener has stored
     * an id.
     */
    @Override
    public void onClick(View view) {

        if (view.getId()==R.id.btnSubmit){

            if (edtName.getText().toString().length() > 0) {
                if (board != null && board.length() > 0) {
                    if (classID != null && classID.length() > 0) {
                        if (area != null && area.length() > 0) {
                            if (edtNumber.getText().toString().length() > 0) {
                                callSendVisitorDetailWS();
                            } else {
                                Toast.makeText(
                                        this,
                                        "Enter Mobile Number",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "Select Area", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    else {
                        Toast.makeText(this, "Select Class", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                else {
                    Toast.makeText(this, "Select Board", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            else {
                Toast.makeText(this,
                        "Enter your name", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts request type LoadAllBoards to the shared information URL, tagged KEY_GET_TUTORINFO so
     * onResponse casts the reply to GetBoardModel. When offline, no request is queued and an alert
     * is shown, leaving the board spinner without items.
     */
    public void callGetBoardWS() {
        Log.e("TutorBoardWS", "service called");

        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadAllBoards");

        Log.e("TutorBoardWSParams", params.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest jsonObjectRequest = new EntityRequest<GetBoardModel>(
                    Request.Method.POST, Attributes.Webservices.GetInformation.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_GET_TUTORINFO, GetBoardModel.class);
            // Caching is off, so every call reaches the server rather than replaying an earlier
            // reply.
            jsonObjectRequest.setShouldCache(false);
            jsonObjectRequest.setParams(params);
            // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry. With 30000
            // ms, 3 retries and 1.0, the four attempts allow 30, 60, 120 and 240 seconds before
            // the request fails.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
                    1.0f));
            // The dialog is shown before queueing; onResponse or onErrorResponse closes it when
            // the reply or failure comes back.
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(jsonObjectRequest);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Each board selection issues a new class request. classID is cleared on the board selection
     * and stays null until the new class list reports a selection.
     */
    public void callGetTutorClassWS(String boardId) {
        Log.e("classWS", "service called");

        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadAllClass");
        // The board id is the only filter sent; the reply comes back under KEY_GET_CLASS and is
        // cast to GetClassModel.
        params.put(Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_BOARDTYPE, boardId);

        Log.e("classParams", params.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest jsonObjectRequest = new EntityRequest<GetClassModel>(
                    Request.Method.POST, Attributes.Webservices.GetInformation.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_GET_CLASS, GetClassModel.class);
            jsonObjectRequest.setShouldCache(false);
            jsonObjectRequest.setParams(params);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
                    1.0f));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(jsonObjectRequest);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Same pattern as the board request, with LoadAllAreas and code KEY_GET_AREA. Areas do not
     * depend on the board, so this runs only from onCreate.
     */
    public void callGetAreaWS() {
        Log.e("classWS", "service called");

        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.GetTutorsInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadAllAreas");

        Log.e("classParams", params.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest jsonObjectRequest = new EntityRequest<GetAreaModel>(
                    Request.Method.POST, Attributes.Webservices.GetInformation.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_GET_AREA, GetAreaModel.class);
            jsonObjectRequest.setShouldCache(false);
            jsonObjectRequest.setParams(params);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
                    1.0f));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(jsonObjectRequest);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Posts the form to the index service with option Custom and task saveVisitor. The board,
     * class and area values are the stored ids, and the name and mobile are the raw field text. It
     * is called only from onClick after every check passed, so none of the ids is null here.
     */
    public void callSendVisitorDetailWS() {
        Log.e("classWS", "service called");

        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Custom");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "saveVisitor");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_BOARD_TYPE, board);
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classID);
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_AREA, area);
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_NAME, edtName.getText().toString());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_MOBILE, edtNumber.getText().toString());

        Log.e("classParams", params.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest jsonObjectRequest = new EntityRequest<SignUpModel>(
                    Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX, SignUpModel.class);
            jsonObjectRequest.setShouldCache(false);
            jsonObjectRequest.setParams(params);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3,
                    1.0f));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(jsonObjectRequest);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Dispatches on the request code; in each branch a null response is ignored. The three list
     * branches share one pattern: copy the model's items into a fresh list, build an adapter on
     * it, and install a selection listener that stores the picked id.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        // Closed before any branch runs, so the dialog goes away even when the branch below does
        // nothing with the reply.
        CommonUtils.closeProgressDialog();

        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_TUTORINFO) {
            if (response != null) {
                GetBoardModel model = (GetBoardModel) response;
                Log.e("Boardrsponse", "true");
                if (model.getBoards()!=null){

                    Log.e("Boardrsponse", "not null");
                    // Copying by index keeps the server's order, so position n in the spinner is
                    // item n of boardList.
                    boardList = new ArrayList<GetBoardModel.BoardResponseModel>();
                    for (int i = 0; i < model.getBoards().size(); i++) {
                        GetBoardModel.BoardResponseModel boardModel = model
                                .getBoards().get(i);
                        boardList.add(boardModel);


                    }


                    boardAdapter = new BoardListAdapter(this, boardList);
                    spn_Board.setAdapter(boardAdapter);

                    // A Spinner reports its initial selection after an adapter is set. The first
                    // board therefore usually becomes board and triggers a class request without a
                    // tap.
                    spn_Board.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            spn_Board.setSelection(position);
                            board = boardList.get(position).getId();
                            classID = null;
                            className = null;

                            // Every board pick, including the automatic first one, sends one class
                            // request and shows another progress dialog.
                            callGetTutorClassWS(boardList.get(position)
                                    .getId());

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                }
            }
        }

        else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {
            if (response != null) {
                Log.e("getclass", response.toString());

                GetClassModel model = (GetClassModel) response;
                if (model.getClasses() != null) {
                    classList = new ArrayList<GetClassModel.ClassResponseModel>();
                    for (int i = 0; i < model.getClasses().size(); i++) {
                        GetClassModel.ClassResponseModel classModel = model
                                .getClasses().get(i);
                        classList.add(classModel);


                    }


                    // A new adapter resets the class spinner, and its listener then sets classID
                    // from the new list, usually to the first item.
                    classAdapter = new ClassListAdapter(this, classList);
                    spn_CLass.setAdapter(classAdapter);

                    spn_CLass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            spn_CLass.setSelection(position);
                            classID = classList.get(position).getId();
                            className = classList.get(position).getName();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                }
            }
        }
        else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_AREA){
            if (response != null) {
                Log.e("getclass", response.toString());

                GetAreaModel model = (GetAreaModel) response;
                if (model.getArea() != null) {
                    areaList = new ArrayList<GetAreaModel.AreaResponseModel>();
                    for (int i = 0; i < model.getArea().size(); i++) {
                        GetAreaModel.AreaResponseModel areaModel = model
                                .getArea().get(i);
                        areaList.add(areaModel);


                    }


                    // Areas load once, so this adapter and the area field stay as set for the life
                    // of the screen unless onCreate runs again.
                    areaAdap = new AreaAdapter(this, areaList);
                    spn_Area.setAdapter(areaAdap);

                    spn_Area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            spn_Area.setSelection(position);
                            area = areaList.get(position).getId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                }
            }
        }

        else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                SignUpModel model = (SignUpModel) response;

                // Success means the status field equals the string true. Any other value keeps the
                // form open with its entries for another try.
                if (model.getStatus().equals("true")) {
                    Toast.makeText(this, "Your response has been submitted", Toast.LENGTH_SHORT).show();
                    // The submitted area id goes to preferences before leaving, so it outlives
                    // this activity.
                    pref.setTutorAreaID(area);
                    Intent objIntent = new Intent(TutorLandingPageActivity.this, TutorListingActivity.class);
                    objIntent.putExtra("which", "");
                    startActivity(objIntent);
                    // finish removes this form from the back stack, so Back from the listing does
                    // not return to it.
                    finish();
                } else {
                    Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Header callbacks carry nothing this screen uses, so they are dropped.
     */
    @Override
    public void onResponseHeaders(Map responseHeaders, int requestId) {
    }

    /**
     * Every failed request, whichever of the four, lands here with the same toast, with no retry
     * beyond Volley's policy. A failed board or area load leaves that spinner empty until the
     * activity is created again.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        CommonUtils.closeProgressDialog();
        Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Paired with onStop so Google Analytics sees the span in which the activity is visible.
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
     * Only the base class state is saved. The selected ids live in plain fields and are not
     * written to outState, so after recreation they return only through the requests onCreate
     * sends again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Adds nothing to the base class, so a new intent does not reload the lists or clear the form.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
