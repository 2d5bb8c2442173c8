// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.utils;

/**
 * The chart's size and the content area inside it, left after the offsets at each edge.
 */
public class ViewPortHandler {

    private float mChartWidth;
    private float mChartHeight;
    private float mOffsetLeft;
    private float mOffsetTop;
    private float mOffsetRight;
    private float mOffsetBottom;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void setOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
    }

    public float offsetLeft() {
        return mOffsetLeft;
    }

    public float contentLeft() {
        return mOffsetLeft;
    }

    public float contentRight() {
        return mChartWidth - mOffsetRight;
    }

    public float contentTop() {
        return mOffsetTop;
    }

    public float contentBottom() {
        return mChartHeight - mOffsetBottom;
    }

    public float contentWidth() {
        return contentRight() - contentLeft();
    }

    public float contentHeight() {
        return contentBottom() - contentTop();
    }
}
