/*
 * Lists quizzes with name, start and end times, and a status button whose label, background and
 * tap action come from three flags on each item. The checks run in a fixed order, and a later
 * match overrides an earlier one. Tapping the button stores the quiz's id and name in the static
 * fields, then starts either the intro screen or the result screen.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.ui.QuizIntroActivity;
import com.jalnorel.ui.QuizResultActivity;
import com.jalnorel.webservice.model.QuizListModel;

import java.util.ArrayList;

public class QuizListAdapter extends ArrayAdapter<QuizListModel.QuizListResponseModel> {

    private Context mContext;
    private ArrayList<QuizListModel.QuizListResponseModel> quizList;
    private ViewHolder holder;
    /**
     * These fields are static, so they hold the last quiz tapped in any instance of this adapter.
     * Each click handler writes both just before starting its activity.
     */
    public static String quiz_id;
    public static String quiz_name;
    StringBuilder start;
    StringBuilder end;

    public QuizListAdapter(Context context, ArrayList<QuizListModel.QuizListResponseModel> quizList) {
        super(context, 0, quizList);

        this.mContext = context;
        this.quizList = new ArrayList<>();
        this.quizList = quizList;

    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup arg2) {
        final View view;

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_quiz_list, null);
            holder = new ViewHolder();
            holder.txtQuizName = (TextView) view.findViewById(R.id.quiz_name);
            holder.txtStatus = (TextView) view.findViewById(R.id.status);
            holder.start_date = (TextView) view.findViewById(R.id.start_date);
            holder.end_date = (TextView) view.findViewById(R.id.end_date);


            view.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }


        // start and end are fields rebuilt on every bind, and each one is used only within this
        // call.
        start = new StringBuilder(quizList.get(pos).getStart_time());
        end = new StringBuilder(quizList.get(pos).getEnd_time());


        holder.txtQuizName.setText(quizList.get(pos).getQuiz_name());
        // Inserts " || " after the first 10 characters, so "AAAAAAAAAABBB" shows as "AAAAAAAAAA ||
        // BBB". A time string shorter than 10 characters throws StringIndexOutOfBoundsException.
        holder.start_date.setText(start.insert(10, " || "));
        holder.end_date.setText(end.insert(10, " || "));

        // The status is reset first because the row may be recycled. An item whose three flags are
        // all "0" shows a blank, transparent status that does nothing when tapped.
        holder.txtStatus.setText("");
        holder.txtStatus.setBackgroundColor(Color.TRANSPARENT);
        holder.txtStatus.setOnClickListener(null);

        /*Condition for unavailable*/
        if (!quizList.get(pos).getDisabled().equals("0")) {
            // Any disabled value other than "0" marks the quiz unavailable, with no click action,
            // and the checks below can still override it.
            holder.txtStatus.setBackgroundColor(Color.parseColor("#7c7c7c"));
            holder.txtStatus.setText("Unavailable");
        }

        /*Condition for Attempt*/
        if (!quizList.get(pos).getAttempt().equals("0")) {
            // The attempt value must parse as an integer, and a non-numeric value throws
            // NumberFormatException. A zero or negative count leaves the earlier state in place.
            if (Integer.parseInt(quizList.get(pos).getAttempt()) > 0) {
                holder.txtStatus.setBackgroundColor(Color.parseColor("#f3c228"));
                holder.txtStatus.setText("View Report");
                holder.txtStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, QuizResultActivity.class);
                        quiz_id = quizList.get(pos).getId();
                        quiz_name = quizList.get(pos).getQuiz_name();
                        mContext.startActivity(i);
                    }
                });
            }
        }


        /*Condition for available*/
        if (!quizList.get(pos).getActive().equals("0")) {
            // Checked last, so it wins: disabled "1", attempt "2" and active "1" give a "Start"
            // button that opens the intro screen rather than the report.
            holder.txtStatus.setBackgroundColor(Color.parseColor("#27ae60"));
            holder.txtStatus.setText("Start");
            holder.txtStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, QuizIntroActivity.class);
                    quiz_id = quizList.get(pos).getId();
                    quiz_name = quizList.get(pos).getQuiz_name();
                    mContext.startActivity(i);
                }
            });
        }


        return view;
    }

    static class ViewHolder {

        public TextView txtQuizName;
        public TextView txtStatus;
        public TextView start_date;
        public TextView end_date;


    }
}
