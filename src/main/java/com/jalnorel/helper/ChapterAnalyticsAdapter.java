/*
 * Renders one list row per chapter analytics record, showing each of three levels either as a
 * percentage or as a lock/unlock icon, plus an overall status badge. getView inflates a row once,
 * caches its views in a ViewHolder stored in the row's tag, and attaches three click listeners
 * that open ChapterDetailAnalyticsActivity with the matching level's exam id. Each bind then picks
 * a layout branch from the free and purchased flags and from which levels have attempts, colours
 * every level by score band, and computes overallScore. It ends by calling updateStatus, which
 * reads the shared holder and overallScore fields, so it must run right after getView sets both.
 */
package com.jalnorel.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.R;
import com.jalnorel.ui.ChapterDetailAnalyticsActivity;
import com.jalnorel.utils.PreferenceUtils;
import com.jalnorel.webservice.model.ChapterAnalyticsModel.ChapAnalyResponseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterAnalyticsAdapter extends ArrayAdapter<ChapAnalyResponseModel> {
    /**
     * Shared across the whole adapter and reassigned on every getView call, so it only ever points
     * at the row being bound; updateStatus depends on that.
     */
    private ViewHolder holder;
    /**
     * Indexed by adapter position both when binding and inside the click listeners, so positions
     * must stay valid for this list.
     */
    private List<ChapAnalyResponseModel> analyticsList;
    private Context mContext;
    /**
     * Rebuilt on every getView call; the click listeners read the user name through whatever
     * instance is current when they fire.
     */
    PreferenceUtils pref;
    /**
     * Set only when a new row is inflated, from that row's level count, and used only for logging.
     */
    int levels;
    /**
     * Written near the end of getView and read by updateStatus; 101 is outside the 0–100 score
     * range so it cannot be confused with a real average.
     */
    float overallScore;

    public ChapterAnalyticsAdapter(Context context, List<ChapAnalyResponseModel> chapterAnaList) {
        super(context, 0, chapterAnaList);
        mContext = context;
        analyticsList = new ArrayList<ChapAnalyResponseModel>();
        // The field ends up referring to the caller's list, the same one handed to the superclass,
        // so changes the caller makes to that list are seen here.
        this.analyticsList = chapterAnaList;

    }

    /**
     * Builds or recycles a row, then binds it fully. Every level lookup uses get(0), get(1) and
     * get(2), so each record must carry at least three levels or binding throws.
     */
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        pref=new PreferenceUtils(mContext);
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.row_chapter_analytics, null);
            holder = new ViewHolder();
            Log.e("pos", ""+pos);
            // Only runs for inflated rows, so recycled rows do not update this count.
            levels=analyticsList.get(pos).getLevels().size();
            Log.e("analyticsNoOfLevels", ""+levels);
            holder.txtChapterName = (TextView) rowView.findViewById(R.id.txtChapterName);
            holder.txtChapterNumber= (TextView)rowView.findViewById(R.id.txtChapterNumber);
            holder.txtLevel1 = (TextView) rowView.findViewById(R.id.txtLevel1);
            holder.txtLevel2 = (TextView) rowView.findViewById(R.id.txtLevel2);
            holder.txtLevel3 = (TextView) rowView.findViewById(R.id.txtLevel3);
            holder.txtStatus=(TextView)rowView.findViewById(R.id.txtStatus);
            holder.imgLevel1 = (ImageView) rowView.findViewById(R.id.imgLevel1);
            holder.imgLevel2 = (ImageView) rowView.findViewById(R.id.imgLevel2);
            holder.imgLevel3 = (ImageView) rowView.findViewById(R.id.imgLevel3);
            holder.imgFree=(ImageView)rowView.findViewById(R.id.imgFree);
            holder.imgFree.setVisibility(View.GONE);
            // Listeners are attached once per inflated row and reused when the row is recycled,
            // which is why they read the position from the view's tag instead of capturing pos.
            holder.txtLevel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the row position is read from the tag so recycled rows open the right chapter
                    int position = (Integer) view.getTag();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("UserName", pref.getUserName());
                        obj.put("Chapter Name", analyticsList.get(position).getChapterName());
                        obj.put("Level", "1");

                    } catch (JSONException e) {
                    }
                    Intent intent=new Intent(mContext, ChapterDetailAnalyticsActivity.class);
                    // Level 1 opens the exam at index 0; the level 2 and level 3 listeners use
                    // indexes 1 and 2, so tap order and list order must match.
                    intent.putExtra("examID",analyticsList.get(position).getLevels().get(0).getExamID());
                    mContext.startActivity(intent);
                }
            });
            holder.txtLevel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("UserName", pref.getUserName());
                        obj.put("Chapter Name", analyticsList.get(position).getChapterName());
                        obj.put("Level", "2");

                    } catch (JSONException e) {
                    }
                    Intent intent=new Intent(mContext, ChapterDetailAnalyticsActivity.class);
                    intent.putExtra("examID",analyticsList.get(position).getLevels().get(1).getExamID());
                    mContext.startActivity(intent);

                }
            });
            holder.txtLevel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("UserName", pref.getUserName());
                        obj.put("Chapter Name", analyticsList.get(position).getChapterName());
                        obj.put("Level", "3");

                    } catch (JSONException e) {
                    }
                    Intent intent=new Intent(mContext, ChapterDetailAnalyticsActivity.class);
                    intent.putExtra("examID",analyticsList.get(position).getLevels().get(2).getExamID());
                    mContext.startActivity(intent);

                }
            });
            // Storing the holder in the row lets the else branch skip all findViewById calls on
            // recycled rows.
            rowView.setTag(holder);
        } else {

            holder = (ViewHolder) rowView.getTag();
        }
        // Tags are reset on every bind, not just on inflate, because a recycled row now shows a
        // different position; without this a tap would open the previous chapter.
        holder.txtLevel1.setTag(pos);
        holder.txtLevel2.setTag(pos);
        holder.txtLevel3.setTag(pos);
        holder.txtChapterName.setText(analyticsList.get(pos).getChapterName());
        // Numbering is 1-based: position 0 shows "1. ".
        holder.txtChapterNumber.setText(pos+1+". ");
        // The free flag is checked first, so the purchased flag only matters for chapters where
        // free is not 1.
        if (analyticsList.get(pos).getFree() == 1) {
            holder.imgFree.setVisibility(View.GONE);
            holder.txtChapterName.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.txtChapterNumber.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.txtChapterName.setSelected(true);
            // The first level with zero attempts decides the layout. If level 1 has none, every
            // percentage is hidden and only level 1 shows as unlocked.
            if (analyticsList.get(pos).getLevels().get(0).getTotalAttempt() == 0) {
                holder.txtLevel1.setVisibility(View.GONE);
                holder.txtLevel2.setVisibility(View.GONE);
                holder.txtLevel3.setVisibility(View.GONE);
                holder.imgLevel1.setVisibility(View.VISIBLE);
                holder.imgLevel2.setVisibility(View.VISIBLE);
                holder.imgLevel3.setVisibility(View.VISIBLE);
                holder.imgLevel1.setBackgroundResource(R.drawable.selectchapter_unlock);
                holder.imgLevel2.setBackgroundResource(R.drawable.selectchapter_lock);
                holder.imgLevel3.setBackgroundResource(R.drawable.selectchapter_lock);

            } else if (analyticsList.get(pos).getLevels().get(1).getTotalAttempt() == 0) {
                holder.txtLevel1.setVisibility(View.VISIBLE);
                holder.txtLevel1.setText(analyticsList.get(pos).getLevels().get(0).getStatus() + "%");
                holder.txtLevel2.setVisibility(View.GONE);
                holder.txtLevel3.setVisibility(View.GONE);
                holder.imgLevel1.setVisibility(View.GONE);
                holder.imgLevel3.setVisibility(View.VISIBLE);
                if (analyticsList.get(pos).getLevels().get(0).getMaxScore() >= 40) {
                    holder.imgLevel2.setVisibility(View.VISIBLE);
                    holder.imgLevel2.setBackgroundResource(R.drawable.selectchapter_unlock);
                } else {
                    holder.imgLevel2.setVisibility(View.VISIBLE);
                    holder.imgLevel2.setBackgroundResource(R.drawable.selectchapter_lock);
                }

                holder.imgLevel3.setBackgroundResource(R.drawable.selectchapter_lock);
            } else if (analyticsList.get(pos).getLevels().get(2).getTotalAttempt() == 0) {
                holder.txtLevel1.setVisibility(View.VISIBLE);
                holder.txtLevel1.setText(analyticsList.get(pos).getLevels().get(0).getStatus() + "%");
                holder.txtLevel2.setVisibility(View.VISIBLE);
                holder.txtLevel2.setText(analyticsList.get(pos).getLevels().get(1).getStatus() + "%");
                holder.txtLevel3.setVisibility(View.GONE);
                holder.imgLevel1.setVisibility(View.GONE);
                holder.imgLevel2.setVisibility(View.GONE);
                if (analyticsList.get(pos).getLevels().get(1).getMaxScore() >= 40) {
                    holder.imgLevel3.setVisibility(View.VISIBLE);
                    holder.imgLevel3.setBackgroundResource(R.drawable.selectchapter_unlock);

                } else {
                    holder.imgLevel3.setVisibility(View.VISIBLE);
                    holder.imgLevel3.setBackgroundResource(R.drawable.selectchapter_lock);
                }

            } else {
                // All three levels attempted, so all percentages are shown and all icons hidden.
                holder.txtLevel1.setVisibility(View.VISIBLE);
                holder.txtLevel1.setText(analyticsList.get(pos).getLevels().get(0).getStatus() + "%");
                holder.txtLevel2.setVisibility(View.VISIBLE);
                holder.txtLevel2.setText(analyticsList.get(pos).getLevels().get(1).getStatus() + "%");
                holder.txtLevel3.setVisibility(View.VISIBLE);
                holder.txtLevel3.setText(analyticsList.get(pos).getLevels().get(2).getStatus() + "%");
                holder.imgLevel1.setVisibility(View.GONE);
                holder.imgLevel2.setVisibility(View.GONE);
                holder.imgLevel3.setVisibility(View.GONE);


            }
        } else if (analyticsList.get(pos).getPurchased() == 0) {
            holder.imgFree.setVisibility(View.GONE);
            holder.txtChapterName.setTextColor(mContext.getResources().getColor(R.color.Black));
            holder.txtChapterNumber.setTextColor(mContext.getResources().getColor(R.color.Black));
            holder.txtChapterName.setSelected(true);
            holder.txtLevel1.setVisibility(View.GONE);
            holder.txtLevel2.setVisibility(View.GONE);
            holder.txtLevel3.setVisibility(View.GONE);
            holder.imgLevel1.setVisibility(View.VISIBLE);
            holder.imgLevel2.setVisibility(View.VISIBLE);
            holder.imgLevel3.setVisibility(View.VISIBLE);
            holder.imgLevel1.setBackgroundResource(R.drawable.selectchapter_lock);
            holder.imgLevel2.setBackgroundResource(R.drawable.selectchapter_lock);
            holder.imgLevel3.setBackgroundResource(R.drawable.selectchapter_lock);
            holder.txtStatus.setText("Status : NA");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#D9D9D9"));
        } else if (analyticsList.get(pos).getPurchased() == 1) {
            holder.imgFree.setVisibility(View.GONE);
            holder.txtChapterName.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.txtChapterNumber.setTextColor(mContext.getResources().getColor(R.color.orange));
            holder.txtChapterName.setSelected(true);
            if (analyticsList.get(pos).getLevels().get(0).getTotalAttempt() == 0) {
                holder.txtLevel1.setVisibility(View.GONE);
                holder.txtLevel2.setVisibility(View.GONE);
                holder.txtLevel3.setVisibility(View.GONE);
                holder.imgLevel1.setVisibility(View.VISIBLE);
                holder.imgLevel2.setVisibility(View.VISIBLE);
                holder.imgLevel3.setVisibility(View.VISIBLE);
                holder.imgLevel1.setBackgroundResource(R.drawable.selectchapter_unlock);
                holder.imgLevel2.setBackgroundResource(R.drawable.selectchapter_lock);
                holder.imgLevel3.setBackgroundResource(R.drawable.selectchapter_lock);

            } else if (analyticsList.get(pos).getLevels().get(1).getTotalAttempt() == 0) {
                holder.txtLevel1.setVisibility(View.VISIBLE);
                holder.txtLevel1.setText(analyticsList.get(pos).getLevels().get(0).getStatus() + "%");
                holder.txtLevel2.setVisibility(View.GONE);
                holder.txtLevel3.setVisibility(View.GONE);
                holder.imgLevel1.setVisibility(View.GONE);
                holder.imgLevel3.setVisibility(View.VISIBLE);
                if (analyticsList.get(pos).getLevels().get(0).getMaxScore() >= 40) {
                    holder.imgLevel2.setVisibility(View.VISIBLE);
                    holder.imgLevel2.setBackgroundResource(R.drawable.selectchapter_unlock);
                } else {
                    holder.imgLevel2.setVisibility(View.VISIBLE);
                    holder.imgLevel2.setBackgroundResource(R.drawable.selectchapter_lock);
                }

                holder.imgLevel3.setBackgroundResource(R.drawable.selectchapter_lock);
            } else if (analyticsList.get(pos).getLevels().get(2).getTotalAttempt() == 0) {
                holder.txtLevel1.setVisibility(View.VISIBLE);
                holder.txtLevel1.setText(analyticsList.get(pos).getLevels().get(0).getStatus() + "%");
                holder.txtLevel2.setVisibility(View.VISIBLE);
                holder.txtLevel2.setText(analyticsList.get(pos).getLevels().get(1).getStatus() + "%");
                holder.txtLevel3.setVisibility(View.GONE);
                holder.imgLevel1.setVisibility(View.GONE);
                holder.imgLevel2.setVisibility(View.GONE);
                if (analyticsList.get(pos).getLevels().get(1).getMaxScore() >= 40) {
                    holder.imgLevel3.setVisibility(View.VISIBLE);
                    holder.imgLevel3.setBackgroundResource(R.drawable.selectchapter_unlock);
                } else {
                    holder.imgLevel3.setVisibility(View.VISIBLE);
                    holder.imgLevel3.setBackgroundResource(R.drawable.selectchapter_lock);
                }

            } else {
                holder.txtLevel1.setVisibility(View.VISIBLE);
                holder.txtLevel1.setText(analyticsList.get(pos).getLevels().get(0).getStatus() + "%");
                holder.txtLevel2.setVisibility(View.VISIBLE);
                holder.txtLevel2.setText(analyticsList.get(pos).getLevels().get(1).getStatus() + "%");
                holder.txtLevel3.setVisibility(View.VISIBLE);
                holder.txtLevel3.setText(analyticsList.get(pos).getLevels().get(2).getStatus() + "%");
                holder.imgLevel1.setVisibility(View.GONE);
                holder.imgLevel2.setVisibility(View.GONE);
                holder.imgLevel3.setVisibility(View.GONE);


            }
        }
        // Score bands are applied to each level's text: [0,40) red, [40,60) orange, [60,80) green,
        // 80 and above blue; e.g. 45 turns orange. A negative status matches none and leaves the
        // previous background. Hidden text views are coloured too.
        if (analyticsList.get(pos).getLevels().get(0).getStatus() >= 0 && analyticsList.get(pos).getLevels().get(0).getStatus() < 40) {
            holder.txtLevel1.setBackgroundResource(R.drawable.custom_textview_red);
        } else if (analyticsList.get(pos).getLevels().get(0).getStatus() >= 40 && analyticsList.get(pos).getLevels().get(0).getStatus() < 60) {
            holder.txtLevel1.setBackgroundResource(R.drawable.custom_textview_orange);
        } else if (analyticsList.get(pos).getLevels().get(0).getStatus() >= 60 && analyticsList.get(pos).getLevels().get(0).getStatus() < 80) {
            holder.txtLevel1.setBackgroundResource(R.drawable.custom_textview_green);
        } else if (analyticsList.get(pos).getLevels().get(0).getStatus() >= 80) {
            holder.txtLevel1.setBackgroundResource(R.drawable.custom_textview_blue);
        }
        // Same bands as above, applied to level 2's status.
        if (analyticsList.get(pos).getLevels().get(1).getStatus() >= 0 && analyticsList.get(pos).getLevels().get(1).getStatus() < 40) {
            holder.txtLevel2.setBackgroundResource(R.drawable.custom_textview_red);
        } else if (analyticsList.get(pos).getLevels().get(1).getStatus() >= 40 && analyticsList.get(pos).getLevels().get(1).getStatus() < 60) {
            holder.txtLevel2.setBackgroundResource(R.drawable.custom_textview_orange);
        } else if (analyticsList.get(pos).getLevels().get(1).getStatus() >= 60 && analyticsList.get(pos).getLevels().get(1).getStatus() < 80) {
            holder.txtLevel2.setBackgroundResource(R.drawable.custom_textview_green);
        } else if (analyticsList.get(pos).getLevels().get(1).getStatus() >= 80) {
            holder.txtLevel2.setBackgroundResource(R.drawable.custom_textview_blue);
        }
        // Same bands as above, applied to level 3's status.
        if (analyticsList.get(pos).getLevels().get(2).getStatus() >= 0 && analyticsList.get(pos).getLevels().get(2).getStatus() < 40) {
            holder.txtLevel3.setBackgroundResource(R.drawable.custom_textview_red);
        } else if (analyticsList.get(pos).getLevels().get(2).getStatus() >= 40 && analyticsList.get(pos).getLevels().get(2).getStatus() < 60) {
            holder.txtLevel3.setBackgroundResource(R.drawable.custom_textview_orange);
        } else if (analyticsList.get(pos).getLevels().get(2).getStatus() >= 60 && analyticsList.get(pos).getLevels().get(2).getStatus() < 80) {
            holder.txtLevel3.setBackgroundResource(R.drawable.custom_textview_green);
        } else if (analyticsList.get(pos).getLevels().get(2).getStatus() >= 80) {
            holder.txtLevel3.setBackgroundResource(R.drawable.custom_textview_blue);
        }
        // The highest attempted level sets how many statuses are averaged. With level 3 attempted
        // and statuses 30, 50 and 70, the result is 150 / 3 = 50, which updateStatus shows as
        // Average.
        if (analyticsList.get(pos).getLevels().get(2).getTotalAttempt()>0) {
            overallScore=(analyticsList.get(pos).getLevels().get(0).getStatus()+analyticsList.get(pos).getLevels().get(1).getStatus()+analyticsList.get(pos).getLevels().get(2).getStatus())/3;
            Log.e("overallScore2",""+overallScore);
        }else if (analyticsList.get(pos).getLevels().get(1).getTotalAttempt() > 0) {
            overallScore=(analyticsList.get(pos).getLevels().get(0).getStatus()+analyticsList.get(pos).getLevels().get(1).getStatus())/2;
            Log.e("overallScore1",""+overallScore);
        } else if (analyticsList.get(pos).getLevels().get(0).getTotalAttempt() > 0) {
            overallScore=(analyticsList.get(pos).getLevels().get(0).getStatus());
            Log.e("overallScore0",""+overallScore);
        }
        else
        {
            // 101 marks a chapter without any attempt
            overallScore=(101);

        }
        // Must come after overallScore is set and while holder still refers to this row, because
        // updateStatus reads both fields rather than taking arguments.
        updateStatus();


        return rowView;
    }

    /**
     * Caches one row's child views so rebinding a recycled row needs no lookups; it is stored as
     * the row view's tag.
     */
    static class ViewHolder {
        public TextView txtChapterName,txtLevel1, txtLevel2, txtLevel3,txtChapterNumber,txtStatus;
        public ImageView imgLevel1, imgLevel2, imgLevel3,imgFree;
    }
    /**
     * Maps overallScore onto a status label and background, using the same bands as the level
     * colours, with 101 giving a grey NA badge. Any other value, such as a negative score or one
     * between 100 and 101, matches no branch and leaves the badge as it was.
     */
    public void updateStatus() {


        if (overallScore >= 0 && overallScore < 40) {
          holder.txtStatus.setText("Status : Poor");
            holder.txtStatus.setBackgroundResource(R.drawable.custom_textview_red);
        } else if (overallScore >= 40 && overallScore < 60) {
            holder.txtStatus.setText("Status : Average");
            holder.txtStatus.setBackgroundResource(R.drawable.custom_textview_orange);
        } else if (overallScore >= 60 && overallScore < 80) {
            holder.txtStatus.setText("Status : Good");
            holder.txtStatus.setBackgroundResource(R.drawable.custom_textview_green);
        } else if (overallScore >= 80 && overallScore <= 100) {
            holder.txtStatus.setText("Status : Excellent");
            holder.txtStatus.setBackgroundResource(R.drawable.custom_textview_blue);
        } else if (overallScore == 101) {
            holder.txtStatus.setText("Status : NA");
            holder.txtStatus.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }

    }
}
