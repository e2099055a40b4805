/*
 * Fetches the transfer settings when the screen is created, keeps them as strings in fields, and
 * checks each entered amount against them locally before sending a transfer. Typing two or more
 * characters recomputes the percentage charge shown under the amount. That charge is kept in
 * additionalCharge and added to the amount in validateTransfer to form final_amount, which the
 * transfer request sends along with the typed amount. Both requests share one listener pair, and
 * the request code picks the branch in onResponse and in the retry dialog.
 */
package com.jalnorel.baseactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.helper.Attributes;
import com.jalnorel.model.BankTransferModel;
import com.jalnorel.model.GetBankDetailsModel;
import com.jalnorel.utils.CommonMethods;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Transfers wallet balance to the user's bank. Code KEY_GET_BANK_DETAILS loads the minimum amount, the monthly
 * limit, the month's expense and the charge rate; code KEY_BANK_TRANSFER submits the transfer.
 */
public class BankTransferActivity extends Activity implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    private Button btnTransfer;
    private TextView txtCheckBankDetail,txtAdditionalAmount;
    /**
     * Info entries from the details response, passed to the information screen from the menu; null
     * until that response arrives.
     */
    ArrayList<GetBankDetailsModel.InfoModel> infoModelArrayList;
    private EditText edtEnterAmount;
    /**
     * Settings from the details response, kept as text and parsed with getValue each time they are
     * used. They are null until that response arrives.
     */
    private String monthly_limit;
    String min_amount,month_expense,additional_charges,walletBalance;
    private PreferenceUtils pref;
    /**
     * validateTransfer sets final_amount and callTransferWS reads it, so validation must run
     * first. additionalCharge holds the last computed charge.
     */
    private double final_amount,additionalCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transfer);
        init();
    }

    private void init() {
        getActionBar().setTitle(getString(R.string.bank_transfer));
        pref = new PreferenceUtils(this);
        btnTransfer = (Button) findViewById(R.id.btn_transfer);
        txtCheckBankDetail = (TextView) findViewById(R.id.txt_check_bank_detail);
        edtEnterAmount = (EditText) findViewById(R.id.edt_enter_amount);
        txtAdditionalAmount = (TextView) findViewById(R.id.txt_additional_amount);
        walletBalance = pref.getWalletBalance();

        btnTransfer.setOnClickListener(this);
        txtCheckBankDetail.setOnClickListener(this);

        edtEnterAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single character clears the charge label without recalculating; two or more
                // characters recompute the charge from the full text.
                if(s.toString().length() >= 2) {
                    calculateAdditionalCharges(s.toString());
                } else {
                    txtAdditionalAmount.setText("");
                }
            }
        });

        getDetailsWS();
    }

    /**
     * Requests the settings with code KEY_GET_BANK_DETAILS, which onResponse handles. When the
     * device is offline, an alert is shown and nothing is sent.
     */
    private void getDetailsWS() {
        try {
            Map<String, String> getDetailsParams = new HashMap<>();
            getDetailsParams.put("type", "bank_transfer_details");
            getDetailsParams.put("builder", pref.getBuilder());
            getDetailsParams.put("user_id", pref.getUserId());

            Log.e("getDetailsWS", getDetailsParams.toString());

            if (NetworkUtils.isOnline(this)) {
                EntityRequest<GetBankDetailsModel> request = new EntityRequest<GetBankDetailsModel>(
                        Request.Method.POST,
                        "https://api.service.example/WS/Transfer.php",
                        this,
                        this,
                        Attributes.Webservices.ServiceCodes.KEY_GET_BANK_DETAILS,
                        GetBankDetailsModel.class);
                request.setShouldCache(false);
                request.setParams(getDetailsParams);
                // Up to 3 automatic retries, unlike the transfer call.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(request);
            } else {
                CommonUtils.Alert(getResources().getString(R.string.no_internet_available), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The charge is amount × rate ÷ 100, rounded to the nearest whole unit. Amount "500" with rate
     * "2" gives 10, shown as the rupee symbol followed by 10.0 because the rounded long is stored
     * in a double. Before the details response the rate is null, parseDouble throws, and the label
     * is cleared; a non-numeric amount is handled the same way.
     */
    private void calculateAdditionalCharges (String amount) {
        try {
            additionalCharge = Math.round(
                    (getValue(amount) * getValue(additional_charges)) / 100
            );
            String s = getString(R.string.rupees_symbol) + additionalCharge;
            txtAdditionalAmount.setText(s);
        } catch (Exception e) {
            e.printStackTrace();
            txtAdditionalAmount.setText("");
        }
    }
    /**
     * Throws NumberFormatException for text that is not a number and NullPointerException for
     * null. Every caller sits inside a try block that catches these.
     */
    private Double getValue(String val) {
        return Double.parseDouble(val);
    }

    /**
     * The transfer button sends only after validation passes; the bank detail link opens
     * BankDetailsActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_transfer:
                if (validateTransfer()) {
                    callTransferWS();
                }
                break;
            case R.id.txt_check_bank_detail:
                CommonMethods.IntentActivity(this, BankDetailsActivity.class);
                break;
        }

    }

    /**
     * Sends the typed text as actual_amount and the total computed by validateTransfer as
     * final_amount.
     */
    private void callTransferWS() {
        try {
            Map<String, String> transferParams = new HashMap<>();
            transferParams.put("type", "TransferRequest");
            transferParams.put("actual_amount", edtEnterAmount.getText().toString());
            transferParams.put("final_amount", String.valueOf(final_amount));
            transferParams.put("builder", pref.getBuilder());
            transferParams.put("user_id", pref.getUserId());

            Log.e("TransferWS", transferParams.toString());

            if (NetworkUtils.isOnline(this)) {
                EntityRequest<BankTransferModel> request = new EntityRequest<BankTransferModel>(
                        Request.Method.POST,
                        "https://api.service.example/WS/Transfer.php",
                        this,
                        this,
                        Attributes.Webservices.ServiceCodes.KEY_BANK_TRANSFER,
                        BankTransferModel.class);
                request.setShouldCache(false);
                request.setParams(transferParams);
                // Zero retries, so Volley sends the transfer once per call; it is sent again only
                // when the user taps Retry.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
                CommonUtils.showProgressDialog(this);
                VollyRequest.getRequestQueue(this).add(request);
            } else {
                CommonUtils.Alert(getResources().getString(R.string.no_internet_available), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the checks in this order: non-empty text, balance greater than amount plus charge,
     * amount at least the minimum, then the monthly limit. The first failing check shows its
     * message. Example: balance 1000, amount 500 and charge 10 give final_amount 510, which
     * passes. With minimum 100, limit 5000 and expense 4000, 500 + 10 + 4000 = 4510 ≤ 5000, so it
     * returns true. A value that cannot be parsed, including settings not yet loaded, makes it
     * return false with no message.
     */
    private boolean validateTransfer() {
        try {
            if (edtEnterAmount.getText().toString().isEmpty()) {
                CommonMethods.Alert(getString(R.string.oops), "Please enter valid amount", this);
                return false;
            }

            double convertedEnteredAmount = getValue(edtEnterAmount.getText().toString());
            // Set before the checks so callTransferWS sends the same total that was validated.
            final_amount = convertedEnteredAmount + additionalCharge;

            if (!edtEnterAmount.getText().toString().isEmpty()) {

                // A strict comparison, so a total equal to the balance is refused.
                if(getValue(walletBalance) > final_amount) {
                    if (convertedEnteredAmount >= getValue(min_amount)) {

                        if (isWithinMonthlyLimit(convertedEnteredAmount)) {
                            return true;
                        } else {
                            CommonMethods.Alert(getString(R.string.oops), "Sorry! your request cannot be processed as you have exceeded your monthly limit of Rs." + monthly_limit, this);
                            return false;
                        }

                    } else {
                        CommonMethods.Alert(getString(R.string.oops), "Minimum points to redeem is ₹" + getValue(min_amount), this);
                        return false;
                    }
                } else {
                    CommonMethods.Alert(getString(R.string.oops), "Please add less amount than your actual balance", this);
                    return false;
                }
            } else {
                CommonMethods.Alert(getString(R.string.oops), "Please enter valid amount", this);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The limit must cover this month's expense plus the new amount and its charge. Equality is
     * allowed: limit 4510 with expense 4000, amount 500 and charge 10 passes.
     */
    private boolean isWithinMonthlyLimit(double convertedEnteredAmount) {
        double limit = getValue(monthly_limit);
        double expense = getValue(month_expense);
        return limit  >= (convertedEnteredAmount + additionalCharge + expense);
    }

    /**
     * Uses the same error-to-message mapping as the bank list screen, with NoConnectionError
     * tested before NetworkError, its parent class.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        if (!isFinishing()) {
            CommonUtils.closeProgressDialog();
                if (error instanceof TimeoutError) {
                    AlertRetry(getResources().getString(R.string.timeout_error), this, requestCode);
                } else if (error instanceof NoConnectionError) {
                    AlertRetry(getResources().getString(R.string.no_connection), this, requestCode);
                } else if (error instanceof AuthFailureError) {
                    AlertRetry(getResources().getString(R.string.auth_failure), this, requestCode);
                } else if (error instanceof ServerError) {
                    AlertRetry(getResources().getString(R.string.server_eror), this, requestCode);
                } else if (error instanceof NetworkError) {
                    AlertRetry(getResources().getString(R.string.netowork_error),this, requestCode);
                } else {
                    AlertRetry(getResources().getString(R.string.webservice_error), this, requestCode);
                }
            }

    }

    /**
     * Retry repeats whichever of the two calls failed. For the transfer, it resubmits the current
     * text with the final_amount already stored.
     */
    private void AlertRetry(String message, final Activity activity,
                            final int requestCode) {

        new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(message).setTitle("Alert !")
                .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
                .setNeutralButton(R.string.retry, (dialog, which) -> {
                    if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_BANK_DETAILS) {
                        getDetailsWS();
                    } else   if (requestCode == Attributes.Webservices.ServiceCodes.KEY_BANK_TRANSFER) {
                        callTransferWS();
                    }
                    dialog.dismiss();
                }).show();
    }

    /**
     * The details branch stores the settings, then recomputes the charge for text typed before
     * they arrived, because the earlier calculation could not parse a null rate.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        if (requestCode == Attributes.Webservices.ServiceCodes.KEY_GET_BANK_DETAILS) {
            GetBankDetailsModel model = (GetBankDetailsModel) response;
            min_amount  = model.getMin_amount();
            monthly_limit = model.getMonthly_limit();
            additional_charges = model.getAdditional_charges();
            month_expense =model.getMonth_expense();
            infoModelArrayList=new ArrayList<>();
            infoModelArrayList.addAll(model.getInfo());
            edtEnterAmount.setHint("Minimum amount ₹" + min_amount );
            if (edtEnterAmount.getText().length() >= 2) {
                calculateAdditionalCharges(edtEnterAmount.getText().toString());
            }
        }  else if (requestCode == Attributes.Webservices.ServiceCodes.KEY_BANK_TRANSFER) {
            // A true status passes the server message to CommonMethods.AlertIntent with the
            // history screen as its target; otherwise the message is shown as an error alert and
            // the form stays open.
            BankTransferModel model = (BankTransferModel )response;

            if(model.isStatus()) {
                CommonMethods.AlertIntent(getString(R.string.success), model.getMessage(), this, BankTransferHistoryActivity.class);
            } else {
                CommonMethods.Alert(getString(R.string.oops), model.getMessage(), this);
            }
        }
        // Closed for both request codes.
        CommonUtils.closeProgressDialog();
    }

    /**
     * Headers are ignored; only the body callback drives this screen.
     */
    @Override
    public void onResponseHeaders(Map headers, int requestCode) {

    }
    /**
     * Forces every inflated item into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bank_transfer_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }

        return true;
    }
    /**
     * Home returns early. The info and history items start their screens and then still fall
     * through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.info) {
            try {
                // "bankTransfer" is stored before opening the info screen, which receives the list
                // from the KEY_GET_BANK_DETAILS response.
                pref.setRewardScreen("bankTransfer");
                Intent intent = new Intent(this, WalletInformationActivity.class);
                // Null if the details response has not arrived yet.
                intent.putParcelableArrayListExtra("infoModelArrayList", infoModelArrayList);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (id == R.id.order_history) {
            try {
                CommonMethods.IntentActivity(this, BankTransferHistoryActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
