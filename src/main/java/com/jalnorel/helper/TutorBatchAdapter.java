/*
 * Shows batch items as rows with board, class and subject, plus a status text that acts as a
 * button. Tapping it opens the demo-setting screen with the item's id when the status is exactly
 * "FREE Demo". Any other status shows a short notice that the demo was already requested.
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

import com.jalnorel.R;
import com.jalnorel.ui.TutorSetDemoActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.TutorBatchModel;

import java.util.ArrayList;

public class TutorBatchAdapter extends ArrayAdapter<TutorBatchModel.ConnectResponseModel> {

    private Context mContext;
    /**
     * This is the same list handed to super, so positions given to getView index it directly.
     */
    private ArrayList<TutorBatchModel.ConnectResponseModel> batchList;

    private ViewHolder holder;

    static class ViewHolder {

        public TextView txtTutorBoard, txtTutorClass, txtTutorSubject;

        public TextView btnConnect;

    }

    public TutorBatchAdapter(Context context, ArrayList<TutorBatchModel.ConnectResponseModel> mList) {

        super(context, 0, mList);
        mContext = context;
        batchList = new ArrayList<>();
        batchList = mList;

    }

    PreferenceUtils pref;

    public View getView(final int pos, View view, ViewGroup parent) {

        pref = new PreferenceUtils(mContext);

        if (view == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.row_tutor_connect, null);

            holder = new ViewHolder();

            holder.txtTutorBoard = (TextView) view.findViewById(R.id.txtTutorBoard);
            holder.txtTutorClass = (TextView) view.findViewById(R.id.txtTutorClass);
            holder.txtTutorSubject = (TextView) view.findViewById(R.id.txtTutorSubject);

            holder.btnConnect = (TextView) view.findViewById(R.id.btnConnect);


            view.setTag(holder);

        }else {

            holder = (ViewHolder) view.getTag();

        }

        holder.txtTutorBoard.setText(batchList.get(pos).getBoard());
        holder.txtTutorClass.setText(batchList.get(pos).getClassID());
        holder.txtTutorSubject.setText(batchList.get(pos).getSubject());

        // The status string doubles as the button label, so the text the user taps is the same
        // value the click handler compares.
        holder.btnConnect.setText(batchList.get(pos).getStatus());
        Log.e("status", batchList.get(pos).getStatus());
        // A new listener is set on every bind, because a recycled row must act on its current
        // position, not the one it was first built for.
        holder.btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comparison is exact and case-sensitive, so any other label, including a
                // differently cased one, falls through to the toast.
                if (batchList.get(pos).getStatus().equals("FREE Demo")) {

                    Intent intent = new Intent(mContext, TutorSetDemoActivity.class);
                    // The item's id goes under the "demoID" extra key, which the started activity
                    // must read by that same name.
                    intent.putExtra("demoID", batchList.get(pos).getId());
                    mContext.startActivity(intent);

                } else {

                    Toast.makeText(mContext, "Demo already requested", Toast.LENGTH_SHORT).show();

                }

            }
        });

        return view;

    }

}
