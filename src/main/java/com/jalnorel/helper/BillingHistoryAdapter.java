/*
 * Fills each row of a bill history list with the bill's date range and one of two buttons chosen
 * by its payment status. getView inflates or recycles a row, rebinds both click listeners, formats
 * the two dates and then toggles the buttons. Either button stores the row's bill id through
 * PreferenceUtils and starts an activity: the details screen for pay, the previous bill screen for
 * view. The started screens get the id from that stored value, not from intent extras.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.ui.BillDetailsActivity;
import com.jalnorel.ui.PreviousBillHistoryActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.BillHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BillingHistoryAdapter extends ArrayAdapter<BillHistoryModel.BillHistoryResponseModel> {

	private Context mContext;
	private ViewHolder holder;

	private ArrayList<BillHistoryModel.BillHistoryResponseModel> billList;

	String start_date= "",end_date= "",due_date= "";
	/**
	 * Created once in the constructor and shared by every row's click listeners.
	 */
	PreferenceUtils pref;

	public BillingHistoryAdapter(Context context,
								 ArrayList<BillHistoryModel.BillHistoryResponseModel> objects) {
		super(context, 0, objects);
		this.mContext = context;
		pref=new PreferenceUtils(mContext);

		billList = new ArrayList<BillHistoryModel.BillHistoryResponseModel>();
		billList = objects;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available. The layout is then inflated and
		// its views are looked up once and kept in a ViewHolder tag; later calls get them back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_bill_history, null);
			holder = new ViewHolder();

			holder.date_schedule = (TextView) convertView.findViewById(R.id.date_schedule);
			holder.pay_btn = (TextView) convertView.findViewById(R.id.pay_bill);
			holder.view_btn = (TextView) convertView.findViewById(R.id.view_bill);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are bound on every call so recycled rows act on their current position
		holder.pay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startIntent = new Intent(BillingHistoryAdapter.this.getContext(), BillDetailsActivity.class);
				// The id is stored before startActivity, so it is already set when the new
				// activity is launched; the intent itself carries no extras.
				pref.setBillingId(billList.get(pos).getId());
				mContext.startActivity(startIntent);
			}
		});

		holder.view_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startIntent = new Intent(BillingHistoryAdapter.this.getContext(), PreviousBillHistoryActivity.class);
				pref.setBillingId(billList.get(pos).getId());
				mContext.startActivity(startIntent);
			}
		});

		// Only the part before the first space is kept, so a value holding a date followed by a
		// time yields just the yyyy-MM-dd date that the formatter below expects.
		String[] startTime = billList.get(pos).getStart_date().toString().split(" ");
		String[] endTime = billList.get(pos).getEnd_date().toString().split(" ");

		try {
			String startDate =GlobalData.dateFormatter(new SimpleDateFormat("yyyy-MM-dd"),new SimpleDateFormat("dd MMM yy"), startTime[0]);
			String endDate =GlobalData.dateFormatter(new SimpleDateFormat("yyyy-MM-dd"),new SimpleDateFormat("dd MMM yy"), endTime[0]);
			holder.date_schedule.setText(startDate + "   to   " + endDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Status matching ignores case: paid shows only the view button, and pending shows only
		// the pay button.
		if(billList.get(pos).getPaid_status().equalsIgnoreCase("paid")){
			holder.pay_btn.setVisibility(View.GONE);
			holder.view_btn.setVisibility(View.VISIBLE);

		}
		else if(billList.get(pos).getPaid_status().equalsIgnoreCase("pending")){

			holder.pay_btn.setVisibility(View.VISIBLE);
			holder.view_btn.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView date_schedule;
		public  TextView pay_btn;
		public  TextView view_btn;


	}
}
