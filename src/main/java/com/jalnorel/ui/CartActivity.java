/*
 * Shows the user's shopping cart and leads to checkout. It loads the cart from a web service, lets
 * the user delete items and apply a discount code, and then opens PurchaseFinalActivity. Every
 * request is a POST to one service URL, selected by option and task parameters. This activity is
 * both the success and the error listener for all of them, and onResponse branches on the request
 * code. Response handlers write shared fields such as cartItems, totalAmt, voucherType and
 * couponApplied, and the checkout intent later reads them. onCreate starts the cart and
 * user-detail loads. Checkout needs a loaded total and either stored user details or a completed
 * details dialog.
 */
package com.jalnorel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.baseactivities.BaseActivity;
import com.jalnorel.helper.Attributes.Webservices.IndexWS;
import com.jalnorel.helper.CartAdapter;
import com.jalnorel.helper.Helper;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.ApplyCouponModel;
import com.jalnorel.webservice.model.CartModel;
import com.jalnorel.webservice.model.GetBasicUserDetailModel;
import com.jalnorel.webservice.model.UpdateBasicUserDetailModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_APPLY_COUPON;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_DELETE_FROM_CART;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_GET_BASIC_USER_DETAIL;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_INDEX;
import static com.jalnorel.helper.Attributes.Webservices.ServiceCodes.KEY_UPDATE_BASIC_USER_DETAIL;

/**
 * Response.Listener and Response.ErrorListener here take a request code, so every request
 * registers this activity as both listeners. One onResponse then handles all five request codes.
 */
public class CartActivity extends BaseActivity implements Response.Listener, Response.ErrorListener, View.OnClickListener {

    /**
     * Bound to R.id.view in onCreate; tapping it opens OffersActivity.
     */
    TextView txtOffers;
    CartAdapter adapter;
    /**
     * Replaced by a new list on every cart or delete response, including failed ones. The row
     * click listener reads this field rather than a captured copy, so it always indexes the latest
     * list.
     */
    ArrayList<CartModel.CartResponseModel> cartItems;
    PreferenceUtils pref;
    /**
     * pos is the last tapped row, kept in a field so the delete dialog's yes handler can read it
     * later. cartItemNo is the item count from the last successful load.
     */
    int pos, cartItemNo;
    /**
     * cartItemType is the product of the only item when the cart has exactly one, otherwise "".
     * voucherType is taken from the cart response and sent with the coupon request and at
     * checkout.
     */
    String cartItemType, voucherType;
    /**
     * The total as the service returned it, never parsed. A coupon response overwrites it, and it
     * stays null until the first successful load, which blocks checkout.
     */
    String totalAmt;
    TextView txtSavings, txtAmount, txtDiscount;
    LinearLayout llDiscount;
    ListView listCart;
    EditText edtPromoCode, edtFirstName, edtLastName, edtEnterEmail;
    Button btnSubmit, btnApply;
    /**
     * Created anew by each EnterNameEmail call and dismissed when the update response arrives.
     */
    Dialog dialogEnquiry;
    private Tracker mTracker;
    /**
     * couponApplied is set only when a coupon response has validity 1. isUserDetailPresent is set
     * from the user-detail response and decides whether checkout first asks for a name and email.
     */
    boolean couponApplied = false, isUserDetailPresent = false;
    /**
     * promoCodeSent is the field text at the moment the coupon request was built. appliedPromoCode
     * copies it only when that code is accepted, so later edits to the field do not change the
     * code sent to checkout.
     */
    String promoCodeSent, appliedPromoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and the remaining steps are skipped, so a failure
        // before the listener lines leaves the buttons inactive and no request sent.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cart);
            // One screen-view hit is sent per creation of the activity, not on each resume.
            mTracker = AnalyticsA.getTracker();
            mTracker.setScreenName("CartActivity");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            getActionBar().setTitle("My Cart");
            pref = new PreferenceUtils(CartActivity.this);

