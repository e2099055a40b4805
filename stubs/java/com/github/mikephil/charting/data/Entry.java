/*
 * Small working replacement for MPAndroidChart's Entry (old 2.x API, as the app calls it): one
 * value at an x-index (for a pie chart, one slice tied to the label at that index).
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
