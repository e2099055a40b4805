/*
 * Turns each bank transfer record into a history row showing request id, amount, dates, bank and
 * account, fee, status and failure reason. getView inflates the row layout once per new row and
 * caches its views in a ViewHolder stored as the row's tag. On every call, including for recycled
 * rows, it fills that holder from the record at the given position. The status string then decides
 * the status colour and which optional sections are shown.
 */
package com.jalnorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.model.BankTransferHistoryModel;
import com.jalnorel.utils.CommonMethods;

import java.util.ArrayList;

public class BankTransferHistoryAdapter extends ArrayAdapter<BankTransferHistoryModel.HistoryResponseModel> {

    /**
     * Shared by all getView calls and overwritten each time, so it only holds the holder of the
     * row currently being bound.
     */
    private ViewHolder holder;
    Context context;
    ArrayList<BankTransferHistoryModel.HistoryResponseModel> history_response;

    public BankTransferHistoryAdapter(Context mContext, ArrayList<BankTransferHistoryModel.HistoryResponseModel> history) {
        // Passing 0 as the layout resource works because getView inflates its own layout and never
        // uses the superclass's default view.
        super(mContext, 0, history);
        context = mContext;
        history_response = history;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // findViewById runs only for a newly inflated row; recycled rows get their holder back
        // from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.row_transfer_history, null);

            holder = new ViewHolder();
            holder.txt_request_id = (TextView) convertView.findViewById(R.id.txt_request_id);
            holder.txt_amount = (TextView) convertView.findViewById(R.id.txt_amount);
            holder.txt_request_date = (TextView) convertView.findViewById(R.id.txt_request_date);
            holder.txt_account_name = (TextView) convertView.findViewById(R.id.txt_account_name);
            holder.txt_transfer_date = (TextView) convertView.findViewById(R.id.txt_transfer_date);
            holder.txt_failure_reason = (TextView) convertView.findViewById(R.id.txt_failure_reason);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_processing_fee = (TextView) convertView.findViewById(R.id.txt_processing_fee);
            holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.ll_transfer_date = (LinearLayout) convertView.findViewById(R.id.ll_transfer_date);
            holder.ll_reason = (LinearLayout) convertView.findViewById(R.id.ll_reason);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each value is prefixed with a space to separate it from the text before it in the row.
        holder.txt_request_id.setText(" " + CommonMethods.CheckNullOrEmpty(history_response.get(position).getRequest_id()));
        holder.txt_amount.setText(" " + context.getResources().getString(R.string.rupees_symbol) + CommonMethods.CheckNullOrEmpty(history_response.get(position).getActual_amount()));
        holder.txt_request_date.setText(" " + CommonMethods.formatdate(history_response.get(position).getRequest_date()));
        holder.tv_bank_name.setText(" " + CommonMethods.CheckNullOrEmpty(history_response.get(position).getBank_name()) + " - " + CommonMethods.CheckNullOrEmpty(history_response.get(position).getAcc_no()));

        // Transfer date and reason are always written, even though their sections may be hidden
        // below depending on status.
        holder.txt_transfer_date.setText(" " + history_response.get(position).getTransfer_date());
        holder.txt_failure_reason.setText(" " + history_response.get(position).getReason());
        holder.txt_status.setText(" " + history_response.get(position).getStatus());
        // Must not be null, because equalsIgnoreCase is called on it below.
        String fetchedStatus = history_response.get(position).getStatus();
        holder.txt_processing_fee.setText(" " + context.getResources().getString(R.string.rupees_symbol) + " " + CommonMethods.CheckNullOrEmpty(history_response.get(position).getProcessing_fee()));

        // Both optional sections are hidden first because rows are recycled: without this reset, a
        // row reused from a Transferred or Cancelled record would keep showing its transfer date
        // or reason.
        holder.ll_transfer_date.setVisibility(View.GONE);
        holder.ll_reason.setVisibility(View.GONE);
        // Matching ignores case, so "TRANSFERRED" also shows the transfer date with the status in
        // theme_blue. "Cancelled" shows the reason in red. Any other status uses theme_color with
        // both sections left hidden.
        if (fetchedStatus.equalsIgnoreCase("Transferred")) {
            holder.ll_transfer_date.setVisibility(View.VISIBLE);
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.theme_blue));
        } else if (fetchedStatus.equalsIgnoreCase("Cancelled")) {
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.Red));
            holder.ll_reason.setVisibility(View.VISIBLE);

        } else {
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.theme_color));
        }


        return convertView;

    }

    /**
     * Holds the row's view references so the lookups happen once per inflated row instead of on
     * every bind.
     */
    static class ViewHolder {
        TextView txt_request_id;
        TextView txt_account_name;
        TextView txt_amount;
        TextView txt_request_date;
        TextView txt_transfer_date;
        TextView txt_processing_fee;
        TextView tv_bank_name;
        TextView txt_failure_reason;
        TextView txt_status;
        LinearLayout ll_transfer_date, ll_reason;

    }
}
