// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A part of the chart, with a text colour and offset.
 */
public abstract class ComponentBase {

    protected int mTextColor = Color.BLACK;
    protected float mYOffset = 5f;

    /**
     * This stand-in draws the right y axis, which the heart rate view keeps on, and no other part,
     * so there is nothing to switch.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }
}
