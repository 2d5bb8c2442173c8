// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/**
 * A y axis of the chart: its fixed range, its label values and its grid's colour.
 */
public class YAxis extends ComponentBase {

    /** The axis a data set is drawn against; this stand-in draws against the right one only. */
    public enum AxisDependency {
        RIGHT
    }

    /** Where the labels sit; this stand-in draws them inside the chart only. */
    public enum YAxisLabelPosition {
        INSIDE_CHART
    }

    /** The label values, set by the axis renderer. */
    public float[] mEntries = new float[0];
    public int mEntryCount;
    /** Decimals shown in the labels. */
    public int mDecimals;

    private float mAxisMinimum;
    private float mAxisMaximum;
    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private DashPathEffect mGridDashPathEffect;

    /**
     * This stand-in draws the labels inside the chart only, so there is no position to keep.
     */
    public void setPosition(YAxisLabelPosition position) {
    }

    /**
     * This stand-in takes the range from its fixed bounds only, never from the data, so there is
     * nothing to switch.
     */
    public void setStartAtZero(boolean startAtZero) {
    }

    public void setAxisMinValue(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * The axis line is drawn by the renderer's subclass, which does not read this colour, so it is not kept.
     */
    public void setAxisLineColor(int color) {
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }
}
