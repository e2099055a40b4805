/*
 * Lists the reward-manual steps, one row_reward_manual row per WalletContentResponse, with the
 * step text rendered from HTML and a 1-based number beside it; recycled rows reuse a ViewHolder
 * kept in the view's tag.
 */
package com.jalnorel.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.WalletBalanceModel;

import java.util.ArrayList;

public class RewardManualAdapter extends ArrayAdapter<WalletBalanceModel.WalletContentResponse> {
	private Context mContext;
	private ArrayList<WalletBalanceModel.WalletContentResponse> manual;
	private ViewHolder holder;


	public RewardManualAdapter(Context context, ArrayList<WalletBalanceModel.WalletContentResponse> manual) {
		super(context, 0, manual);
		mContext = context;
		this.manual = new ArrayList<WalletBalanceModel.WalletContentResponse>();
		this.manual=manual;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are numbered from 1, so position 0 shows "1" and position 4 shows "5".
		int posi=position+1;
		try {
			// Re-use the existing view, if convertView is null then we need to
			// inflate.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.row_reward_manual, null);
				holder = new ViewHolder();
				holder.txtChapterName = (TextView) convertView
						.findViewById(R.id.txtChapterName);
				holder.position_txt= (TextView) convertView
						.findViewById(R.id.txt_position);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getSteps is parsed as HTML, so tags such as <b> appear as styling rather than as
			// text.
			holder.txtChapterName.setText(Html.fromHtml(manual.get(position).getSteps()));
			holder.position_txt.setText(String.valueOf(posi));
			holder.txtChapterName.setSelected(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView txtChapterName,position_txt;

	}

}
