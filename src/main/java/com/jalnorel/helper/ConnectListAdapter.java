/*
 * Shows tutor connections, one row_connect_list row per entry with the tutor's full name, board
 * and class, and subject. Tapping a row's payment view stores that entry's id as the billing id
 * through PreferenceUtils and then starts BillDetailsActivity. Views are recycled through a
 * ViewHolder kept in the view's tag. The payment view's tag is reset to the row position on every
 * bind, so the one click listener made when a view is inflated always acts on the entry that row
 * now shows.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.ui.BillDetailsActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.TutorConnectModel.TutorConnectResponseModel;

import java.util.ArrayList;

public class ConnectListAdapter extends
		ArrayAdapter<TutorConnectResponseModel> {
	private ArrayList<TutorConnectResponseModel> connectList;
	private ViewHolder holder;
	private Context mContext;
	/**
	 * Created in getView each time a new row is inflated, and read later by the click listeners
	 * when a payment view is tapped.
	 */
	PreferenceUtils pref;
	String start_date = "";
	String end_date = "";
	String due_date = "";

	public ConnectListAdapter(Context context,
			ArrayList<TutorConnectResponseModel> list) {
		super(context, 0, list);
		mContext = context;
		connectList = new ArrayList<TutorConnectResponseModel>();
		connectList = list;
	}

	static class ViewHolder {
		public TextView tut_name;
		public TextView tut_board;
		public TextView tut_sub;
		public TextView pay;
		ImageView prof_pic;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		try {
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.row_connect_list, null);
				holder = new ViewHolder();
				pref = new PreferenceUtils(mContext);
				holder.tut_name = (TextView) view.findViewById(R.id.tutor_name);
				holder.tut_board = (TextView) view
						.findViewById(R.id.tutor_board);
				holder.tut_sub = (TextView) view
						.findViewById(R.id.tutor_subject);
				holder.prof_pic = (ImageView) view.findViewById(R.id.prof_pic);
				holder.pay = (TextView) view.findViewById(R.id.payment);
				holder.pay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								BillDetailsActivity.class);
						// the row may have been recycled, so read the current position from the tag
						int current = (Integer) v.getTag();
						pref.setBillingId(connectList.get(current).getId());
						mContext.startActivity(intent);
					}
				});
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.pay.setTag(pos);
			holder.tut_name.setText(connectList.get(pos).getFirst_name() + " "
					+ connectList.get(pos).getLast_name());
			// A null board or class is shown as empty so the remaining setters still run.
			TutorConnectResponseModel item = connectList.get(pos);
			// For example, board "cbse" with class "x" shows "CBSE X", and a null board with class
			// "x" shows " X".
			holder.tut_board.setText((item.getBoard() == null ? "" : item
					.getBoard().toUpperCase())
					+ " "
					+ (item.getBoard_class() == null ? "" : item
							.getBoard_class().toUpperCase()));
			holder.tut_sub.setText(connectList.get(pos).getSubject());
			"".equalsIgnoreCase(connectList.get(pos).getPhoto());

		} catch (Exception e) {
			// Binding errors are logged through GlobalData with the context's string form, and the
			// view is still returned.
			GlobalData.PrintStackTrace(e, mContext.toString());
		}
		return view;
	}
}
