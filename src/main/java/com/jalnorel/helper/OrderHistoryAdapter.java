/*
 * Binds each past order to a row and lets the user ask the server to resend that order. Tapping a
 * row's resend view calls callResendWS, which posts the order id through the shared Volley queue,
 * with this adapter as both listener and error listener, after showing a progress dialog.
 * onResponse and onErrorResponse both close that dialog. A resend result then shows a message
 * dialog whose OK button makes the hosting OrderHistoryActivity reload its order history.
 */
package com.jalnorel.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.ui.OrderHistoryActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.OderPlaceModel;
import com.jalnorel.webservice.model.OrderHistoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderHistoryAdapter extends ArrayAdapter<OrderHistoryModel.OrderHistoryResponseModel> implements Response.Listener, Response.ErrorListener {

    private Context mContext;
    private List<OrderHistoryModel.OrderHistoryResponseModel> orderList;
    private ViewHolder holder;
    PreferenceUtils pref;
    private AlertDialog.Builder builder;

    /**
     * The same list is handed to ArrayAdapter and kept in orderList, so the row count and the
     * items getView reads come from one list object.
     */
    public OrderHistoryAdapter(Context context, List<OrderHistoryModel.OrderHistoryResponseModel> orderList) {
        super(context, 0, orderList);

        this.mContext = context;
        this.orderList = new ArrayList<>();
        this.orderList = orderList;

    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final View view;

        pref = new PreferenceUtils(mContext);

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_order_history, null);

            holder = new ViewHolder();

            holder.card_number = (TextView) view.findViewById(R.id.card_number);
            holder.card_name = (TextView) view.findViewById(R.id.card_name);
            holder.order_id = (TextView) view.findViewById(R.id.order_id);
            holder.date_created = (TextView) view.findViewById(R.id.date_created);
            holder.expiry_date = (TextView) view.findViewById(R.id.expiry_date);
            holder.pin = (TextView) view.findViewById(R.id.pin);
            holder.resend = (TextView) view.findViewById(R.id.resend);
            holder.amount = (TextView) view.findViewById(R.id.amount);

            Log.e("pos", "" + pos);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Card number and PIN always show fixed asterisks, and the model's values for them are
        // never put on screen.
        holder.card_number.setText("********");
        holder.card_name.setText(orderList.get(pos).getCard_name());
        holder.order_id.setText(orderList.get(pos).getOrder_id());
        holder.date_created.setText(orderList.get(pos).getDate_created());
        // The creation date is written but its view is hidden on every bind, so it never shows.
        holder.date_created.setVisibility(View.GONE);
        holder.expiry_date.setText(orderList.get(pos).getExpiry_date());
        holder.pin.setText("**********");
        holder.amount.setText(orderList.get(pos).getAmount());

        // The listener is set on every bind, outside the inflation branch, so a recycled row
        // resends the order at its current position and not the one it was first built for.
        holder.resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callResendWS(orderList.get(pos).getOrder_id());

            }
        });
        return view;
    }

    static class ViewHolder {
        public TextView card_number;
        public TextView card_name;
        public TextView order_id;
        public TextView date_created;
        public TextView expiry_date;
        public TextView pin;
        public TextView resend;
        public TextView amount;
    }


    /**
     * Shows a cancelable message dialog. OK calls callOrderHistoryWS on mContext cast to
     * OrderHistoryActivity, so the adapter must be built with that activity as its context or the
     * tap throws ClassCastException.
     */
    public void AlertDialog(String msg, final Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setMessage(msg).setIcon(R.drawable.nabu)
                .setTitle("Jalnorel Students").setCancelable(true).setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ((OrderHistoryActivity) mContext).callOrderHistoryWS();
                        dialog.dismiss();


                    }
                }).show();
    }

    /**
     * Builds the request parameters from a fixed service name and the order id. When offline, only
     * an alert is shown, and no request or progress dialog is started.
     */
    private void callResendWS(String order_id) {
        Log.e("callResendWS", "service called");


        Map<String, String> mCilverParams = new HashMap<String, String>();

        mCilverParams.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_SERVICE, "resend");
        mCilverParams.put(Attributes.Webservices.GetCilverWS.KEY_CILVER_ORDER_ID, order_id);


        Log.e("TutorProfileWSParams", mCilverParams.toString());

        if (NetworkUtils.isOnline(mContext)) {

            EntityRequest mRequestCilver = new EntityRequest(Request.Method.POST, Attributes.Webservices.GetCilverWS.KEY_SERVICE_URL, this, this, Attributes.Webservices.ServiceCodes.KEY_ORDER_RESEND, OderPlaceModel.class);
            // Caching is off, so the resend response is neither stored in nor read from Volley's
            // cache.
            mRequestCilver.setShouldCache(false);
            mRequestCilver.setParams(mCilverParams);
            // Timeout 30000 ms, up to 3 retries, backoff multiplier 1. Volley adds the current
            // timeout times the multiplier on each retry, so the attempts wait 30000, 60000,
            // 120000 and 240000 ms.
            mRequestCilver.setRetryPolicy(new DefaultRetryPolicy(30000, 3, (float) 1));
            // The progress dialog opens before the request is queued, and both callbacks below
            // close it.
            CommonUtils.showProgressDialog(mContext);
            VollyRequest.getRequestQueue(mContext).add(mRequestCilver);

        } else {
            CommonUtils.Alert("Connect your internet", mContext);
        }
    }

    @Override
    public void onResponseHeaders(Map responseHeaders, int id) {

    }

    @Override
    public void onErrorResponse(VolleyError error, int id) {

        // A failed request only closes the progress dialog, and the user gets no message.
        CommonUtils.closeProgressDialog();

    }

    @Override
    public void onResponse(Object response, int id) {
        // The dialog is closed before the try block so that a failure while handling the response
        // still leaves no progress dialog open.
        CommonUtils.closeProgressDialog();

        try {

            // The id is the service code given when the request was built, and only the resend
            // code is handled.
            switch (id) {

                case Attributes.Webservices.ServiceCodes.KEY_ORDER_RESEND:
                    if (response != null) {
                        final OderPlaceModel mOderPlaceModel = (OderPlaceModel) response;

                        // Success shows a fixed thank-you text, and anything else shows the
                        // server's message. Both dialogs reload the order history on OK.
                        if (mOderPlaceModel.getSuccess().equals(true)) {
                            AlertDialog("Thank You for redeeming your reward. \n Your transaction is successfull. Kindly check your Email for Voucher code and other terms & conditions!", mContext);
                        } else {
                            AlertDialog(mOderPlaceModel.getMessage(), mContext);
                            Log.e("success", "false");
                        }
                    }

                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            // Any exception while casting or reading the response is printed and dropped, so no
            // dialog appears.
            e.printStackTrace();
        }
    }
}
