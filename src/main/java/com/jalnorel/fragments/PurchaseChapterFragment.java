/*
 * Lets the user pick a board, class, subject, optional sub-subject and chapter through a chain of
 * spinners, then adds that chapter to a cart on a server. Each choice sends a POST whose answer
 * fills the next spinner and attaches that spinner's listener, so a choice only becomes available
 * after the previous request has answered. All requests go through the same Volley listener, and
 * onResponse tells the answers apart by service code. Selected ids and names are kept in fields
 * shared by the listeners, onClick and callAddToCartWS. A successful add stores the returned order
 * id in preferences and opens CartActivity.
 */
package com.jalnorel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ChapterPurchaseAdapter;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.helper.SubSubjectPurchaseAdapter;
import com.jalnorel.helper.SubjectPurchaseAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.CartActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AddToCartModel;
import com.jalnorel.webservice.model.GetChapterModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.SubSubjectMainModel;
import com.jalnorel.webservice.model.SubjectMainModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.jalnorel.helper.Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE;
import static com.jalnorel.helper.Attributes.Webservices.GetInfoWS.KEY_GETINFO_CLASSID;
import static com.jalnorel.helper.Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE;
import static com.jalnorel.helper.Attributes.Webservices.GetInfoWS.KEY_GETINFO_SUBJECTID;
import static com.jalnorel.helper.Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL;
import static com.jalnorel.helper.Attributes.Webservices.IndexWS.KEY_INDEX_CHAPTERID;
import static com.jalnorel.helper.Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID;
import static com.jalnorel.helper.Attributes.Webservices.IndexWS.KEY_INDEX_OPTION;
import static com.jalnorel.helper.Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID;
import static com.jalnorel.helper.Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT;
import static com.jalnorel.helper.Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT_TYPE;
import static com.jalnorel.helper.Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID;
import static com.jalnorel.helper.Attributes.Webservices.IndexWS.KEY_INDEX_TASK;
import static com.jalnorel.helper.Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_GET_CHAPTER;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_GET_CLASS;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_GET_SUB_SUBJECT;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_INDEX;

/**
 * Acts as the success and error listener for every request it sends and as the click listener for
 * the add-to-cart button. Because one onResponse serves five request types, each request must
 * carry a distinct service code and a matching model class, or the cast in the matching branch
 * would fail.
 */
public class PurchaseChapterFragment extends Fragment implements Response.Listener, Response.ErrorListener, View.OnClickListener {
    /**
     * Analytics tracker, fetched and used in onCreateView to send one screen-view hit each time
     * the view is created.
     */
    private Tracker mTracker;
    Context context;
    Spinner spinnerBoard, spinnerClass, spinnerSubject, spinnerSubSubject;
    TextView textView2, textView3;
    /**
     * Order matters: the board listener maps index 3 to a special server value and lowercases the
     * others, so reordering or inserting entries changes what is sent.
     */
    String[] boards = {"CBSE", "ICSE", "RBSE", "UP Board"};
    /**
     * Ids picked from the spinners and sent by callAddToCartWS; they stay null until the matching
     * spinner listener runs. subjectID may end up holding a sub-subject id, see the sub-subject
     * branch of onResponse.
     */
    String classID, subjectID, subSubjectID, chapterID;
    /**
     * Display names of the current choices, used in the JSON built after a successful add; board
     * holds the server form of the board, not the label.
     */
    String board, className, subjectName, subSubjName, chapterName;
    Button btnAddToCart;
    /**
     * Rebuilt from scratch on each response of its type and handed to a new adapter, so an older
     * list is dropped, not merged.
     */
    private ArrayList<GetClassModel.ClassResponseModel> classList;
    private ArrayList<SubjectMainModel.SubjResponseModel> subjectList;
    private ArrayList<SubSubjectMainModel.SubSubjectResponseModel> subSubjectList;
    private ArrayList<GetChapterModel.ChapterResponseModel> chapterList;
    ClassListAdapter classAdapter;
    SubjectPurchaseAdapter subjAdapter;
    SubSubjectPurchaseAdapter subSubjAdapter;
    ChapterPurchaseAdapter chapAdapter;
    TextView txtSubSubject, txtTandC;
    /**
     * Created in onViewCreated; supplies user name, user id and the cart order id, and stores the
     * order id returned by the server.
     */
    PreferenceUtils pref;
    /**
     * Must be checked before onClick will send the add-to-cart request.
     */
    CheckBox checkBox1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates and tracks here; view lookups and the first request wait for
        // onViewCreated, where the view hierarchy is ready.
        View view = inflater.inflate(R.layout.frag_purchase_chapter, container, false);

