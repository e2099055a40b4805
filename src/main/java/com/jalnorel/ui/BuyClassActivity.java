/*
 * Lets a user choose a school board and a class, then add that class to a shopping cart, fetching
 * the class list and a banner image from a web service. Three kinds of POST request go through one
 * shared Volley queue, each tagged with a service code, and the single onResponse callback
 * dispatches on that code to fill the class spinner, load the banner or handle the add-to-cart
 * result. Board, class id and class name live in fields set by the two spinner listeners and read
 * by the add button's handler, which validates them before sending the cart request. A successful
 * cart reply stores the returned order id in preferences and opens the cart screen.
 */
package com.jalnorel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.jalnorel.baseactivities.ExtendCartActivity;
import com.jalnorel.helper.Attributes;
import com.jalnorel.helper.ClassListAdapter;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.AddToCartModel;
import com.jalnorel.webservice.model.GetClassModel;
import com.jalnorel.webservice.model.PromoModelPictures;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyClassActivity extends ExtendCartActivity implements Response.Listener, Response.ErrorListener, View.OnClickListener
{

    /**
     * Display labels for the board spinner; positions must line up with the position-3 special
     * case in the board listener, and the lower-cased labels become the board value sent to the
     * class service.
     */
    String[] boards = {"CBSE", "ICSE", "RBSE", "UP Board"};
    Spinner spinnerBoard, spinnerClass;
    CheckBox checkBox1;
    TextView txtTandC;
    Button btnAddToCart;
    PreferenceUtils pref;
    TextView textView2,textView3;
    ImageView class_banner;
    /**
     * className, classID and board hold the current selection; they start null and are only set by
     * the spinner listeners, so onClick treats null as nothing chosen yet.
     */
    String className;
    String classID;
    String board;
    private Tracker mTracker;
    /**
     * Rebuilt from scratch on each class reply, so a board change never mixes classes of two
     * boards.
     */
    private ArrayList<GetClassModel.ClassResponseModel> classList;
    ClassListAdapter classAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.frag_purchase_class);

            pref = new PreferenceUtils(this);

            // A screen view is sent once per onCreate, apart from the start and stop reports made
            // in onStart and onStop.
            mTracker = AnalyticsA.getTracker();
            mTracker.setScreenName("PurchaseClassFragment");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            getActionBar().setTitle("Choose Class");

            pref = new PreferenceUtils(this);

            JSONObject jsonObject = new JSONObject();

            try
            {
                jsonObject.put("Username", pref.getUserName());
                jsonObject.put("Purchase Type", "Class");
            }
            catch (JSONException e)
            {
            }


            spinnerBoard = (Spinner) findViewById(R.id.spinnerBoard);
            spinnerClass = (Spinner) findViewById(R.id.spinnerClass);
            checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
            btnAddToCart = (Button) findViewById(R.id.btnAddToCart);
            txtTandC = (TextView) findViewById(R.id.txtTandC);

            class_banner = (ImageView) findViewById(R.id.class_banner);

            // The terms box starts ticked, so the agreement check in onClick passes unless the
            // user unticks it.
            checkBox1.setChecked(true);

            String link = "<a href=\"http://www.learning-portal.example/terms-and-conditions/\">Terms & Conditions</a> ";
            txtTandC.setText(Html.fromHtml(link));
            // LinkMovementMethod makes the anchor built by Html.fromHtml respond to taps; without
            // it the text shows but the link cannot be opened.
            txtTandC.setMovementMethod(LinkMovementMethod.getInstance());

            // Only the add-to-cart button uses this activity as its click listener, which is why
            // onClick never inspects the view it receives.
            btnAddToCart.setOnClickListener(this);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BuyClassActivity.this,
                    android.R.layout.simple_spinner_item, boards);
            // Drop down layout style
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinnerBoard.setAdapter(dataAdapter);

            spinnerBoard.setSelection(0);

            // The first class list is requested for "cbse" directly, the lower-cased label at
            // index 0, so the class spinner is filled without waiting for the board listener.
            callClassWS("cbse");

            callGetPromoPicWS();

            spinnerBoard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    spinnerBoard.setSelection(position);
                    // Lower-casing maps "CBSE" to "cbse", "ICSE" to "icse" and "RBSE" to "rbse";
                    // "UP Board" would become "up board", so position 3 is overwritten below with
                    // the hyphenated value.
                    board = boards[position].toLowerCase();

                    if (position == 3)
                    {
                        board = "up-board";
                    }
                    // Clearing the class id forces a fresh class pick after a board change, so a
                    // cart request cannot carry a class id belonging to the previous board.
                    classID = null;

                    callClassWS(board);

                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView)
                {
                }
            });


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Requests the promo pictures for the class product; the reply arrives in onResponse under
     * KEY_PROMO_PICS and only feeds the banner image. When offline, no request is queued and an
     * alert is shown instead.
     */
    public void callGetPromoPicWS()
    {
        Log.e("callGetPromoPicWS", "service called");
        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "PurchasePics");
        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_PRODUCT, "class");

        Log.e("TutorProfileWSParams", params.toString());

        if (NetworkUtils.isOnline(BuyClassActivity.this))
        {
            EntityRequest entityRequest = new EntityRequest(Request.Method.POST,
                    Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_PROMO_PICS,
                    PromoModelPictures.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            // Volley's DefaultRetryPolicy takes a 30000 ms starting timeout, 3 retries and a 1.0
            // backoff multiplier; each retry adds the timeout times the multiplier, so the four
            // attempts wait 30, 60, 120 and 240 seconds.
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3, 1.0f));

            // The dialog is shown just before queueing and is closed in onResponse or
            // onErrorResponse once this request finishes.
            CommonUtils.showProgressDialog(BuyClassActivity.this);
            VollyRequest.getRequestQueue(this).add(entityRequest);
        }
        else
        {
            CommonUtils.Alert("Connect your internet", BuyClassActivity.this);
        }
    }

    /**
     * Asks for the classes of the given board value with is_purchase set to "true"; the
     * GetClassModel reply is handled under KEY_GET_CLASS, which replaces the class spinner's
     * adapter and listener.
     */
    public void callClassWS(String boardType)
    {
        Log.e("classWS", "service called");
        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadClass");
        params.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE, boardType);
        params.put("is_purchase", "true");


        Log.e("classParams", params.toString());

        if (NetworkUtils.isOnline(BuyClassActivity.this))
        {
            EntityRequest entityRequest = new EntityRequest(Request.Method.POST,
                    Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_GET_CLASS,
                    GetClassModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3, 1.0f));

            CommonUtils.showProgressDialog(BuyClassActivity.this);
            VollyRequest.getRequestQueue(this).add(entityRequest);
        }
        else
        {
            CommonUtils.Alert("Connect your internet", BuyClassActivity.this);
        }
    }

    /**
     * Sends the selected classID as an online class product for the stored user id; onClick calls
     * this only after the board, class and terms checks have passed.
     */
    public void callAddToCartWS()
    {
        Log.e("addToCartWS", "service called");
        Map<String, String> params = new HashMap<String, String>();

        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Purchase");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "addToCart");

        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT_TYPE, "online");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_PRODUCT, "class");
        params.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classID);

        // The stored order id is sent when one exists, otherwise an empty value; the id saved
        // after a successful add is reused here, so later adds go to the same order.
        if(pref.getOrderId() != null && pref.getOrderId().length() >= 0)
        {
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID, pref.getOrderId());
        }
        else
        {
            params.put(Attributes.Webservices.IndexWS.KEY_INDEX_ORDER_ID,"");
        }

        Log.e("adsToCartParams", params.toString());

        if (NetworkUtils.isOnline(BuyClassActivity.this))
        {
            // Add-to-cart goes to the index service URL with code KEY_INDEX, not to the info
            // service used by the two lookups.
            EntityRequest entityRequest = new EntityRequest(Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX,
                    AddToCartModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    3, 1.0f));

            CommonUtils.showProgressDialog(BuyClassActivity.this);
            VollyRequest.getRequestQueue(this).add(entityRequest);
        }
        else
        {
            CommonUtils.Alert("Connect your internet", BuyClassActivity.this);
        }
    }

    /**
     * Only the progress dialog is closed on failure; no message is shown and the spinners keep
     * their previous contents.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestTypeId)
    {
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponse(Object response, int requestTypeId)
    {

        // Each branch casts to the model class that was passed when the request with that code was
        // built, so the code and the cast must stay paired.
        if (requestTypeId == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS)
        {
            if (response != null)
            {
                Log.e("getclass", response.toString());
                GetClassModel responseModel = (GetClassModel) response;
                if (responseModel.getClasses() != null)
                {

                    // Copies the reply's classes one by one into a new list that backs the adapter
                    // below.
                    classList = new ArrayList<GetClassModel.ClassResponseModel>();
                    for (int i = 0; i < responseModel.getClasses().size(); i++)
                    {
                        GetClassModel.ClassResponseModel addBean = responseModel.getClasses().get(i);
                        classList.add(addBean);
                    }

                    classAdapter = new ClassListAdapter(this, classList);
                    spinnerClass.setAdapter(classAdapter);
                    spinnerClass.setSelection(0);

                    // The listener is attached afresh with each new adapter and keeps classID and
                    // className in step with the visible item.
                    spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            spinnerClass.setSelection(position);
                            // The cast relies on the adapter's items being ClassResponseModel
                            // entries, as built from classList above.
                            classID = ((GetClassModel.ClassResponseModel) spinnerClass.getItemAtPosition(position)).getId();
                            className = ((GetClassModel.ClassResponseModel) spinnerClass.getItemAtPosition(position)).getName();


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });

                }

            }
        }
        else if (requestTypeId == Attributes.Webservices.ServiceCodes.KEY_INDEX)
        {
            if (response != null)
            {
                AddToCartModel addMoreResponse = (AddToCartModel) response;
                // A result of 1 marks success; any other value shows the server's message and
                // keeps the user on this screen.
                if (addMoreResponse.getResult() == 1)
                {
                    // Saving the returned order id here is what lets the next callAddToCartWS add
                    // to the same order.
                    pref.setOrderId(addMoreResponse.getOrderID());

                    JSONObject jsonObject = new JSONObject();

                    try
                    {
                        jsonObject.put("Username", pref.getUserName());
                        jsonObject.put("Type", "Class");
                        jsonObject.put("Board",board);
                        jsonObject.put("Class",className);
                    }
                    catch (JSONException e)
                    {
                    }

                    Toast.makeText(BuyClassActivity.this,"Product successfully added to cart",Toast.LENGTH_SHORT).show();
                    // The cart screen opens on top of this one after the toast, so the user can
                    // return here to add another class.
                    startActivity(new Intent(BuyClassActivity.this,CartActivity.class));


                }
                else
                {
                    Toast.makeText(BuyClassActivity.this,addMoreResponse.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if (requestTypeId == Attributes.Webservices.ServiceCodes.KEY_PROMO_PICS)
        {
            if (response != null)
            {
                try
                {
                    PromoModelPictures responseModel = (PromoModelPictures) response;
                    // Any failure in the cast or the image load is caught and printed, leaving the
                    // banner as it was.
                    Picasso.with(BuyClassActivity.this).load(responseModel.getClass_promo()).into(class_banner);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }


        // Reached after every branch, including null replies and unknown codes, so each completed
        // request closes the dialog.
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponseHeaders(Map headers, int requestTypeId)
    {

    }

    @Override
    public void onClick(View v)
    {
        // Checks run in order board, class, terms; the first one that fails shows its own toast
        // and stops the request. A class named "select" in any letter case counts as no choice.
        if (board != null && board.length() > 0)
        {
            if(classID != null && classID.length() >0 && className != null && !className.equalsIgnoreCase("select"))
            {
                if (checkBox1.isChecked()) {
                    callAddToCartWS();
                } else {
                    Toast.makeText(BuyClassActivity.this, "Please agree to our terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(BuyClassActivity.this,"Please select a class",Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(BuyClassActivity.this,"Please select a board",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Start is reported here and stop in onStop, so analytics counts the activity as active
        // only while it is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * This and the following lifecycle overrides only call the superclass and add no behaviour of
     * their own.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }


}
