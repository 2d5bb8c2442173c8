// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Draws a y axis' labels inside the content's right edge. A subclass computes the label values and
 * draws the grid lines and axis line.
 */
public abstract class YAxisRenderer {

    private static final float LABEL_TEXT_SIZE = 24f;
    private static final float LABEL_X_OFFSET = 8f;

    protected final ViewPortHandler mViewPortHandler;
    protected final YAxis mYAxis;
    protected final Transformer mTrans;
    protected final Paint mGridPaint = new Paint();
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mLabelPaint.setTextSize(LABEL_TEXT_SIZE);
    }

    /**
     * Sets the axis' label values for the range min..max.
     */
    public void computeAxis(float min, float max) {
        computeAxisValues(min, max);
    }

    /**
     * Sets the axis' label values (its entries, their count and decimals) for the range min..max.
     */
    protected abstract void computeAxisValues(float min, float max);

    public abstract void renderGridLines(Canvas canvas);

    public abstract void renderAxisLine(Canvas canvas);

    /**
     * Draws each label value right-aligned inside the content's right edge, raised by the axis' y
     * offset above its value's height.
     */
    public void renderAxisLabels(Canvas canvas) {
        mLabelPaint.setColor(mYAxis.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        float x = mViewPortHandler.contentRight() - LABEL_X_OFFSET;
        float[] point = new float[2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            point[1] = mYAxis.mEntries[i];
            mTrans.pointValuesToPixel(point);
            String label = String.format(Locale.US, "%." + mYAxis.mDecimals + "f", mYAxis.mEntries[i]);
            canvas.drawText(label, x, point[1] - mYAxis.getYOffset(), mLabelPaint);
        }
    }
}