        mTracker= AnalyticsA.getTracker();
        mTracker.setScreenName("PurchaseChapterFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pref and context must be set before any request is sent, because the response branches
        // build adapters with context and callAddToCartWS reads pref.
        pref = new PreferenceUtils(getActivity());
        context = getActivity();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Username",pref.getUserName());
            jsonObject.put("Purchase Type","Chapter");
        } catch (JSONException e) {
        }

        spinnerBoard = (Spinner) view.findViewById(R.id.spinnerBoard);
        spinnerClass = (Spinner) view.findViewById(R.id.spinnerClass);
        spinnerSubject = (Spinner) view.findViewById(R.id.spinnerSubject);
        spinnerSubSubject = (Spinner) view.findViewById(R.id.spinnerSubSubject);
        spinnerChapter = (Spinner) view.findViewById(R.id.spinnerChapter);
        txtSubSubject = (TextView)view.findViewById(R.id.txtSubSubject);
        btnAddToCart = (Button) view.findViewById(R.id.btnAddToCart);
        checkBox1 = (CheckBox)view.findViewById(R.id.checkBox1);
        txtTandC = (TextView)view.findViewById(R.id.txtTandC);
        // The anchor text only becomes tappable because of the movement method set on the next
        // line; without it the link renders but does nothing.
        txtTandC.setText(Html.fromHtml("<a href=\"http://www.learning-portal.example/terms-and-conditions/\">Terms & Conditions</a> "));
        txtTandC.setMovementMethod(LinkMovementMethod.getInstance());

        // One listener serves the button; onClick does not check which view was clicked, so no
        // other view should be given this listener.
        btnAddToCart.setOnClickListener(this);

