// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.data;

/**
 * One point of a data set: a value at an x index.
 */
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
