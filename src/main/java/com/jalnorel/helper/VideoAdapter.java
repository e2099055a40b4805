/*
 * Shows one thumbnail row for each YouTube video id in the list. Each thumbnail address is built
 * from the id and loaded with Picasso, with a local placeholder image shown until it arrives.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.jalnorel.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private ArrayList<String> videoIds;

    private ViewHolder holder;

    static class ViewHolder {

        public NetworkImageView imgVideoThumb;

    }

    public VideoAdapter(Context context, ArrayList<String> mList) {

        super(context, 0, mList);
        mContext = context;
        videoIds = new ArrayList<>();
        videoIds = mList;

    }

    public View getView(final int position, View view, ViewGroup parent) {

        try {

            if (view == null) {

                view = LayoutInflater.from(mContext).inflate(R.layout.row_video, null);

                holder = new ViewHolder();

                holder.imgVideoThumb = (NetworkImageView) view.findViewById(R.id.imgVideoThumb);

                view.setTag(holder);

            } else  {

                holder = (ViewHolder) view.getTag();

            }

            // The id is placed between the fixed prefix and "/0.jpg" unchanged, with no encoding,
            // so the list must hold bare video ids.
            String thumbnailUrl = "https://img.youtube.com/vi/" + videoIds.get(position) + "/0.jpg";

            // The image is set for every row, whether newly inflated or reused.
            Picasso.with(mContext)
                    .load(thumbnailUrl).placeholder(R.mipmap.content_videos)
                    .into(holder.imgVideoThumb);

        } catch (Exception e) { e.printStackTrace(); }

        return view;

    }

}