            listCart = (ListView) findViewById(R.id.listCart);
            edtPromoCode = (EditText) findViewById(R.id.edtPromoCode);
            txtSavings = (TextView) findViewById(R.id.txtSavings);
            txtAmount = (TextView) findViewById(R.id.txtAmount);
            txtDiscount = (TextView) findViewById(R.id.txtDiscount);
            llDiscount = (LinearLayout) findViewById(R.id.llDiscount);

            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            txtOffers = (TextView) findViewById(R.id.view);
            btnApply = (Button) findViewById(R.id.btnApply);

            btnSubmit.setOnClickListener(this);
            txtOffers.setOnClickListener(this);
            btnApply.setOnClickListener(this);

            // Both requests go out back to back and may answer in either order. Each response
            // writes only its own fields, and submit checks both totalAmt and isUserDetailPresent.
            callGetCartDetailsWS();

            callUserDetailsWS();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the cart for the order id and user id held in preferences. The answer arrives in
     * onResponse under KEY_INDEX.
     */
    public void callGetCartDetailsWS() {

        Log.e("getcartWS", "service called");
        Map<String, String> params = new HashMap<>();

        params.put(IndexWS.KEY_INDEX_OPTION, "Purchase");
        params.put(IndexWS.KEY_INDEX_TASK, "getCartDetails");
        params.put(IndexWS.KEY_INDEX_ORDER_ID, pref.getOrderId());
        params.put(IndexWS.KEY_INDEX_USER_ID, pref.getUserId());


        Log.e("cartParams", params.toString());

        // When offline, an alert is shown and no request is queued, so no response branch runs.
        if (NetworkUtils.isOnline(this)) {
            // The response is parsed into CartModel. KEY_INDEX comes back as the request code so
            // onResponse can tell this answer apart.
            EntityRequest<CartModel> entityRequest = new EntityRequest<CartModel>(Request.Method.POST, IndexWS.KEY_SERVICE_URL, this, this, KEY_INDEX, CartModel.class);
            // Volley will not serve this from its cache, so every call fetches the current cart.
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            // Volley's DefaultRetryPolicy starts at a 30000 ms timeout and allows 3 retries. After
            // each retry it adds the multiplier times the current timeout, so attempts wait 30,
            // 60, 120 and 240 seconds.
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            // The progress call comes before queuing so it is up before any response can close it.
            CommonUtils.showProgressDialog(CartActivity.this);
            VollyRequest.getRequestQueue(this).add(entityRequest);
        } else
            CommonUtils.Alert("Connect your internet", CartActivity.this);
    }

