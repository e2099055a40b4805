/*
 * Builds leaderboard rows showing rank, full name and score for each entry. The row whose id
 * equals the user id stored in preferences gets a highlight colour, and every other row is white.
 * Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.LeaderBoardModel;

import java.util.ArrayList;

public class LeaderBoardAdapter extends ArrayAdapter<LeaderBoardModel.LeaderResponseModel> {

    private Context mContext;
    private ArrayList<LeaderBoardModel.LeaderResponseModel> leaderList;
    PreferenceUtils pref;

    public LeaderBoardAdapter(Context mContext, ArrayList<LeaderBoardModel.LeaderResponseModel> leaderList) {
        super(mContext, 0, leaderList);
        this.mContext = mContext;
        this.leaderList = new ArrayList<LeaderBoardModel.LeaderResponseModel>();
        this.leaderList = leaderList;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh PreferenceUtils is made on each call and read for the current user's id.
        pref= new PreferenceUtils(mContext);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_leaderboard, null);

            holder = new ViewHolder();
            holder.txtRank = (TextView) convertView.findViewById(R.id.txtRank);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtScore = (TextView) convertView.findViewById(R.id.txtScore);
            holder.llRowLeader = (LinearLayout) convertView.findViewById(R.id.llRowLeader);

            convertView.setTag(holder);

        } else {
            // Recycled row: reuse its cached child views.
            holder = (ViewHolder) convertView.getTag();
        }

        // highlight the current user's row
        if (leaderList.get(position).getId().equals(pref.getUserId())) {
            holder.llRowLeader.setBackgroundColor(new Color().rgb(243, 194, 40));
        } else {
            holder.llRowLeader.setBackgroundColor(new Color().rgb(255, 255, 255));
        }

        holder.txtRank.setText(leaderList.get(position).getRank());
        // Full name is first and last name joined by one space.
        holder.txtName.setText(leaderList.get(position).getFirstName() + " " + leaderList.get(position).getLastName());
        holder.txtScore.setText(leaderList.get(position).getAverage());

        return convertView;
    }

    /**
     * Child views of one row, cached so findViewById runs only on inflation.
     */
    static class ViewHolder {
        public TextView txtRank;
        public TextView txtPoints;
        public TextView txtName;
        public TextView txtScore;
        public LinearLayout llRowLeader;
    }
}
