/*
 * Lets the user pick an exam board and a class, then adds that class as an online purchase to the
 * cart through a web service. onViewCreated fills the board spinner and requests the class list
 * for "cbse". Each board selection repeats that request, and its response refills the class
 * spinner, whose listener records classID and className. onClick checks the board, the class and
 * the terms checkbox before calling callAddToCartWS. Both requests share this fragment as
 * listener, and onResponse tells them apart by tag; a successful add stores the returned order id
 * and opens CartActivity.
 */
package com.jalnorel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.ui.AnalyticsA;
import com.jalnorel.ui.CartActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AddToCartModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseClassFragment extends Fragment implements Response.Listener<Object>, Response.ErrorListener, View.OnClickListener {

    /**
     * Analytics tracker, fetched in onCreateView to send one screen view each time the view is
     * created.
     */
    private Tracker mTracker;

    Spinner spinnerBoard, spinnerClass;

    /**
     * Display names for the board spinner; the selected name is lowercased before it is sent,
     * except position 3, which is mapped to "up-board".
     */
    String[] boards = {"CBSE", "ICSE", "RBSE", "UP Board"};
    Button btnAddToCart;
    TextView textView2, textView3;
    /**
     * Lowercased board key, set only by the board spinner's listener; onClick refuses to proceed
     * while it is null or empty.
     */
    String board;
    /**
     * Id and name of the selected class, filled by the class spinner's listener once a class list
     * has loaded.
     */
    String classID;
    String className;
    CheckBox checkBox1;
    TextView txtTandC;
    Context context;
    PreferenceUtils pref;
    /**
     * Rebuilt from scratch on every class-list response, so classes from a previous board do not
     * linger.
     */
    private ArrayList<GetClassModel.ClassResponseModel> classList;
    ClassListAdapter classAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_purchase_class, container, false);
        mTracker = AnalyticsA.getTracker();
        mTracker.setScreenName("PurchaseClassFragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pref = new PreferenceUtils(getActivity());
        context = getActivity();
        JSONObject json = new JSONObject();
        try {
            json.put("Username", pref.getUserName());
            json.put("Purchase Type", "Class");
        } catch (JSONException e) {

        }
        spinnerBoard = (Spinner) view.findViewById(R.id.spinnerBoard);
        spinnerClass = (Spinner) view.findViewById(R.id.spinnerClass);
        checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
        btnAddToCart = (Button) view.findViewById(R.id.btnAddToCart);
        txtTandC = (TextView) view.findViewById(R.id.txtTandC);
        // The anchor only becomes tappable because of the LinkMovementMethod set on the next line.
        txtTandC.setText(
                Html.fromHtml("<a href=\"http://www.learning-portal.example/terms-and-conditions/\">Terms & Conditions</a> "));
        txtTandC.setMovementMethod(LinkMovementMethod.getInstance());
        btnAddToCart.setOnClickListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, boards);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBoard.setAdapter(adapter);
        spinnerBoard.setSelection(0);
        callClassWS("cbse");

        spinnerBoard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerBoard.setSelection(position);

                // Position 1 gives "ICSE" and then "icse"; position 3 would lowercase to "up
                // board", so it is replaced with "up-board".
                board = boards[position];
                board = board.toLowerCase();
                if (position == 3) {
                    board = "up-board";

                }
                callClassWS(board);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }



    /**
     * Requests the list of classes for the given board
     */
    public void callClassWS(String board) {
        Log.e("classWS", "service called");
        Map<String, String> params = new HashMap<>();
        // The request type, the board key and is_purchase=true are sent as POST form parameters.
        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadClass");
        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE, board);
        params.put("is_purchase", "true");
        Log.e("classParams", params.toString());
        if (NetworkUtils.isOnline(getActivity())) {
            // Tag KEY_GET_CLASS routes the reply to the class-list branch of onResponse, parsed as
            // a GetClassModel.
            EntityRequest<Object> request = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_GET_CLASS,
                    GetClassModel.class);
            request.setShouldCache(false);
            request.setParams(params);
            // 30-second initial timeout with up to 3 retries; caching is off so each board change
            // fetches fresh data.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f));
            // The dialog shown here is closed by onErrorResponse or at the end of onResponse.
            CommonUtils.showProgressDialog(getActivity());
            VollyRequest.getRequestQueue(getActivity()).add(request);

        } else {
            // When offline no request is queued and no progress dialog is shown, so the class
            // spinner keeps its previous contents.
            CommonUtils.Alert("Connect your internet", getActivity());
        }
    }

    /**
     * Adds the selected class to the user's cart
     */
    public void callAddToCartWS() {
        Log.e("addToCartWS", "service called");
        Map<String, String> params = new HashMap<>();
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Purchase");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "addToCart");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT_TYPE, "online");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT, "class");
        // onClick only calls this method once classID is non-null and non-empty.
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classID);
        // A stored order id is sent so the item joins that order; a null one is replaced by an
        // empty string.
        if (pref.getOrderId() != null && pref.getOrderId().length() >= 0) {
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, pref.getOrderId());
        } else {
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, "");
        }

        Log.e("adsToCartParams", params.toString());
        if (NetworkUtils.isOnline(getActivity())) {
            // Tag KEY_INDEX routes the reply to the add-to-cart branch of onResponse, parsed as an
            // AddToCartModel.
            EntityRequest<Object> request = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX,
                    AddToCartModel.class);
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
    public void onErrorResponse(VolleyError error, int tag) {
        // Errors for either request only dismiss the dialog; nothing is shown to the user and the
        // spinners keep their current state.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponse(Object response, int tag) {
        // The tag passed when the request was built selects how the untyped response is cast.
        if (tag == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {
            if (response != null) {
                Log.e("getclass", response.toString());
                GetClassModel model = (GetClassModel) response;
                // If the server returns no class list, the spinner keeps whatever adapter it had
                // before.
                if (model.getClasses() != null) {
                    classList = new ArrayList<GetClassModel.ClassResponseModel>();
                    for (int i = 0; i < model.getClasses().size(); i++) {
                        GetClassModel.ClassResponseModel classModelObj = model.getClasses().get(i);
                        classList.add(classModelObj);

                    }
                    classAdapter = new ClassListAdapter(context, classList);
                    spinnerClass.setAdapter(classAdapter);
                    spinnerClass.setSelection(0);

                    // The listener is attached after the new adapter, and it stores both the id
                    // and the name of the chosen entry for onClick and callAddToCartWS.
                    spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            spinnerClass.setSelection(position);
                            classID = ((GetClassModel.ClassResponseModel) spinnerClass.getItemAtPosition(position)).getId();
                            className = ((GetClassModel.ClassResponseModel) spinnerClass.getItemAtPosition(position)).getName();


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        } else if (tag == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                AddToCartModel model = (AddToCartModel) response;
                // Result 1 counts as success; the returned order id is saved so later add-to-cart
                // calls reuse the same order. Any other result shows the server's message and
                // stays on this screen.
                if (model.getResult() == 1) {
                    pref.setOrderId(model.getOrderID());
                    JSONObject json = new JSONObject();
                    try {
                        json.put("Username", pref.getUserName());
                        json.put("Type", "Class");
                        json.put("Board", board);
                        json.put("Class", className);
                    } catch (JSONException e) {
                    }
                    Toast.makeText(getActivity(), "Product successfully added to cart", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), CartActivity.class));

                } else {
                    Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }


        }
        // Runs for both tags and also for null responses, so the dialog is always dismissed once a
        // reply arrives.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Checks run in order board, class, terms; only the first failure is reported. For
        // example, a class named "Select" (any case) or an empty classID gives "Please select a
        // class" even when the checkbox is ticked.
        if (board != null && board.length() > 0) {
            if (classID != null && className != null && classID.length() > 0 && !className.equalsIgnoreCase("select")) {
                if (checkBox1.isChecked()) {
                    callAddToCartWS();
                } else {
                    Toast.makeText(getActivity(), "Please agree to our terms and conditions", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Please select a class", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Please select a board", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Response headers from both requests are ignored.
     */
    @Override
    public void onResponseHeaders(Map headers, int tag) {

    }
}
