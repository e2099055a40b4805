/*
 * Binds doubt questions to rows: the asker's first and last name, the question content rendered
 * from HTML, the reply count with " answers" appended, a 45x45 avatar loaded by Picasso, and the
 * creation date reformatted from "yyyy-MM-dd hh:mm:ss" to "dd MMM yyyy".
 */
package com.jalnorel.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalnorel.R;
import com.jalnorel.webservice.model.DoubtsModel;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DoubtListdapter extends ArrayAdapter<DoubtsModel.DoubtResponseModel> {
	private Context mContext;
	private ViewHolder holder;
	private ArrayList<DoubtsModel.DoubtResponseModel> doubtList;
	public DoubtListdapter(Context context,
			ArrayList<DoubtsModel.DoubtResponseModel> doubts) {
		super(context, 0, doubts);
		mContext = context;
		doubtList = new ArrayList<DoubtsModel.DoubtResponseModel>();
		doubtList = doubts;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "ViewHolder", "NewApi" })
	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		
		// Inflates only when no recycled row is offered; the holder is kept in the row's tag for
		// reuse.
		if (row == null) {
			Log.e("adapter", "1");
			row = LayoutInflater.from(mContext).inflate(R.layout.row_doubt_question,
					null);
			holder = new ViewHolder();
			holder.txtName = (TextView) row.findViewById(R.id.txtName);
			holder.txtDate = (TextView) row.findViewById(R.id.txtDate);
			holder.txtQuestion=(TextView)row.findViewById(R.id.txtQuestion);
			holder.txtNoOfAnswers=(TextView)row.findViewById(R.id.txtNoOfAnswers);
			holder.imgUserPic=(NetworkImageView)row.findViewById(R.id.imgUserPic);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		Log.e("name",doubtList.get(position).getFirstName());
		holder.txtName.setText(doubtList.get(position).getFirstName()+" "+doubtList.get(position).getLastName());
		// The content is HTML, so it is converted to styled text rather than shown with its tags.
		holder.txtQuestion.setText(Html.fromHtml(doubtList.get(position).getContent()));
		// The count is shown as given with " answers" appended, so 1 becomes "1 answers" and 3
		// becomes "3 answers".
		holder.txtNoOfAnswers.setText(doubtList.get(position).getReplyCount()+" answers");
		Picasso.with(mContext)
		.load(doubtList.get(position).getImage())
		.resize(45, 45)
		.into(holder.imgUserPic);
		SimpleDateFormat sdf3=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date dt=null;
		try{
		 // A parse failure leaves dt null, so the row shows an empty date instead of failing.
		 dt=sdf3.parse(doubtList.get(position).getDateCreated());
		}catch(Exception e){
		e.printStackTrace();
		}
		SimpleDateFormat sdf2=new SimpleDateFormat("dd MMM yyyy");
		String date=dt!=null?sdf2.format(dt):"";
		holder.txtDate.setText(date);
		
		return row;
	}
	static class ViewHolder {
		public TextView txtName,txtDate,txtQuestion,txtNoOfAnswers;
		public NetworkImageView imgUserPic;
	}
}
