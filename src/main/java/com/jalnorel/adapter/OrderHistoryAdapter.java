/*
 * Binds each order-history entry to a row_voucher_history row: request id, date, rupee-prefixed
 * amount, status, card name, order id and formatted expiry, with the status coloured by whether an
 * order id exists. getView reuses recycled rows through a ViewHolder kept in the view's tag and
 * reads every value from orderList by position. As a Response listener its callbacks only close
 * the progress dialog that CommonUtils manages, and AlertDialog offers an OK button that reloads
 * the history through the hosting VoucherHistoryActivity.
 */
package com.jalnorel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnorel.R;
import com.jalnorel.baseactivities.VoucherHistoryActivity;
import com.jalnorel.webservice.model.OrderHistoryModel;
import com.jalnorel.utils.CommonMethods;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderHistoryAdapter extends ArrayAdapter<OrderHistoryModel.OrderHistoryResponseModel> implements
        Response.Listener, Response.ErrorListener {
    private Context mContext;
    private List<OrderHistoryModel.OrderHistoryResponseModel> orderList;
    private ViewHolder holder;
    private static AlertDialog.Builder builder;
    PreferenceUtils pref;
    /**
     * orderList ends up as the caller's list, the same list passed to super, so the count
     * ArrayAdapter reports and the entries getView reads stay in step.
     */
    public OrderHistoryAdapter(Context context, List<OrderHistoryModel.OrderHistoryResponseModel> orderList) {
        super(context, 0, orderList);
        mContext = context;
        this.orderList = new ArrayList<>();
        this.orderList = orderList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        pref=new PreferenceUtils(mContext);
        try {
            // Re-use the existing view, if convertView is null then we need to
            // inflate.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.row_voucher_history, null);
                // A new row has its seven TextViews looked up once and stored as the view's tag,
                // so recycled rows skip findViewById.
                holder = new ViewHolder();
                holder.card_name = (TextView) convertView.findViewById(R.id.card_name);
                holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
                holder.expiry_date = (TextView) convertView.findViewById(R.id.expiry_date);
                holder.amount = (TextView) convertView.findViewById(R.id.amount);
                holder.status=(TextView) convertView.findViewById(R.id.status);
                holder.request_date=(TextView) convertView.findViewById(R.id.request_date);
                holder.request_id=(TextView) convertView.findViewById(R.id.request_id);
                Log.e("pos",position+"");
                convertView.setTag(holder);

            } else {
                // holder is a single field overwritten on each call, so it refers only to the row
                // being bound during this call.
                holder = (ViewHolder) convertView.getTag();
            }
            // A null field is treated like an empty one, so every field of the row is set.
            String STATUS = orderList.get(position).getStatus();
            holder.request_id.setText(orderList.get(position).getRequest_id());
            holder.request_date.setText(orderList.get(position).getDate_created());
            // Amount is the rupee symbol followed by the value, for example "500" gives the symbol
            // then 500; an empty or null amount leaves the symbol alone.
            holder.amount.setText(mContext.getResources().getString(R.string.rupees_symbol)+(TextUtils.isEmpty(orderList.get(position).getAmount())?"":orderList.get(position).getAmount()));
            holder.status.setText(orderList.get(position).getStatus());
            holder.card_name.setText((TextUtils.isEmpty(orderList.get(position).getCard_name()) ? "" : orderList.get(position)
                    .getCard_name()));
            // An empty order id or expiry date shows "-"; a present expiry date goes through
            // CommonMethods.formatdate first.
            holder.order_id.setText((TextUtils.isEmpty(orderList.get(position).getOrder_id()) ? "-" : orderList.get(position)
                    .getOrder_id()));
            holder.expiry_date.setText((TextUtils.isEmpty(orderList.get(position).getExpiry_date()) ? "-" : CommonMethods.formatdate(orderList.get(position).getExpiry_date())));
            // Status colour: with no order id, a status equal to "Request Raised" in any letter
            // case is theme blue and any other status is red; with an order id the colour is
            // theme_color whatever the status.
            if (TextUtils.isEmpty(orderList.get(position).getOrder_id())) {
                if("Request Raised".equalsIgnoreCase(STATUS)){
                holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                }else{
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.Red));
                }
            }
            else{
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                }
            // Selecting these views is what lets a TextView set to marquee ellipsizing scroll text
            // that does not fit.
            holder.card_name.setSelected(true);
            holder.order_id.setSelected(true);
            holder.expiry_date.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    static class ViewHolder {
        public TextView card_name;
        public TextView order_id;
        public TextView expiry_date;
        public TextView amount;
        public TextView status,request_date,request_id;
    }
    /**
     * Shows a cancelable alert whose OK button casts mContext to VoucherHistoryActivity to reload
     * the order history, so the adapter must be built with that activity as its context or the
     * click throws ClassCastException.
     */
    public void AlertDialog(String message, final Context context) {

        builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Learning App").setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ((VoucherHistoryActivity) mContext).callOrderHistoryWS();
                                dialog.dismiss();
                            }
                        }).show();
        // The dialog is already shown at this point, so clearing the static builder does not close
        // it.
        builder = null;
    }
    /**
     * The request code is not read, so any request reporting here just closes the dialog.
     */
    @Override
    public void onErrorResponse(VolleyError error, int request_type) {
        CommonUtils.closeProgressDialog();
    }

    @Override
    public void onResponse(Object response, int request_type) {
        CommonUtils.closeProgressDialog();

    }

    @Override
    public void onResponseHeaders(Map headers, int request_type) {

    }


}
