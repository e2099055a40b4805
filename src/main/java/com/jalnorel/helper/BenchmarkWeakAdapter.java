/*
 * Lists weak chapters in the row_chapters layout, numbered from 1, showing each entry's chapter
 * name with the lock, free and unlock icons hidden on every bind.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.BenchmarkWeakModel;

import java.util.ArrayList;

/**
 * Keeps the caller's list itself, so getView reads that list's current contents.
 */
public class BenchmarkWeakAdapter extends ArrayAdapter<BenchmarkWeakModel.WeakResponseModel> {

	private Context mContext;
	private ArrayList<BenchmarkWeakModel.WeakResponseModel> chapterList;
	private ViewHolder holder;

	public BenchmarkWeakAdapter(Context context, ArrayList<BenchmarkWeakModel.WeakResponseModel> chapters) {
		super(context, 0, chapters);
		mContext = context;
		chapterList = new ArrayList<BenchmarkWeakModel.WeakResponseModel>();
		chapterList = chapters;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// One-based number: position 0 shows "1".
		int number = position + 1;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			view = layoutInflater.inflate(R.layout.row_chapters, null);
			holder = new ViewHolder();

			holder.txtChapterName = (TextView) view.findViewById(R.id.txtChapterName);
			holder.txtChapterNumber = (TextView) view.findViewById(R.id.txtChapterNumber);
			holder.imgLock = (ImageView) view.findViewById(R.id.imgLock);
			holder.imgFree = (ImageView) view.findViewById(R.id.imgFree);
			holder.imgUnlock = (ImageView) view.findViewById(R.id.imgUnlock);
			// Lets a marquee-ellipsized chapter name scroll; set once per inflated view since a
			// recycled view keeps it.
			holder.txtChapterName.setSelected(true);
			view.setTag(holder);

		}

		else {

			holder = (ViewHolder) view.getTag();
		}

		holder.txtChapterName.setText(chapterList.get(position).getChapterName());
		holder.txtChapterNumber.setText("" + number);
		// The three icons are hidden on every bind, so none of them ever appears in this list.
		holder.imgFree.setVisibility(View.GONE);
		holder.imgLock.setVisibility(View.GONE);
		holder.imgUnlock.setVisibility(View.GONE);

		return view;
	}

	static class ViewHolder {

		public ImageView imgLock, imgFree, imgUnlock;
		public TextView txtChapterName, txtChapterNumber;
	}

}
