/*
 * Builds one row per tutor engagement, showing board and class, subject, date and time ranges,
 * fees, tutor name, days and photo. Each row's attendance link and, depending on status, its
 * feedback button open other screens, first storing the row id in preferences. Listeners are set
 * again on every bind and capture the row's position, so a recycled view acts for the item it now
 * shows. The whole bind runs in one try, so a failing field is printed and the row is returned as
 * far as it got.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.jalnorel.R;
import com.jalnorel.ui.AttendenceDetails;
import com.jalnorel.ui.TutorRatingActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.MyTutorsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyTutorAdapter extends ArrayAdapter<MyTutorsModel.TutorResponseModel> {

    private Context mContext;
    private ArrayList<MyTutorsModel.TutorResponseModel> tutorList;
    /**
     * Shared between calls and reassigned on each one; listeners read tutorList by pos, not this
     * field.
     */
    private ViewHolder holder;
    PreferenceUtils pref;

    public MyTutorAdapter(Context mContext, ArrayList<MyTutorsModel.TutorResponseModel> tutorList) {
        super(mContext, 0, tutorList);
        this.mContext = mContext;
        this.tutorList = new ArrayList<MyTutorsModel.TutorResponseModel>();
        this.tutorList = tutorList;
    }



    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        try {
            // Recreated on each call; the click handlers reach it through this field when clicked.
            pref = new PreferenceUtils(mContext);

            if (convertView == null) {
                Log.e("pos", pos + "");
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_my_tutor, null);

                holder = new ViewHolder();
                holder.txtTutorBoardClass = (TextView) convertView.findViewById(R.id.txtTutorBoardClass);
                holder.txtTutorSubject = (TextView) convertView.findViewById(R.id.txtTutorSubject);
                holder.txtTutorDate = (TextView) convertView.findViewById(R.id.txtTutorDate);
                holder.txtTutorTime = (TextView) convertView.findViewById(R.id.txtTutorTime);
                holder.txtTutorFees = (TextView) convertView.findViewById(R.id.txtTutorFees);
                holder.txtTutorName = (TextView) convertView.findViewById(R.id.txtTutorName);
                holder.txtTutorDays = (TextView) convertView.findViewById(R.id.txtTutorDays);
                holder.txtViewAttendence = (TextView) convertView.findViewById(R.id.view_attendence);
                holder.txtFeedback = (TextView) convertView.findViewById(R.id.feedback_green);
                holder.txtGreyFeed = (TextView) convertView.findViewById(R.id.feedback_grey);
                holder.imgTutorPhoto = (NetworkImageView) convertView.findViewById(R.id.imgTutorPhoto);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // A null board becomes an empty string. Example: board "cbse" and class "10" give
            // "CBSE, 10".
            holder.txtTutorBoardClass.setText((tutorList.get(pos).getBoard() == null ? "" : tutorList.get(pos).getBoard().toUpperCase()) + ", " + tutorList.get(pos).getClassName());
            holder.txtTutorSubject.setText(tutorList.get(pos).getSubject());

            holder.txtViewAttendence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row id goes both to preferences and, as "rowID", into the intent.
                    pref.setRowId(tutorList.get(pos).getRow_Id());

                    Intent i = new Intent(mContext, AttendenceDetails.class);
                    i.putExtra("rowID", tutorList.get(pos).getRow_Id());
                    mContext.startActivity(i);
                }
            });

            // status decides which feedback button is shown
            if (tutorList.get(pos).getStatus().equalsIgnoreCase("0")) {

                // Status "0" shows only the grey button, which just explains itself in a toast;
                // "1" shows neither, "2" only the green one. Any other value leaves both as the
                // recycled row had them.
                holder.txtFeedback.setVisibility(View.GONE);
                holder.txtGreyFeed.setVisibility(View.VISIBLE);

                holder.txtGreyFeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(mContext, "This will be active after 1 month of successful tutoring", Toast.LENGTH_LONG).show();

                    }
                });

            } else if (tutorList.get(pos).getStatus().equalsIgnoreCase("1")) {

                holder.txtFeedback.setVisibility(View.GONE);
                holder.txtGreyFeed.setVisibility(View.GONE);

            } else if (tutorList.get(pos).getStatus().equalsIgnoreCase("2")) {

                holder.txtFeedback.setVisibility(View.VISIBLE);
                holder.txtGreyFeed.setVisibility(View.GONE);

                holder.txtFeedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same row-id handoff as the attendance link, here under "connect_id" with
                        // "type_id" set to "2".
                        pref.setRowId(tutorList.get(pos).getRow_Id());

                        Intent i = new Intent(mContext, TutorRatingActivity.class);
                        i.putExtra("connect_id", tutorList.get(pos).getRow_Id());
                        i.putExtra("type_id", "2");
                        mContext.startActivity(i);
                    }
                });

            }


            // Hidden only when both dates are empty; one missing date still shows with the dash
            // beside it. Null dates throw and end in the catch below.
            if (tutorList.get(pos).getStartDate().equalsIgnoreCase("") && tutorList.get(pos).getEndDate().equalsIgnoreCase(""))
                holder.txtTutorDate.setVisibility(View.GONE);
            else {
                holder.txtTutorDate.setVisibility(View.VISIBLE);
                holder.txtTutorDate.setText(tutorList.get(pos).getStartDate() + " - " + tutorList.get(pos).getEndDate());
            }

            // Same rule as the dates, joined with " to ".
            if (tutorList.get(pos).getStartTime().equalsIgnoreCase("") && tutorList.get(pos).getEndTime().equalsIgnoreCase(""))
                holder.txtTutorTime.setVisibility(View.GONE);
            else {
                holder.txtTutorTime.setVisibility(View.VISIBLE);
                holder.txtTutorTime.setText(tutorList.get(pos).getStartTime() + " to " + tutorList.get(pos).getEndTime());
            }

            // Example: fees "500" and type "Month" give "500/Month"; empty fees give empty text
            // with no slash.
            if (tutorList.get(pos).getFees().length() > 0)
                holder.txtTutorFees.setText(tutorList.get(pos).getFees() + "/" + tutorList.get(pos).getType());
            else
                holder.txtTutorFees.setText(tutorList.get(pos).getFees());

            holder.txtTutorName.setText(tutorList.get(pos).getTutorName());
            holder.txtTutorDays.setText(tutorList.get(pos).getDays());
            // Selection is what lets a TextView with marquee ellipsizing scroll its text.
            holder.txtTutorDays.setSelected(true);
            // Picasso loads the photo asynchronously, resized to 60 × 60 pixels, into the image
            // view.
            Picasso.with(mContext).load(tutorList.get(pos).getPhoto()).resize(60, 60).into(holder.imgTutorPhoto);
        } catch (Exception e) {
            // Any exception stops the bind here and is only printed; the view is still returned.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Child views of a row, found once on inflation and kept as the row's tag.
     */
    static class ViewHolder {
        public TextView txtTutorBoardClass;
        public TextView txtTutorSubject;
        public TextView txtTutorDate;
        public TextView txtTutorTime;
        public TextView txtTutorFees;
        public TextView txtTutorName;
        public TextView txtTutorDays;
        public TextView txtViewAttendence;
        public TextView txtFeedback;
        public TextView txtGreyFeed;
        public NetworkImageView imgTutorPhoto;

    }
}
