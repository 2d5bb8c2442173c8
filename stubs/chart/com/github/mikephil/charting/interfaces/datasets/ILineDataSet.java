// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * What the chart reads from a data set to draw it as a line.
 */
public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor();
}
