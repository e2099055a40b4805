/*
 * Binds tutor items to rows showing name, area, fees, board, class and a photo, and narrows the
 * shown tutors by name prefix. The constructor keeps a full copy of the items, and filter refills
 * the adapter's own list from that copy in place before notifying it. Photos load asynchronously
 * through Picasso into each row's image view.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.TutorListModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class TutorListAdapter extends ArrayAdapter<TutorListModel.TutorListResponseModel> {

    private Context mContext;
    /**
     * This is the same list object given to super, so filtering it in place changes the rows the
     * ArrayAdapter reports.
     */
    private ArrayList<TutorListModel.TutorListResponseModel> tutorList;
    private ArrayList<TutorListModel.TutorListResponseModel> allTutors;
    private ViewHolder holder;

    static class ViewHolder {

        public TextView txtTutorName, txtTutorLocation, txtTutorFees, txtTutorBoard, txtTutorClass;
        public ImageView tutorPhoto;
    }

    public TutorListAdapter(Context context, ArrayList<TutorListModel.TutorListResponseModel> mList) {

        super(context, 0, mList);
        mContext = context;
        tutorList = new ArrayList<>();
        tutorList = mList;

        // unfiltered copy used to restore the list in filter()
        allTutors = new ArrayList<>();
        allTutors.addAll(tutorList);

    }

    String url, newURL;

    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.row_tutor_info, null);

            holder = new ViewHolder();

            holder.txtTutorName = (TextView) view.findViewById(R.id.txtTutorName);
            holder.txtTutorLocation = (TextView) view.findViewById(R.id.txtTutorLocation);
            holder.txtTutorFees = (TextView) view.findViewById(R.id.txtTutorFees);

            holder.txtTutorBoard = (TextView) view.findViewById(R.id.txtTutorBoard);
            holder.txtTutorClass = (TextView) view.findViewById(R.id.txtTutorClass);

            holder.tutorPhoto = (ImageView) view.findViewById(R.id.tutorPhoto);

            view.setTag(holder);

        }else {

            holder = (ViewHolder) view.getTag();

        }

        holder.txtTutorName.setText(tutorList.get(position).getTutorName());
        holder.txtTutorLocation.setText(tutorList.get(position).getArea());
        holder.txtTutorBoard.setText(tutorList.get(position).getBoard());
        holder.txtTutorClass.setText(tutorList.get(position).getClassName());

        // A fee of exactly "0" shows "NA". Any other value gets the rupee sign and its unit, so
        // fees "500" with type "Month" shows "₹ 500/Month".
        if (tutorList.get(position).getFees().equals("0")) {

            holder.txtTutorFees.setText("NA");

        } else {

            holder.txtTutorFees.setText("\u20B9 " + tutorList.get(position).getFees() +
                    "/" + tutorList.get(position).getFeesType());

        }

        // A TextView's marquee scrolling runs only while the view is selected, so these are marked
        // selected to let long values scroll if the layout uses marquee ellipsizing.
        holder.txtTutorLocation.setSelected(true);
        holder.txtTutorBoard.setSelected(true);
        holder.txtTutorClass.setSelected(true);

        Log.e("photoURl", String.valueOf(tutorList.get(position).getPhoto()));

        // Picasso scales the photo to 80 by 60 pixels before setting it. Loading into a recycled
        // ImageView replaces the request started for its earlier position, so a late image does
        // not land on the wrong row.
        Picasso.with(mContext)
                .load(tutorList.get(position).getPhoto())
                .resize(80, 60)
                .into(holder.tutorPhoto);

        return view;

    }

    public void filter(String name) {

        String charText = name.toLowerCase(Locale.getDefault());
        tutorList.clear();

        if (charText.length() == 0) {

            tutorList.addAll(allTutors);

        }else {

            for (TutorListModel.TutorListResponseModel tutor : allTutors) {

                // This keeps tutors whose lowercased name starts with the lowercased text, so "ra"
                // keeps "Ravi" but not "Kiran". Empty text skips this loop and restores all
                // tutors.
                if (tutor.getTutorName().toLowerCase(Locale.getDefault()).startsWith(charText)) {

                    tutorList.add(tutor);

                }

            }

        }

        notifyDataSetChanged();

    }

}
