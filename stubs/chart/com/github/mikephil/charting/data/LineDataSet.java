// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * A list of entries drawn as one line, with its colour and circles.
 */
public class LineDataSet implements ILineDataSet {

    private final List<Entry> mYVals;
    private int mColor = Color.BLUE;
    private boolean mDrawCircles = true;
    private float mCircleRadius = 8f;
    private int mCircleColor = Color.BLUE;

    public LineDataSet(List<Entry> yVals, String label) {
        // The label names the set in a legend, which this stand-in does not draw.
        mYVals = yVals;
    }

    public void addEntry(Entry entry) {
        mYVals.add(entry);
    }

    public void clear() {
        mYVals.clear();
    }

    @Override
    public int getEntryCount() {
        return mYVals.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    /**
     * This stand-in draws every data set against the right axis, so there is no dependency to keep.
     */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    /**
     * This stand-in draws no value labels, so there is nothing to switch.
     */
    public void setDrawValues(boolean enabled) {
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    /**
     * This stand-in draws circles without holes, so there is nothing to switch.
     */
    public void setDrawCircleHole(boolean enabled) {
    }

    /**
     * This stand-in has no touch selection, so there are no highlight lines to switch.
     */
    public void setDrawHighlightIndicators(boolean enabled) {
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    @Override
    public int getCircleColor() {
        return mCircleColor;
    }
}
