/*
 * Lists chapters for a filter. Each row shows the chapter's number counted from one and a lock
 * icon when its paid flag is "false", and the selected row is highlighted in yellow.
 * setSelectedIndex stores the position and calls notifyDataSetChanged so every visible row is
 * rebound against it.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.GetChapterModel;

import java.util.ArrayList;
import java.util.List;

public class ChapterFilterAdapter extends ArrayAdapter<GetChapterModel.ChapterResponseModel> {

	private Context mContext;
	private ViewHolder holder;
	/**
	 * Starts at 0, so the first chapter is highlighted until setSelectedIndex is called; -1 clears
	 * the highlight.
	 */
	private int selectedIndex;
	private int selectedColor = Color.parseColor("#f3c228");
	private List<GetChapterModel.ChapterResponseModel> chapterList;

	public ChapterFilterAdapter(Context context, List<GetChapterModel.ChapterResponseModel> objects) {
		super(context, 0, objects);
		this.mContext = context;
		chapterList = new ArrayList<GetChapterModel.ChapterResponseModel>();
		chapterList = objects;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Position 0 shows as chapter 1, and position 4 as chapter 5.
		int chapternumber = pos+1;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_chapters, null);
			holder = new ViewHolder();
			
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtChapterName);
			holder.txtChapterNumber = (TextView) convertView.findViewById(R.id.txtChapterNumber);
			holder.imgLock = (ImageView)convertView.findViewById(R.id.imgLock);
			holder.llLayout = (LinearLayout) convertView.findViewById(R.id.llLayout);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtTitle.setText(chapterList.get(pos).getChapterName());
		// Puts the title in the selected state, which TextView marquee scrolling requires.
		holder.txtTitle.setSelected(true);
		holder.txtChapterNumber.setText(""+chapternumber);

		// The match is exact and case-sensitive: only "false" shows the lock, and any other value,
		// including "False", hides it with INVISIBLE. A null paid value throws.
		if(chapterList.get(pos).getPaid().equals("false")) {
			holder.imgLock.setVisibility(View.VISIBLE);
		} else {
			holder.imgLock.setVisibility(View.INVISIBLE);
		}

		if(selectedIndex!=-1 && pos == selectedIndex){
			holder.llLayout.setBackgroundColor(selectedColor);
			holder.txtTitle.setBackgroundColor(selectedColor);
		}
		else{
			holder.llLayout.setBackgroundColor(Color.WHITE);
			holder.txtTitle.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView txtTitle;
		public TextView txtChapterNumber;
		public ImageView imgLock;
		public LinearLayout llLayout;
	}
}
