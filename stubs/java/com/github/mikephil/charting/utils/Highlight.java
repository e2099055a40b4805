/*
 * Small working replacement for MPAndroidChart's Highlight (old 2.x API): the type of
 * PieChart.highlightValues' argument. The app only passes null, which clears the highlights.
 */
package com.github.mikephil.charting.utils;

public class Highlight {
}