        //board
        ArrayAdapter<String> boardAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, boards);
        boardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBoard.setAdapter(boardAdapter);
        // Index 0 is CBSE, which is why the first class load below sends "cbse" directly.
        spinnerBoard.setSelection(0);

        // Loads classes for the default board at once; board itself stays null until the board
        // listener runs, and onClick refuses to continue while it is null.
        callClassWS("cbse");

        spinnerBoard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Turns the label into the value the server expects: "CBSE" becomes "cbse", "RBSE"
                // becomes "rbse", while index 3, "UP Board", is replaced by "up-board" instead of
                // the lowercased "up board".
                spinnerBoard.setSelection(i);
                board = boards[i];
                board = board.toLowerCase();
                if (i==3){
                    board ="up-board";
                }
                // Each board change reloads classes, whose response replaces the class adapter and
                // starts the chain again from class.
                callClassWS(board);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    ///call web service to get classes details
    public void callClassWS(String board) {
        // Requests the classes of a board; the answer is handled by the KEY_GET_CLASS branch of
        // onResponse, which fills spinnerClass.
        Log.e("classWS", "service called");
        Map<String, String> classParams = new HashMap<String, String>();

        classParams.put(KEY_GETINFO_REQUESTTYPE, "LoadClass");
        classParams.put(KEY_GETINFO_BOARDTYPE, board);
        classParams.put("is_purchase", "true");

        Log.e("classParams", classParams.toString());

        // When offline only an alert is shown: no request and no progress dialog, so the next
        // spinner keeps its old contents.
        if (NetworkUtils.isOnline(getActivity())) {
            EntityRequest classDetails = new EntityRequest<GetClassModel>(Request.Method.POST, KEY_SERVICE_URL,
                    this, this, KEY_GET_CLASS, GetClassModel.class);
            // Caching is off so each selection fetches current data from the server.
            classDetails.setShouldCache(false);
            classDetails.setParams(classParams);
            // Volley's retry policy here starts with a 30 second timeout, allows 3 retries and,
            // with multiplier 1, doubles the timeout on each retry: 30, 60, 120, then 240 seconds
            // before onErrorResponse runs.
            classDetails.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.f));
            // The dialog is shown before the request is queued and closed at the end of onResponse
            // or in onErrorResponse, so every queued request closes it once.
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(classDetails);

        } else {
            CommonUtils.Alert("Connect your internet", getActivity());

        }

    }

    ///call web service to get subject details
    public void callGetSubjectWS(String classID) {
        // Requests the main subjects of a class; the answer fills spinnerSubject in the
        // KEY_GET_SUBJECT branch.
        Log.e("subjectWS", "service called");
        Map<String, String> subjectParams = new HashMap<String, String>();

        subjectParams.put(KEY_GETINFO_REQUESTTYPE, "LoadMainSubjects");
        subjectParams.put(KEY_GETINFO_CLASSID, classID);

        Log.e("classParams", subjectParams.toString());

        if (NetworkUtils.isOnline(getActivity())) {
            EntityRequest subjectDetails = new EntityRequest<SubjectMainModel>(Request.Method.POST, KEY_SERVICE_URL,
                    this, this, KEY_GET_SUBJECT, SubjectMainModel.class);
            subjectDetails.setShouldCache(false);
            subjectDetails.setParams(subjectParams);
            subjectDetails.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.f));
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(subjectDetails);

        } else {
            CommonUtils.Alert("Connect your internet", getActivity());

        }
    }

    //call web service to get subsubject details
    public void callGetSubSubjectWS(String subjId) {
        // Requests the sub-subjects of a subject that has them; the answer is handled by the
        // KEY_GET_SUB_SUBJECT branch.
        Log.e("subjectWS", "service called");
        Map<String, String> subjectParams = new HashMap<String, String>();

        subjectParams.put(KEY_GETINFO_REQUESTTYPE, "LoadSubSubjects");
        subjectParams.put(KEY_GETINFO_SUBJECTID, subjId);

        Log.e("classParams", subjectParams.toString());

        if (NetworkUtils.isOnline(getActivity())) {
            EntityRequest subjectDetails = new EntityRequest<SubSubjectMainModel>(Request.Method.POST, KEY_SERVICE_URL,
                    this, this, KEY_GET_SUB_SUBJECT, SubSubjectMainModel.class);
            subjectDetails.setShouldCache(false);
            subjectDetails.setParams(subjectParams);
            subjectDetails.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.f));
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(subjectDetails);

        } else {
            CommonUtils.Alert("Connect your internet", getActivity());

        }
    }

    ///call web service to get chapter details
    public void callChapterWS(String subjId) {
        // Requests the chapters of a subject or sub-subject id; called from either the subject or
        // the sub-subject listener, depending on whether the subject has sub-subjects.
        Log.e("getChapWS", "ChapWS called");
        Map<String, String> chapterParams = new HashMap<String, String>();
        chapterParams.put(KEY_GETINFO_REQUESTTYPE, "LoadChapters");
        chapterParams.put(KEY_GETINFO_SUBJECTID, subjId);
        chapterParams.put("is_purchase", "true");

        Log.e("chapterParams", chapterParams.toString());

        if (NetworkUtils.isOnline(getActivity())) {
            EntityRequest chapterWS = new EntityRequest<GetChapterModel>(Request.Method.POST, KEY_SERVICE_URL,
                    this, this, KEY_GET_CHAPTER, GetChapterModel.class);
            chapterWS.setShouldCache(false);
            chapterWS.setParams(chapterParams);
            chapterWS.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.f));
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(chapterWS);

        } else {
            CommonUtils.Alert("Connect your internet", getActivity());

        }
    }

    ///call add to cart web service for selected chapter
    public void callAddToCartWS(){
        // Sends the chosen class, subject and chapter ids with the user id; onClick calls it only
        // after checking these ids and the terms checkbox.
        Log.e("addToCartWS", "service called");
        Map<String, String> adsToCartParams = new HashMap<String, String>();

        adsToCartParams.put(KEY_INDEX_OPTION, "Purchase");
        adsToCartParams.put(KEY_INDEX_TASK, "addToCart");
        adsToCartParams.put(KEY_INDEX_USER_ID, pref.getUserId());
        adsToCartParams.put(KEY_INDEX_PRODUCT_TYPE, "online");
        adsToCartParams.put(KEY_INDEX_PRODUCT, "chapter");
        adsToCartParams.put(KEY_INDEX_CLASS_ID, classID);
        adsToCartParams.put(KEY_INDEX_SUBJECTID, subjectID);
        adsToCartParams.put(KEY_INDEX_CHAPTERID, chapterID);
        // Sends the order id stored after an earlier successful add, or an empty value when
        // preferences hold none.
        if (pref.getOrderId()!=null && pref.getOrderId().length()>=0) {
            adsToCartParams.put(KEY_INDEX_ORDER_ID, pref.getOrderId());
        }else {
            adsToCartParams.put(KEY_INDEX_ORDER_ID, "");
        }

        Log.e("adsToCartParams", adsToCartParams.toString());

        if (NetworkUtils.isOnline(getActivity())) {
            // Goes to the IndexWS service URL, unlike the other four requests, which use the
            // GetInfoWS URL imported statically; its answer is handled by the KEY_INDEX branch.
            EntityRequest addToCart = new EntityRequest<AddToCartModel>(Request.Method.POST, Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
                    this, this, KEY_INDEX, AddToCartModel.class);
            addToCart.setShouldCache(false);
            addToCart.setParams(adsToCartParams);
            addToCart.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.f));
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(addToCart);

        } else {
            CommonUtils.Alert("Connect your internet", getActivity());

        }
    }

    @Override
    public void onResponse(Object response, int serviceCode) {
        // Each branch casts the response to the model class given when that request was built,
        // copies its items into a new list, installs a new adapter, selects the first row and
        // attaches a fresh selection listener.
        if (serviceCode== KEY_GET_CLASS){
            if (response!=null){
                Log.e("getclass", response.toString());
                GetClassModel getClassModel = (GetClassModel)response;
                if (getClassModel.getClasses()!=null){
                    classList = new ArrayList<>();


                    for (int i=0; i<getClassModel.getClasses().size(); i++){
                        GetClassModel.ClassResponseModel model = getClassModel.getClasses().get(i);
                        classList.add(model);

                    }

                    // A new adapter replaces the old one, so a board change drops the previous
                    // classes.
                    classAdapter = new ClassListAdapter(context, classList);
                    spinnerClass.setAdapter(classAdapter);
                    // Selecting row 0 lets the listener attached below pick the first class and
                    // request its subjects without a tap.
                    spinnerClass.setSelection(0);

                    spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            spinnerClass.setSelection(i);
                            // The id and name come from the adapter item at the chosen position,
                            // and the subject request uses that id.
                            classID = ((GetClassModel.ClassResponseModel)spinnerClass.getItemAtPosition(i)).getId();
                            className = ((GetClassModel.ClassResponseModel)spinnerClass.getItemAtPosition(i)).getName();
                            callGetSubjectWS(classID);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }

            }

        }else if (serviceCode== KEY_GET_SUBJECT){
            if (response!=null){
                Log.e("getsubject", response.toString());
                SubjectMainModel getSubjectMainModel = (SubjectMainModel)response;
                if (getSubjectMainModel.getSubjects()!=null){
                    subjectList = new ArrayList<>();


                    for (int i=0; i<getSubjectMainModel.getSubjects().size(); i++){
                        SubjectMainModel.SubjResponseModel model = getSubjectMainModel.getSubjects().get(i);
                        subjectList.add(model);

                    }

                    // Replacing the subject adapter leaves subjectID from the previous class until
                    // the new listener runs.
                    subjAdapter = new SubjectPurchaseAdapter(context, subjectList);
                    spinnerSubject.setAdapter(subjAdapter);
                    spinnerSubject.setSelection(0);

                    spinnerSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            spinnerSubject.setSelection(i);
                            subjectID = ((SubjectMainModel.SubjResponseModel)spinnerSubject.getItemAtPosition(i)).getId();
                            subjectName = ((SubjectMainModel.SubjResponseModel)spinnerSubject.getItemAtPosition(i)).getSubjectName();
                            // Chooses the path: a subject with sub-subjects shows the sub-subject
                            // row and waits for its list, otherwise the row is hidden and chapters
                            // are requested for the subject itself.
                            if (((SubjectMainModel.SubjResponseModel)spinnerSubject.getItemAtPosition(i)).isHasSubSubject()){
                                spinnerSubSubject.setVisibility(View.VISIBLE);
                                txtSubSubject.setVisibility(View.VISIBLE);
                                callGetSubSubjectWS(subjectID);
                            }else {
                                spinnerSubSubject.setVisibility(View.GONE);
                                txtSubSubject.setVisibility(View.GONE);
                                // Cleared so the add-to-cart JSON leaves SubSubject out when the
                                // subject has none.
                                subSubjName="";
                                callChapterWS(subjectID);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

            }
        }

        else if (serviceCode== KEY_GET_SUB_SUBJECT){
            if (response!=null){
                Log.e("getsubject", response.toString());
                SubSubjectMainModel getSubSubjectMainModel = (SubSubjectMainModel)response;

                if (getSubSubjectMainModel.getSubSubjects()!=null){
                    subSubjectList = new ArrayList<>();
                    for (int i=0; i<getSubSubjectMainModel.getSubSubjects().size(); i++){
                        SubSubjectMainModel.SubSubjectResponseModel model = getSubSubjectMainModel.getSubSubjects().get(i);
                        subSubjectList.add(model);
                    }
                    subSubjAdapter = new SubSubjectPurchaseAdapter(context, subSubjectList);
                    spinnerSubSubject.setAdapter(subSubjAdapter);
                    spinnerSubSubject.setSelection(0);

                    spinnerSubSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            spinnerSubSubject.setSelection(i);
                            // Overwrites subjectID with the sub-subject's id, so the chapter
                            // request and the later add-to-cart request both send the sub-subject
                            // id as the subject id.
                            subjectID = ((SubSubjectMainModel.SubSubjectResponseModel)spinnerSubSubject.getItemAtPosition(i)).getId();
                            subSubjName = ((SubSubjectMainModel.SubSubjectResponseModel)spinnerSubSubject.getItemAtPosition(i)).getSubjectName();
                            callChapterWS(subjectID);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }

                    });
                }
            }
        }

        else if (serviceCode== KEY_GET_CHAPTER){

            if (response!=null){
                Log.e("getChAPTER", response.toString());
                GetChapterModel getChapterModel = (GetChapterModel)response;
                if (getChapterModel.getChapter()!=null){
                    chapterList = new ArrayList<>();
                    for (int i=0; i<getChapterModel.getChapter().size(); i++){
                        GetChapterModel.ChapterResponseModel model = getChapterModel.getChapter().get(i);
                        chapterList.add(model);
                    }

                    // Chapter selection ends the chain; chapterID and chapterName are only stored,
                    // and nothing is requested until the button is pressed.
                    chapAdapter = new ChapterPurchaseAdapter(context, chapterList);
                    spinnerChapter.setAdapter(chapAdapter);
                    spinnerChapter.setSelection(0);

                    spinnerChapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            spinnerChapter.setSelection(i);
                            chapterID = ((GetChapterModel.ChapterResponseModel)spinnerChapter.getItemAtPosition(i)).getId();
                            chapterName = ((GetChapterModel.ChapterResponseModel)spinnerChapter.getItemAtPosition(i)).getChapterName();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }

            }
        }

        else if (serviceCode== KEY_INDEX){
            // A result of 1 counts as success; any other value shows the server's message instead.
            if (response!=null){
                AddToCartModel addToCartModel = (AddToCartModel)response;
                if (addToCartModel.getResult()==1){
                    // Stored so later add-to-cart requests send this order id.
                    pref.setOrderId(addToCartModel.getOrderID());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Username",pref.getUserName());
                        jsonObject.put("Type","Chapter");
                        jsonObject.put("Board",board);
                        jsonObject.put("Class",className);
                        jsonObject.put("Subject",subjectName);
                        // SubSubject is added only when a sub-subject name was kept; an empty
                        // string from the no-sub-subject path leaves it out.
                        if (subSubjName.length()>0){
                            jsonObject.put("SubSubject",subSubjName);
                        }
                        jsonObject.put("Chapter",chapterName);
                    } catch (JSONException e) {
                    }

                    // The fragment may be detached by the time the answer arrives, so the toast
                    // and the cart screen are skipped when there is no activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Product successfully added to cart",
                                Toast.LENGTH_SHORT).show();
                        Intent cart = new Intent(getActivity(), CartActivity.class);
                        startActivity(cart);
                    }

                }else {
                    Toast.makeText(getActivity(), addToCartModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs after every branch, including when the response is null or the list is missing, so
        // the dialog shown by the request is always closed.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        // Any failure, of any request type, gets the same toast; the spinners keep what they
        // showed before the request.
        CommonUtils.closeProgressDialog();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {

    }

    @Override
    public void onClick(View view) {
        // selections stay null until the matching web service has answered
        if (board!=null && board.length()>0){
            // A class whose name equals "select", ignoring case, is refused like a missing class.
            if (classID!=null && classID.length()>0 && className!=null && !className.equalsIgnoreCase("select")){
                if (subjectID!=null && subjectID.length()>0){
                    if (chapterID!=null && chapterID.length()>0){
                        // Checks run in the order board, class, subject, chapter, checkbox, and
                        // only the first failing one gets a toast, e.g. with no chapter chosen the
                        // user sees the chapter message even if the box is unchecked.
                        if (checkBox1.isChecked()){
                            callAddToCartWS();
                        }else {
                            Toast.makeText(getActivity(), "Please agree to our terms and conditions", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(getActivity(), "Please select a chapter", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), "Please select a subject", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getActivity(), "Please select a class", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getActivity(), "Please select a board", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        // Adds nothing to the superclass behaviour; requests already queued are not cancelled here
        // or in onStop.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Bound in onViewCreated and filled only by the chapter branch of onResponse.
     */
    Spinner spinnerChapter;
}
