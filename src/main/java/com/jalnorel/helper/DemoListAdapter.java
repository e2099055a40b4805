/*
 * Binds each demo schedule entry to a row and shows one of four states, picked from the entry's
 * status, complete and feedback flags: three proposed time slots (struck through if rejected), an
 * accepted date with a completion toggle, a link to give feedback, or a thank-you label. Turning
 * the toggle on for a demo dated today posts a "Complete" request. callSendFeedbackWS posts a
 * "Feedback" request built from the shared feedback and edtFeedback fields. Both requests report
 * back to this adapter, which closes the progress dialog, then either asks the hosting
 * DemoScheduleActivity to reload the demos or rebinds the rows and shows an alert.
 */
package com.jalnorel.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.R;
import com.jalnorel.ui.DemoScheduleActivity;
import com.jalnorel.ui.TutorRatingActivity;
import com.jalnorel.utils.CommonUtils;
import com.jalnorel.utils.NetworkUtils;
import com.jalnorel.utils.VollyRequest;
import com.jalnorel.webservice.model.DemoScheduleModel;
import com.jalnorel.webservice.model.SignUpModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the success and the error listener of its own Volley requests, so every request
 * built here passes this twice and is told apart by its service code.
 */
public class DemoListAdapter extends ArrayAdapter<DemoScheduleModel.ScheduleResponseModel> implements
        Response.ErrorListener, Response.Listener {
    /**
     * Feedback dialog and its text box: callSendFeedbackWS reads edtFeedback and the feedback
     * branch of onResponse dismisses dialogEnquiry, so both must be set before a feedback request
     * is sent.
     */
    Dialog dialogEnquiry;
    EditText edtFeedback;
    TextView txtYes, txtNo, txtCloseDialog;
    int currentPOS;
    /**
     * Sent as the status parameter of the feedback request, so it must hold the chosen answer
     * before callSendFeedbackWS runs.
     */
    String feedback = "";
    private Context mContext;
    /**
     * Reassigned on every getView call, so after binding it refers to the last bound row;
     * listeners that run later must capture their own copy.
     */
    private ViewHolder holder;
    private ArrayList<DemoScheduleModel.ScheduleResponseModel> schedules;
    private int year;
    private int month;
    private int day;
    /**
     * Today's date with a midnight time, matched by exact string equality against each demo date;
     * it is computed once here, so an adapter kept past midnight still compares against the
     * earlier day.
     */
    String today = "";

    public DemoListAdapter(Context context,
                           ArrayList<DemoScheduleModel.ScheduleResponseModel> schedules) {
        super(context, 0, schedules);
        mContext = context;
        this.schedules = new ArrayList<DemoScheduleModel.ScheduleResponseModel>();
        // schedules ends up as the same list handed to super, so getView reads the very entries
        // the ArrayAdapter counts.
        this.schedules = schedules;
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
        today = dateFormate.format(new Date()) + " 00:00:00";

    }

    /**
     * Rebuilds every visibility, text and listener for the row, because a recycled row still
     * carries the state of whatever entry it showed before.
     */
    @Override
    public View getView(final int pos, View row, ViewGroup parent) {

        // Inflates and looks up the views only when no recycled row is offered; otherwise the
        // holder cached in the row's tag is reused.
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(
                    R.layout.row_demo_list, null);
            holder = new ViewHolder();
            holder.txtTutorName = (TextView) row.findViewById(R.id.txtTutorName);
            holder.txtTutorBoardClass = (TextView) row
                    .findViewById(R.id.txtTutorBoardClass);
            holder.txtSchedule = (TextView) row.findViewById(R.id.txtSchedule);
            holder.txtDemoComplete = (TextView) row
                    .findViewById(R.id.txtDemoComplete);
            holder.txtGiveFeedback = (TextView) row
                    .findViewById(R.id.txtGiveFeedback);
            holder.txtThankyou = (TextView) row.findViewById(R.id.txtThankyou);
            holder.imgAccepted = (ImageView) row.findViewById(R.id.imgAccepted);
            holder.toggleComplete = (ToggleButton) row.findViewById(R.id.toggleComplete);
            holder.llComplete = (LinearLayout) row.findViewById(R.id.llComplete);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.txtTutorName.setText(schedules.get(pos).getTutor());
        holder.txtTutorBoardClass.setText(schedules.get(pos).getBoard() + ", "
                + schedules.get(pos).getClassName() + " - "
                + schedules.get(pos).getSubject());
        // A non-empty status selects accepted ("Yes") or rejected ("No"); any other non-empty
        // value leaves the recycled row's views as they were.
        if (schedules.get(pos).getStatus().length() > 0) {
            if (schedules.get(pos).getStatus().equals("Yes")) {
                // Clears the strikethrough that a recycled row may still carry from a rejected
                // entry.
                holder.txtSchedule
                        .setPaintFlags(holder.txtSchedule.getPaintFlags()
                                & (~Paint.STRIKE_THRU_TEXT_FLAG));
                SimpleDateFormat sdf3 = new SimpleDateFormat(
                        "yyyy-MM-dd hh:mm:ss");
                Date dt = null;
                // If the demo date does not match the pattern, dt stays null and the schedule text
                // is left empty.
                try {
                    dt = sdf3.parse(schedules.get(pos).getDemoDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
                holder.txtSchedule.setText(dt != null ? sdf2.format(dt) : "");
                holder.imgAccepted.setVisibility(View.VISIBLE);
                // Completed and feedback given shows only the thank-you label; completed without
                // feedback shows only the feedback link; any other flag values leave these views
                // as recycled.
                if (schedules.get(pos).getComplete().equals("Yes")) {
                    if (schedules.get(pos).getFeedback().equals("Yes")) {
                        holder.llComplete.setVisibility(View.GONE);
                        holder.txtGiveFeedback.setVisibility(View.GONE);
                        holder.txtThankyou.setVisibility(View.VISIBLE);
                    } else if (schedules.get(pos).getFeedback().equals("No")) {
                        holder.llComplete.setVisibility(View.GONE);
                        holder.txtGiveFeedback.setVisibility(View.VISIBLE);
                        holder.txtThankyou.setVisibility(View.GONE);
                        holder.txtGiveFeedback
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        // Opens the rating screen with type_id "1" and this
                                        // entry's demo id; FLAG_ACTIVITY_NEW_TASK allows the start
                                        // from a context that may not be an activity.
                                        Intent intent = new Intent(mContext, TutorRatingActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("type_id", "1");
                                        intent.putExtra("demo_id", schedules.get(pos).getDemoID());
                                        Log.e("Demo id = ", "" + schedules.get(pos).getDemoID());
                                        mContext.startActivity(intent);
                                    }
                                });
                    }
                } else if (schedules.get(pos).getComplete().equals("No")) {
                    Log.e("dates", schedules.get(pos).getDemoDate() + "..." + today);
                    // The completion toggle appears only when the demo date string equals today
                    // exactly, including the midnight time part.
                    if (schedules.get(pos).getDemoDate().equals(today)) {
                        holder.llComplete.setVisibility(View.VISIBLE);
                        holder.txtGiveFeedback.setVisibility(View.GONE);
                        holder.txtThankyou.setVisibility(View.GONE);
                        // Starts unchecked because the entry is not yet complete.
                        holder.toggleComplete.setChecked(false);
                        // the listener must update this row's views, not the last bound row
                        final ViewHolder rowHolder = holder;
                        holder.toggleComplete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Checking posts the Complete request; the toggle stays on until a
                                // successful reload, or the rebind after an error, binds the row
                                // again.
                                if (buttonView.isChecked()) {
                                    callCompleteDemoWS(schedules.get(pos).getDemoID());
                                    rowHolder.toggleComplete.setChecked(true);
                                } else {
                                    rowHolder.toggleComplete.setChecked(false);
                                    rowHolder.llComplete.setVisibility(View.VISIBLE);
                                    rowHolder.txtGiveFeedback.setVisibility(View.GONE);
                                    rowHolder.txtThankyou.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // Accepted but not complete and not dated today: no action is offered.
                        holder.llComplete.setVisibility(View.GONE);
                        holder.txtGiveFeedback.setVisibility(View.GONE);
                        holder.txtThankyou.setVisibility(View.GONE);
                    }
                }
            } else if (schedules.get(pos).getStatus().equals("No")) {
                // Joins the first three time slots as "date start-end" lines separated by CRLF, so
                // the entry must hold at least three slots or get throws
                // IndexOutOfBoundsException.
                holder.txtSchedule.setText(schedules.get(pos).getTime().get(0)
                        .getDate()
                        + " "
                        + schedules.get(pos).getTime().get(0).getStart()
                        + "-"
                        + schedules.get(pos).getTime().get(0).getEnd()
                        + "\r\n"
                        + schedules.get(pos).getTime().get(1).getDate()
                        + " "
                        + schedules.get(pos).getTime().get(1).getStart()
                        + "-"
                        + schedules.get(pos).getTime().get(1).getEnd()
                        + "\r\n"
                        + schedules.get(pos).getTime().get(2).getDate()
                        + " "
                        + schedules.get(pos).getTime().get(2).getStart()
                        + "-" + schedules.get(pos).getTime().get(2).getEnd());
                // The strikethrough marks these proposed slots as rejected.
                holder.txtSchedule
                        .setPaintFlags(holder.txtSchedule.getPaintFlags()
                                | (Paint.STRIKE_THRU_TEXT_FLAG));
                holder.llComplete.setVisibility(View.GONE);
                holder.txtGiveFeedback.setVisibility(View.GONE);
                holder.txtThankyou.setVisibility(View.GONE);
                holder.imgAccepted.setVisibility(View.GONE);
            }
        } else {
            // Empty status means no answer yet: the same three slots are shown without
            // strikethrough and without actions.
            holder.txtSchedule.setPaintFlags(holder.txtSchedule.getPaintFlags()
                    & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.txtSchedule.setText(schedules.get(pos).getTime().get(0)
                    .getDate()
                    + " "
                    + schedules.get(pos).getTime().get(0).getStart()
                    + "-"
                    + schedules.get(pos).getTime().get(0).getEnd()
                    + "\r\n"
                    + schedules.get(pos).getTime().get(1).getDate()
                    + " "
                    + schedules.get(pos).getTime().get(1).getStart()
                    + "-"
                    + schedules.get(pos).getTime().get(1).getEnd()
                    + "\r\n"
                    + schedules.get(pos).getTime().get(2).getDate()
                    + " "
                    + schedules.get(pos).getTime().get(2).getStart()
                    + "-"
                    + schedules.get(pos).getTime().get(2).getEnd());
            holder.llComplete.setVisibility(View.GONE);
            holder.txtGiveFeedback.setVisibility(View.GONE);
            holder.txtThankyou.setVisibility(View.GONE);
            holder.imgAccepted.setVisibility(View.GONE);
        }

        return row;
    }

    static class ViewHolder {
        public TextView txtTutorName, txtTutorBoardClass, txtSchedule,
                txtDemoComplete, txtThankyou, txtGiveFeedback;
        LinearLayout llComplete;
        public ImageView imgAccepted;
        ToggleButton toggleComplete;
    }

    /**
     * Sends nothing and shows an alert when offline. When online the request is not cached and
     * uses Volley's DefaultRetryPolicy: 30000 ms initial timeout, up to 3 retries, backoff 1.0, so
     * each retry doubles the timeout (30000, 60000, 120000, 240000 ms).
     */
    public void callCompleteDemoWS(String demoID) {
        Log.e("TutorBatchWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.DemoWS.KEY_DEMO_TYPE, "Complete");
        params.put(Attributes.Webservices.DemoWS.KEY_DEMO_DEMO_ID, demoID);
        Log.e("TutorProfileWSParams", params.toString());
        if (NetworkUtils.isOnline(mContext)) {
            EntityRequest<SignUpModel> moDemoReq = new EntityRequest<>(
                    Request.Method.POST, Attributes.Webservices.DemoWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_COMPLETE_DEMO, SignUpModel.class);
            moDemoReq.setShouldCache(false);
            moDemoReq.setParams(params);
            moDemoReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3, 1.0f));
            // The progress dialog opened here is closed by onResponse or onErrorResponse,
            // whichever the queued request reaches.
            CommonUtils.showProgressDialog(mContext);
            VollyRequest.getRequestQueue(mContext).add(moDemoReq);
        } else {
            CommonUtils.Alert("Connect your internet", mContext);
        }

    }

    /**
     * Same transport as callCompleteDemoWS, but tagged with the feedback service code. The
     * feedback text is added only when the box is non-empty, so an empty box sends just type,
     * status and demo id.
     */
    public void callSendFeedbackWS(String demoID) {
        Log.e("TutorBatchWS", "service called");
        Map<String, String> params = new HashMap<String, String>();
        params.put(Attributes.Webservices.DemoWS.KEY_DEMO_TYPE, "Feedback");
        params.put(Attributes.Webservices.DemoWS.KEY_DEMO_STATUS, feedback);
        params.put(Attributes.Webservices.DemoWS.KEY_DEMO_DEMO_ID, demoID);
        if (edtFeedback.getText().toString().length() > 0) {
            params.put(Attributes.Webservices.DemoWS.KEY_DEMO_FEEDBACK, edtFeedback.getText().toString());
        }
        Log.e("TutorProfileWSParams", params.toString());
        if (NetworkUtils.isOnline(mContext)) {
            EntityRequest<SignUpModel> moDemoReq = new EntityRequest<>(
                    Request.Method.POST, Attributes.Webservices.DemoWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_SEND_FEEDBACK, SignUpModel.class);
            moDemoReq.setShouldCache(false);
            moDemoReq.setParams(params);
            moDemoReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                    3, 1.0f));
            CommonUtils.showProgressDialog(mContext);
            VollyRequest.getRequestQueue(mContext).add(moDemoReq);
        } else {
            CommonUtils.Alert("Connect your internet", mContext);
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, int serviceCode) {
        // Closes the dialog first so a failed request never leaves it open.
        CommonUtils.closeProgressDialog();
        // Rebinding resets the complete toggle of rows that are still not complete.
        notifyDataSetChanged();
        CommonUtils.Alert("Request failed, please try again", mContext);
    }

    @Override
    public void onResponse(Object response, int serviceCode) {
        CommonUtils.closeProgressDialog();
        if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_COMPLETE_DEMO) {
            if (response != null) {
                SignUpModel moDemo = (SignUpModel) response;
                ((DemoScheduleActivity) mContext).callGetDemoWS();
            }
        } else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_SEND_FEEDBACK) {
            if (response != null) {
                SignUpModel moDemo = (SignUpModel) response;
                ((DemoScheduleActivity) mContext).callGetDemoWS();
                // Dismissed only after a non-null feedback response, so the dialog stays open on
                // failure or a null body.
                dialogEnquiry.dismiss();
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int serviceCode) {

    }

}
