/*
 * Small working replacement for MPAndroidChart's ColorTemplate (old 2.x API, as the app calls
 * it).
 */
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {

    /** The given colours as a list, in order. */
    public static List<Integer> createColors(int[] colors) {
        List<Integer> result = new ArrayList<Integer>();
        for (int color : colors) {
            result.add(color);
        }
        return result;
    }
}
