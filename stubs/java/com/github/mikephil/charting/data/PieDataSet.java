/*
 * Small working replacement for MPAndroidChart's PieDataSet (old 2.x API, as the app calls it):
 * the slices' values and their colours.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<Entry> mYVals;
    private List<Integer> mColors = new ArrayList<Integer>();
    private float mSelectionShift = 18f;

    /** The label names the set in a legend; this chart draws no legend. */
    public PieDataSet(List<Entry> yVals, String label) {
        mYVals = yVals != null ? yVals : new ArrayList<Entry>();
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    /** Colours are used in slice order and repeat when there are fewer colours than slices. */
    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** How far a highlighted slice moves out; kept, as this chart highlights nothing. */
    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }
}
