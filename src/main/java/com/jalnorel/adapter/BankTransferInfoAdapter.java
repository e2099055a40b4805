/*
 * Lists the steps of a bank transfer guide as numbered rows, rendering each step's HTML from the
 * InfoModel at that position. getView reuses recycled rows through a ViewHolder tag. It wraps both
 * the setup and the binding in try blocks that print any exception and still return the row.
 */
package com.jalnorel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.model.GetBankDetailsModel;

import java.util.ArrayList;

public class BankTransferInfoAdapter extends ArrayAdapter<GetBankDetailsModel.InfoModel> {

    private ViewHolder holder;
    private ArrayList<GetBankDetailsModel.InfoModel> manual;
    private Context mContext;

    public BankTransferInfoAdapter(Context context, ArrayList<GetBankDetailsModel.InfoModel> manual) {
        super(context, 0, manual);
        mContext = context;
        this.manual = manual;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.row_reward_manual, null);

                holder = new ViewHolder();

                holder.txtChapterName = (TextView) convertView.findViewById(R.id.txtChapterName);
                holder.position_txt = (TextView) convertView.findViewById(R.id.txt_position);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Html.fromHtml turns the step's markup into styled text, so tags show as formatting
            // rather than as raw characters.
            holder.txtChapterName.setText(Html.fromHtml(manual.get(position).getSteps()));
            // Numbering is one-based: position 0 shows "1".
            holder.position_txt.setText(String.valueOf(position + 1));
            // A TextView must be selected for marquee scrolling to run when its layout uses
            // marquee ellipsizing.
            holder.txtChapterName.setSelected(true);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    static class ViewHolder {

        public TextView txtChapterName;
        public TextView position_txt;
    }
}
