/*
 * Lists the rules for earning points as numbered rows. It uses the same row layout and ViewHolder
 * pattern as the transfer info list, but reads getRules() from each EarnPointsResponse. Unlike
 * that adapter, exceptions from binding are not caught here.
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
import com.jalnorel.model.EarnPointsModel;

import java.util.ArrayList;

public class EarnPointsRulesAdapter extends ArrayAdapter<EarnPointsModel.EarnPointsResponse> {
    private ViewHolder holder;
    private ArrayList<EarnPointsModel.EarnPointsResponse> manual;
    private Context mContext;

    public EarnPointsRulesAdapter(Context context, ArrayList<EarnPointsModel.EarnPointsResponse> manual) {
        super(context, 0, manual);
        mContext = context;
        this.manual = new ArrayList<>();
        this.manual = manual;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Views are looked up only on first inflation; recycled rows reuse the holder stored in
        // their tag.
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

        // Rules are rendered from HTML, and numbering starts at 1, so the first rule shows "1".
        holder.txtChapterName.setText(Html.fromHtml(manual.get(position).getRules()));
        holder.position_txt.setText(String.valueOf(position + 1));
        // Selecting the text view lets it marquee-scroll if its layout asks for that.
        holder.txtChapterName.setSelected(true);


        return convertView;

    }

    static class ViewHolder {

        public TextView txtChapterName;
        public TextView position_txt;
    }
}