    /**
     * Fetches stored profile data only to decide whether checkout needs the details dialog. Unlike
     * the other requests, it makes no progress call.
     */
    public void callUserDetailsWS() {

        Log.e("AcmecoEXAMWS", "service called");
        Map<String, String> params = new HashMap<>();

        params.put(IndexWS.KEY_INDEX_OPTION, "User");
        params.put(IndexWS.KEY_INDEX_TASK, "getBasicUserDetail");
        params.put(IndexWS.KEY_INDEX_USER_ID, pref.getUserId());

        Log.e("setupParams", params.toString());

        if (NetworkUtils.isOnline(this)) {
            EntityRequest<GetBasicUserDetailModel> entityRequest = new EntityRequest<GetBasicUserDetailModel>(Request.Method.POST, IndexWS.KEY_SERVICE_URL, this, this, KEY_GET_BASIC_USER_DETAIL, GetBasicUserDetailModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            VollyRequest.getRequestQueue(this).add(entityRequest);
        } else
            CommonUtils.Alert("Connect your internet", CartActivity.this);
    }

    /**
     * pos must be a valid index into the current cartItems. The product, class, subject and
     * chapter ids of that row identify what the service deletes.
     */
    public void callRemoveFromCartWS(int pos) {

        Log.e("deleteFromCartWS", "service called");
        Map<String, String> params = new HashMap<>();

        params.put(IndexWS.KEY_INDEX_OPTION, "Purchase");
        params.put(IndexWS.KEY_INDEX_TASK, "deleteProduct");
        params.put(IndexWS.KEY_INDEX_PRODUCT_TYPE, "online");
        params.put(IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(IndexWS.KEY_INDEX_PRODUCT, cartItems.get(pos).getProduct());

        params.put(IndexWS.KEY_INDEX_CLASS_ID, cartItems.get(pos).getClassID());

        // A null subject or chapter id is sent as "". For example, an item with both ids null
        // sends "" for both keys.
        if (cartItems.get(pos).getSubjectID() == null) {
            params.put(IndexWS.KEY_INDEX_SUBJECTID, "");
        } else {
            params.put(IndexWS.KEY_INDEX_SUBJECTID, cartItems.get(pos).getSubjectID());
        }

        if (cartItems.get(pos).getChapterID() == null) {
            params.put(IndexWS.KEY_INDEX_CHAPTERID, "");
        } else {
            params.put(IndexWS.KEY_INDEX_CHAPTERID, cartItems.get(pos).getChapterID());
        }

        // The same order id as the cart load, so the deletion applies to the cart that was shown.
        params.put(IndexWS.KEY_INDEX_ORDER_ID, pref.getOrderId());

        Log.e("deleteFromCartWS", params.toString());

        if (NetworkUtils.isOnline(this)) {
            EntityRequest<CartModel> entityRequest = new EntityRequest<CartModel>(Request.Method.POST, IndexWS.KEY_SERVICE_URL, this, this, KEY_DELETE_FROM_CART, CartModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            CommonUtils.showProgressDialog(CartActivity.this);
            VollyRequest.getRequestQueue(this).add(entityRequest);
        } else
            CommonUtils.Alert("Connect your internet", CartActivity.this);
    }

    /**
     * Called only from btnApply after the promo field is checked to be non-empty. The answer
     * arrives under KEY_APPLY_COUPON.
     */
    public void callApplyCouponWS() {

        Log.e("applyCouponWS", "service called");
        Map<String, String> params = new HashMap<String, String>();

        params.put(IndexWS.KEY_INDEX_OPTION, "Purchase");
        params.put(IndexWS.KEY_INDEX_TASK, "getDiscount");
        params.put(IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(IndexWS.KEY_INDEX_ORDER_ID, pref.getOrderId());
        // Saved in a field so the response handler knows exactly which code the server judged.
        promoCodeSent = edtPromoCode.getText().toString();
        params.put("discount_code", promoCodeSent);
        // Holds the value from the last KEY_INDEX response, or null if none has arrived.
        params.put(IndexWS.KEY_INDEX_VOUCHER_TYPE, voucherType);

        Log.e("applyCouponParams", params.toString());

        if (NetworkUtils.isOnline(this)) {
            EntityRequest<ApplyCouponModel> entityRequest = new EntityRequest<ApplyCouponModel>(Request.Method.POST, IndexWS.KEY_SERVICE_URL, this, this, KEY_APPLY_COUPON, ApplyCouponModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            CommonUtils.showProgressDialog(CartActivity.this);
            VollyRequest.getRequestQueue(this).add(entityRequest);
        } else
            CommonUtils.Alert("Connect your internet", CartActivity.this);
    }

    /**
     * Reads the three dialog fields, so EnterNameEmail must have run first. Only the dialog's
     * submit handler calls this.
     */
    public void callUpdateUserDetailsWS() {

        Log.e("AcmecoEXAMWS", "service called");
        Map<String, String> params = new HashMap<>();

        params.put(IndexWS.KEY_INDEX_OPTION, "User");
        params.put(IndexWS.KEY_INDEX_TASK, "updateBasicUserDetail");
        params.put(IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        params.put(IndexWS.KEY_INDEX_FIRSTNAME, edtFirstName.getText().toString());
        params.put(IndexWS.KEY_INDEX_LASTNAME, edtLastName.getText().toString());
        params.put(IndexWS.KEY_INDEX_USEREMAIL, edtEnterEmail.getText().toString());

        Log.e("setupParams", params.toString());

        if (NetworkUtils.isOnline(this)) {
            EntityRequest<UpdateBasicUserDetailModel> entityRequest = new EntityRequest<UpdateBasicUserDetailModel>(Request.Method.POST, IndexWS.KEY_SERVICE_URL, this, this, KEY_UPDATE_BASIC_USER_DETAIL, UpdateBasicUserDetailModel.class);
            entityRequest.setShouldCache(false);
            entityRequest.setParams(params);
            entityRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
            CommonUtils.showProgressDialog(CartActivity.this);
            VollyRequest.getRequestQueue(this).add(entityRequest);
        } else
            CommonUtils.Alert("Connect your internet", CartActivity.this);
    }

    /**
     * Builds a new dialog on each call and rebinds edtFirstName, edtLastName, edtEnterEmail and
     * btnSubmit to that dialog's views.
     */
    public void EnterNameEmail() {

        dialogEnquiry = new Dialog(CartActivity.this, R.style.cust_dialog);
        dialogEnquiry.setTitle("Enter Details");
        dialogEnquiry.setContentView(R.layout.dialog_email_enquiry_purchase);

        edtFirstName = (EditText) dialogEnquiry.findViewById(R.id.edt_first_name);
        edtLastName = (EditText) dialogEnquiry.findViewById(R.id.edt_last_name);
        edtEnterEmail = (EditText) dialogEnquiry.findViewById(R.id.edt_enter_email);

        // From here on, the btnSubmit field points at the dialog's button. The activity's own
        // button keeps the listener set in onCreate, and onClick matches it by view id.
        btnSubmit = (Button) dialogEnquiry.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: first name, email present, email format, last name. The
                // first failure shows its toast and stops. For example, a valid email with an
                // empty last name shows "Please Enter Your Last Name" and sends nothing.
                if (edtFirstName.getText().length() > 0) {

                    if (edtEnterEmail.getText().length() > 0) {

                        if (CommonUtils.isEmailValid(edtEnterEmail.getText().toString())) {

                            if (edtLastName.getText().length() > 0)
                                callUpdateUserDetailsWS();
                            else
                                Toast.makeText(CartActivity.this, "Please Enter Your Last Name", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(CartActivity.this, "Please Enter A Valid Email", Toast.LENGTH_SHORT).show();

                    } else
                        Toast.makeText(CartActivity.this, "Please Enter Your Email", Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(CartActivity.this, "Please Enter Your First Name", Toast.LENGTH_SHORT).show();
            }
        });

        dialogEnquiry.show();
    }

    /**
     * Runs for a failure of any request. It only closes the progress call, shows no message and
     * changes no field, so, for example, a failed coupon request leaves the previous totals.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError, int requestCode) {
        CommonUtils.closeProgressDialog();
    }

    /**
     * Branches on the request code given when the request was built. Each branch casts the object
     * to the model class that request was parsed into.
     */
    @Override
    public void onResponse(Object object, int requestCode) {
        if (requestCode == KEY_INDEX) {

            if (object != null) {

                final CartModel response = (CartModel) object;
                cartItems = new ArrayList<>();
                // Stored before the status check, so the voucher type is kept even when the cart
                // status is not "true".
                voucherType = response.getVoucherType();

                // The status is compared to "true" ignoring case. On any other value, cartItems
                // stays the new empty list and the totals, list and click listener are left as
                // they were.
                if (response.getStatus().equalsIgnoreCase("true")) {

                    // Amounts are shown as the strings received, prefixed with the rupee sign.
                    txtAmount.setText("₹ " + response.getTotalPrice());
                    txtSavings.setText("₹ " + response.getTotalSavings());
                    txtDiscount.setText("₹ " + response.getUser_discount());
                    totalAmt = response.getTotalPrice();

                    // Copies each detail entry into cartItems, which the adapter displays.
                    for (int i = 0; i < response.getDetails().size(); i++) {
                        CartModel.CartResponseModel model = response.getDetails().get(i);
                        cartItems.add(model);
                    }

                    adapter = new CartAdapter(CartActivity.this, cartItems);
                    listCart.setAdapter(adapter);
                    // This sizing helper runs only in this branch, after the adapter is set.
                    Helper.getListViewSize(listCart);

                    cartItemNo = cartItems.size();
                    Log.e("cartItemNo", "" + cartItemNo);

                    // For example, a cart of one item sets cartItemType to that item's product,
                    // while carts of zero or three items set "".
                    if (cartItemNo == 1) {
                        cartItemType = cartItems.get(0).getProduct();
                    } else {
                        cartItemType = "";
                    }

                    // Set again on each successful load, replacing the previous listener. The
                    // handlers read pos and cartItems from fields at click time.
                    listCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Saved before the dialog opens, because the yes handler runs later
                            // and reads this field.
                            pos = position;

                            final AlertDialog.Builder builder = new AlertDialog.Builder(
                                    CartActivity.this)
                                    .setIcon(
                                            android.R.drawable.ic_dialog_alert)
                                    .setMessage(
                                            "Do you want to delete this item from the cart ?")
                                    .setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {

                                                    JSONObject json = new JSONObject();
                                                    try {
                                                        json.put("UserName", pref.getUserName());
                                                        json.put("Type", cartItems.get(pos).getProduct());
                                                        json.put("Board", cartItems.get(pos).getBoard());
                                                        json.put("Class", cartItems.get(pos).getClassName());
                                                        if (cartItems.get(pos).getSubjectID() == null) {
                                                            json.put("Subject", "");
                                                        } else {
                                                            json.put("Subject", cartItems.get(pos).getSubject());
                                                        }
                                                        if (cartItems.get(pos).getChapterID() == null) {
                                                            json.put("Chapter", "");
                                                        } else {
                                                            json.put("Chapter", cartItems.get(pos).getChapter());
                                                        }
                                                    } catch (JSONException e) {
                                                    }

                                                    // Sends the deletion. Its response, under
                                                    // KEY_DELETE_FROM_CART, replaces the list with the
                                                    // server's updated cart.
                                                    callRemoveFromCartWS(pos);
                                                }

                                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            arg0.dismiss();
                                        }
                                    });

                            builder.show();
                        }
                    });
                }

            }

        } else if (requestCode == KEY_DELETE_FROM_CART) {
            // Closes the progress call opened by callRemoveFromCartWS.
            CommonUtils.closeProgressDialog();

            if (object != null) {
                final CartModel response = (CartModel) object;
                // The list is replaced before the status check, so a failed deletion leaves
                // cartItems empty.
                cartItems = new ArrayList<>();
                // On success the server returns the whole updated cart, which is rebuilt as in the
                // KEY_INDEX branch. voucherType is not read again here.
                if (response.getStatus().equalsIgnoreCase("true")) {

                    txtAmount.setText("₹ " + response.getTotalPrice());
                    txtSavings.setText("₹ " + response.getTotalSavings());
                    txtDiscount.setText("₹ " + response.getUser_discount());
                    totalAmt = response.getTotalPrice();

                    for (int i = 0; i < response.getDetails().size(); i++) {
                        CartModel.CartResponseModel model = response.getDetails().get(i);
                        cartItems.add(model);
                    }

                    adapter = new CartAdapter(CartActivity.this, cartItems);
                    listCart.setAdapter(adapter);

                    cartItemNo = cartItems.size();
                    Log.e("cartItemNo", "" + cartItemNo);

                    if (cartItemNo == 1) {
                        cartItemType = cartItems.get(0).getProduct();
                    } else {
                        cartItemType = "";
                    }
                } else {
                    // On failure the list is cleared and all three totals show "--". totalAmt
                    // keeps its old value.
                    adapter.clear();
                    listCart.setAdapter(adapter);

                    txtAmount.setText("--");
                    txtSavings.setText("--");
                    txtDiscount.setText("--");
                }
            }
        } else if (requestCode == KEY_APPLY_COUPON) {
            // Closes the progress call opened by callApplyCouponWS.
            CommonUtils.closeProgressDialog();

            if (object != null) {

                final ApplyCouponModel response = (ApplyCouponModel) object;

                // Only a validity of 1 counts as accepted. couponApplied then makes checkout
                // forward the accepted code.
                if (response.getValidity() == 1) {
                    // The discounted total replaces totalAmt, so the amount sent to checkout
                    // already includes the discount.
                    totalAmt = response.getTotalPrice();

                    // Makes the discount row visible once a code is accepted.
                    llDiscount.setVisibility(View.VISIBLE);

                    txtDiscount.setText("₹ " + response.getDiscountAmt());
                    txtAmount.setText("₹ " + response.getTotalPrice());

                    couponApplied = true;
                    appliedPromoCode = promoCodeSent;

                } else {
                    Toast.makeText(CartActivity.this, "Please enter a valid discount code", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == KEY_GET_BASIC_USER_DETAIL) {
            // Runs whether or not this request opened a progress call.
            CommonUtils.closeProgressDialog();

            if (object != null) {
                final GetBasicUserDetailModel response = (GetBasicUserDetailModel) object;
                Log.e("acmecoUserDetail", response.getFirstName() + "..." + response.getUserEmail());

                // Only the first name is checked; the email is not. A null response leaves the
                // flag as it was, which is false until set.
                if (response.getFirstName() != null && !response.getFirstName().isEmpty()) {
                    isUserDetailPresent = true;
                } else
                    isUserDetailPresent = false;
            }
        } else if (requestCode == KEY_UPDATE_BASIC_USER_DETAIL) {
            // The response object is not examined. Any successful reply dismisses the dialog and
            // goes straight to checkout.
            CommonUtils.closeProgressDialog();
            dialogEnquiry.dismiss();

            JSONObject json = new JSONObject();
            try {
                json.put("UserName", pref.getUserName());
            } catch (JSONException e) {
            }

            // The same extras as the submit path in onClick: amount and cartItemType as strings,
            // cartItemNo as an int, and the voucher type.
            Intent finalCart = new Intent(CartActivity.this, PurchaseFinalActivity.class);
            finalCart.putExtra("amount", totalAmt);
            finalCart.putExtra("cartItemNo", cartItemNo);
            finalCart.putExtra("cartItemType", cartItemType);
            finalCart.putExtra("voucher", voucherType);
            // The last accepted code is sent. Without an accepted coupon, an empty code
            // is sent.
            if (couponApplied)
                finalCart.putExtra("discountCode", appliedPromoCode);
            else
                finalCart.putExtra("discountCode", "");

            startActivity(finalCart);
        }
    }

    /**
     * Response headers are not used by any request.
     */
    @Override
    public void onResponseHeaders(Map map, int requestCode) {

    }

    /**
     * Handles the offers text, the apply button and the activity's submit button, matched by view
     * id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // R.id.view is the TextView bound as txtOffers in onCreate.
            case R.id.view:

                Intent offer = new Intent(CartActivity.this, OffersActivity.class);
                startActivity(offer);

                break;

            case R.id.btnApply:

                // Only checks that the field is non-empty. Whether the code is valid is decided by
                // the server's validity value.
                if (edtPromoCode.getText().length() > 0) {

                    callApplyCouponWS();

                } else
                    Toast.makeText(CartActivity.this, "Please enter a valid discount code", Toast.LENGTH_SHORT).show();

                break;

            case R.id.btnSubmit:

                // Compares with the "--" placeholder set when a delete response fails and requires
                // a loaded total, so an unreloaded cart cannot reach checkout.
                if (!txtAmount.getText().toString().equalsIgnoreCase("--") && totalAmt != null) {

                    // With stored user details, checkout starts at once. Otherwise the details
                    // dialog is shown, and checkout starts only after its update response.
                    if (isUserDetailPresent) {

                        JSONObject json = new JSONObject();
                        try {
                            json.put("UserName", pref.getUserName());
                        } catch (JSONException e) {
                        }

                        // Builds the same intent as the KEY_UPDATE_BASIC_USER_DETAIL branch, so a
                        // change to the extras must be made in both places.
                        Intent finalCart = new Intent(CartActivity.this, PurchaseFinalActivity.class);
                        finalCart.putExtra("amount", totalAmt);
                        finalCart.putExtra("cartItemNo", cartItemNo);
                        finalCart.putExtra("cartItemType", cartItemType);
                        finalCart.putExtra("voucher", voucherType);
                        if (couponApplied)
                            finalCart.putExtra("discountCode", appliedPromoCode);
                        else
                            finalCart.putExtra("discountCode", "");

                        startActivity(finalCart);

                    } else {
                        EnterNameEmail();
                    }

                }

                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // reportActivityStart here and reportActivityStop in onStop give Google Analytics the
        // activity's visible period.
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
     * Nothing extra is saved. A recreated activity reloads the cart and user details in onCreate,
     * and couponApplied and appliedPromoCode go back to their defaults.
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
