/*
 * Small working replacement for MPAndroidChart's PieChart (old 2.x API, as the app calls it). It
 * draws the slices it is given: each entry's share of the total as an arc in its data set's
 * colour, starting at the rotation angle, with a hole in the hole colour, the values and (when
 * asked) the slice labels, and the description. It has no touch handling, animation or legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public class PieChart extends View {

    private PieData mData;
    private String mDescription = "Description";
    private int mHoleColor = Color.WHITE;
    private boolean mDrawYValues = true;
    private boolean mDrawXValues = true;
    private boolean mDrawCenterText = true;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private Highlight[] mHighlights;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mSlicePaint.setStyle(Paint.Style.FILL);
        mHolePaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(13f * density);
        mValuePaint.setColor(Color.WHITE);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(9f * density);
        mDescPaint.setColor(Color.BLACK);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setDescription(String desc) {
        mDescription = desc != null ? desc : "";
    }

    public void setDrawYValues(boolean enabled) {
        mDrawYValues = enabled;
    }

    public void setValueTextColor(int color) {
        mValuePaint.setColor(color);
    }

    /** This chart has no centre text; the flag is kept. */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** The angle, in degrees clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setDrawXValues(boolean enabled) {
        mDrawXValues = enabled;
    }

    /** This chart is not turned by touch; the flag is kept. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Null clears the highlights. Highlighted slices are not drawn apart. */
    public void highlightValues(Highlight[] highs) {
        mHighlights = highs;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        PieDataSet set = mData != null ? mData.getDataSet() : null;
        float total = 0f;
        if (set != null) {
            for (Entry e : set.getYVals()) {
                total += Math.abs(e.getVal());
            }
        }
        if (total <= 0f) {
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", cx, cy, mValuePaint);
            return;
        }

        float radius = Math.min(width, height) / 2f * 0.9f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
        List<Entry> entries = set.getYVals();
        List<String> labels = mData.getXVals();

        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(mCircleBox, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }

        float holeRadius = radius * 0.5f;
        mHolePaint.setColor(mHoleColor);
        canvas.drawCircle(cx, cy, holeRadius, mHolePaint);

        // Values and labels go in the middle of the ring, at the middle of each slice.
        float textRadius = (radius + holeRadius) / 2f;
        angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) (textRadius * Math.cos(mid));
                float y = cy + (float) (textRadius * Math.sin(mid));
                if (mDrawYValues) {
                    float val = e.getVal();
                    String text = val == Math.round(val) ? String.valueOf(Math.round(val)) : String.valueOf(val);
                    canvas.drawText(text, x, y, mValuePaint);
                    y += mValuePaint.getTextSize();
                }
                int xIndex = e.getXIndex();
                if (mDrawXValues && xIndex >= 0 && xIndex < labels.size()) {
                    canvas.drawText(labels.get(xIndex), x, y, mValuePaint);
                }
            }
            angle += sweep;
        }

        if (mDescription.length() > 0) {
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - 10f,
                    getHeight() - getPaddingBottom() - 10f, mDescPaint);
        }
    }
}
