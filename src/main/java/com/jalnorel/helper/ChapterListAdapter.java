/*
 * Lists chapters numbered from one and marks each with one of three icons chosen by its paid
 * status: free, unlocked or locked. getView inflates or recycles a row through a ViewHolder, then
 * sets the name, the number and the icon visibility.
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
import com.jalnorel.webservice.model.GetChapterModel;

import java.util.ArrayList;

public class ChapterListAdapter extends ArrayAdapter<GetChapterModel.ChapterResponseModel> {

	private Context mContext;
	private ViewHolder holder;
	private ArrayList<GetChapterModel.ChapterResponseModel> chapterList;

	public ChapterListAdapter(Context context, ArrayList<GetChapterModel.ChapterResponseModel> objects) {
		super(context, 0, objects);
		this.mContext = context;
		chapterList = new ArrayList<GetChapterModel.ChapterResponseModel>();
		chapterList = objects;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		int chapternumber = pos+1;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_chapters, null);
			holder = new ViewHolder();
			
			holder.txtChapterName = (TextView) convertView.findViewById(R.id.txtChapterName);
			holder.txtChapterNumber = (TextView) convertView.findViewById(R.id.txtChapterNumber);
			holder.imgLock = (ImageView)convertView.findViewById(R.id.imgLock);
			holder.imgFree = (ImageView)convertView.findViewById(R.id.imgFree);
			// The free icon is hidden once at inflation; the status branches below set its
			// visibility again on each bind.
			holder.imgFree.setVisibility(View.GONE);
			holder.imgUnlock = (ImageView)convertView.findViewById(R.id.imgUnlock);


			// Selected state is set once per inflated view and stays when the view is recycled;
			// TextView marquee scrolling depends on it.
			holder.txtChapterName.setSelected(true);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtChapterName.setText(chapterList.get(pos).getChapterName());
		holder.txtChapterNumber.setText(""+chapternumber);

		// All three checks ignore case. "free" shows the free icon, "true" the unlock icon and
		// "false" the lock icon, and each hides the other two with GONE. Any other value changes
		// no icon.
		if(chapterList.get(pos).getPaid().equalsIgnoreCase("free")) {
			holder.imgFree.setVisibility(View.VISIBLE);
			holder.imgLock.setVisibility(View.GONE);
			holder.imgUnlock.setVisibility(View.GONE);

		} else if(chapterList.get(pos).getPaid().equalsIgnoreCase("true")){

			holder.imgFree.setVisibility(View.GONE);
			holder.imgLock.setVisibility(View.GONE);
			holder.imgUnlock.setVisibility(View.VISIBLE);

		} else if(chapterList.get(pos).getPaid().equalsIgnoreCase("false")){
			holder.imgFree.setVisibility(View.GONE);
			holder.imgLock.setVisibility(View.VISIBLE);
			holder.imgUnlock.setVisibility(View.GONE);
		}


		return convertView;
	}

	static class ViewHolder {
		public TextView txtChapterName;
		public TextView txtChapterNumber;
		public ImageView imgLock;
		public ImageView imgFree;
		public ImageView imgUnlock;

	}
}
