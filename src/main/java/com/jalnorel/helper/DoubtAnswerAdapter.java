/*
 * Binds doubt answers to rows: the responder's name, a web view loading the reply page for the
 * answer's reply id, a "<type> Reply" label, a correct marker, a 45x45 avatar and the post date
 * reformatted to "dd MMM yyyy". Touching the web view stores that reply id through PreferenceUtils
 * and opens ViewAnswerActivity, which starts with no extras, so the id travels only through
 * preferences.
 */
package com.jalnorel.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalnorel.R;
import com.jalnorel.ui.ViewAnswerActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.DoubtAnswerModel;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DoubtAnswerAdapter extends ArrayAdapter<DoubtAnswerModel.AnswerResponseModel>{
	private Context mContext;
	private ViewHolder holder;
	private ArrayList<DoubtAnswerModel.AnswerResponseModel> answerList;
	PreferenceUtils pref;
	public DoubtAnswerAdapter(Context context,
			ArrayList<DoubtAnswerModel.AnswerResponseModel> answers) {
		super(context, 0, answers);
		mContext = context;
		answerList = new ArrayList<DoubtAnswerModel.AnswerResponseModel>();
		answerList = answers;
		pref=new PreferenceUtils(mContext);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "ViewHolder", "NewApi" })
	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		
		// Inflates only when no recycled row is offered; the holder is kept in the row's tag for
		// reuse.
		if (row == null) {
			Log.e("adapter", "1");
			row = LayoutInflater.from(mContext).inflate(R.layout.row_answer,
					null);
			holder = new ViewHolder();
			holder.txtName = (TextView) row.findViewById(R.id.txtName);
			holder.txtDate = (TextView) row.findViewById(R.id.txtDate);
			holder.txtAnswer=(WebView)row.findViewById(R.id.txtAnswer);
			holder.txtAnswerBy=(TextView)row.findViewById(R.id.txtAnswerBy);
			holder.txtCorrect=(TextView)row.findViewById(R.id.txtCorrect);
			holder.imgUserPic=(NetworkImageView)row.findViewById(R.id.imgUserPic);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		Log.e("name",answerList.get(position).getName());
		holder.txtName.setText(answerList.get(position).getName());
		// Each bind reloads the page, built from the entry's reply id, in the row's web view.
		holder.txtAnswer.loadUrl("http://www.studyportal.example/studyzone/?q=Home/DoubtReply&id="+answerList.get(position).getReplyID());
		Log.e("url","http://www.studyportal.example/studyzone/?q=Home/DoubtReply&id="+answerList.get(position).getReplyID());
		holder.txtAnswer.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_DOWN, and the reply id is stored before the activity starts.
				// Returning false leaves the touch to the web view as well.
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					pref.setDoubtID(answerList.get(position).getReplyID());
					Intent intent=new Intent(mContext, ViewAnswerActivity.class);
					mContext.startActivity(intent);
				}
				return false;
			}
		});
		holder.txtAnswerBy.setText(answerList.get(position).getUserType()+" Reply");
		// Both branches set a color, so a recycled row never keeps the previous entry's color:
		// "Expert" is orange and any other type is dark grey.
		if(answerList.get(position).getUserType().equals("Expert")){
			holder.txtAnswerBy.setTextColor(mContext.getResources().getColor(R.color.orange));
		}else{
			holder.txtAnswerBy.setTextColor(mContext.getResources().getColor(R.color.grey_dark));
		}
		// Only the exact string "1" shows the correct marker.
		if(answerList.get(position).getCorrect().equals("1")){
			holder.txtCorrect.setVisibility(View.VISIBLE);
		}else{
			holder.txtCorrect.setVisibility(View.GONE);
		}
		Picasso.with(mContext)
		.load(answerList.get(position).getImage())
		.resize(45, 45)
		.into(holder.imgUserPic);
		// A date that fails to parse leaves dt null and the date text empty.
		SimpleDateFormat sdf3=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date dt=null;
		try{
		 dt=sdf3.parse(answerList.get(position).getDate());
		}catch(Exception e){
		e.printStackTrace();
		}
		SimpleDateFormat sdf2=new SimpleDateFormat("dd MMM yyyy");
		String date=dt!=null?sdf2.format(dt):"";
		holder.txtDate.setText(date);
		
		return row;
	}
	static class ViewHolder {
		public TextView txtName,txtDate,txtAnswerBy,txtCorrect;
		WebView txtAnswer;
		public NetworkImageView imgUserPic;
	}
}
