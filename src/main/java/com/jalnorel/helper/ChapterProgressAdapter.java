/*
 * Shows per-chapter study progress as three icons, each drawn in color or grey according to a
 * string flag from the row's model. getView inflates or recycles a row, logs the three flags,
 * copies them into public fields and picks a background drawable for each icon. The fields are
 * overwritten on each bind, so after a list pass they hold the flags of the last row bound.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.webservice.model.ChapterProgressModel;

import java.util.ArrayList;

public class ChapterProgressAdapter extends ArrayAdapter<ChapterProgressModel.ChapterProgressResponseModel> {

	private Context mContext;
	private ViewHolder holder;
	private ArrayList<ChapterProgressModel.ChapterProgressResponseModel> chapterList;
	/**
	 * Public and not reset between rows. A null flag from the model reaches equalsIgnoreCase below
	 * and throws.
	 */
	public String nabu,sample,study;

	public ChapterProgressAdapter(Context context, ArrayList<ChapterProgressModel.ChapterProgressResponseModel> objects) {
		super(context, 0, objects);
		this.mContext = context;
		chapterList = new ArrayList<ChapterProgressModel.ChapterProgressResponseModel>();
		chapterList = objects;
	}

	

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_detail_study_progress, null);
			holder.txtChapterName = (TextView) convertView.findViewById(R.id.txtChapterName);
			holder.imgSamplePapers = (ImageView)convertView.findViewById(R.id.imgSamplePapers);
			holder.imgNabuMania = (ImageView)convertView.findViewById(R.id.imgNabuMania);
			holder.imgStudyMaterial = (ImageView)convertView.findViewById(R.id.imgStudyMaterial);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Logged at error level under two tags, once read from the model and once from the copied
		// fields.
		Log.e("StudyProgress", chapterList.get(pos).getNabumania()+"..."+chapterList.get(pos).getSamplePaper()+"..."+chapterList.get(pos).getStudymaterial());
		nabu = chapterList.get(pos).getNabumania();
		sample = chapterList.get(pos).getSamplePaper();
		study = chapterList.get(pos).getStudymaterial();
		Log.e("StudyProgress1", nabu+"..."+sample+"..."+study);

		// Flags are compared ignoring case. The first icon is grey for any value other than
		// "true". The other two icons change only on "true" or "false" and keep their current
		// background for any other value.
		if(nabu.equalsIgnoreCase("true")) {
			holder.imgNabuMania.setBackgroundResource(R.drawable.studyprogress_nabumania_icon);
		} else {
			holder.imgNabuMania.setBackgroundResource(R.drawable.studyprogress_nabumania_icon_grey);
		}

		if(sample.equalsIgnoreCase("true")) {
			holder.imgSamplePapers.setBackgroundResource(R.drawable.studyprogress_samplepapers_icon);
		} else if(sample.equalsIgnoreCase("false")) {
			holder.imgSamplePapers.setBackgroundResource(R.drawable.studyprogress_samplepapers_icon_grey);
		}

		if(study.equalsIgnoreCase("true")) {
			holder.imgStudyMaterial.setBackgroundResource(R.drawable.studyprogress_studymaterial_icon);
		} else if(study.equalsIgnoreCase("false")) {
			holder.imgStudyMaterial.setBackgroundResource(R.drawable.studyprogress_studymaterial_icon_grey);
		}

        holder.txtChapterName.setText(chapterList.get(pos).getChapterName());

        holder.txtChapterName.setSelected(true);


		
		return convertView;
	}

	static class ViewHolder {
		public TextView txtChapterName;
		public ImageView imgSamplePapers;
		public ImageView imgNabuMania;
		public ImageView imgStudyMaterial;


	}
}
