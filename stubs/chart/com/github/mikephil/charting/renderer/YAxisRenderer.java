// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Computes a y axis' label values and draws its grid lines, axis line and labels.
 */
public class YAxisRenderer {

    private static final int LABEL_COUNT = 6;
    private static final float LABEL_TEXT_SIZE = 24f;
    private static final float LABEL_X_OFFSET = 8f;

    protected final ViewPortHandler mViewPortHandler;
    protected final YAxis mYAxis;
    protected final Transformer mTrans;
    protected final Paint mGridPaint = new Paint();
    protected final Paint mAxisLinePaint = new Paint();
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLabelPaint.setTextSize(LABEL_TEXT_SIZE);
    }

    /**
     * Sets the axis' label values for the range min..max.
     */
    public void computeAxis(float min, float max) {
        computeAxisValues(min, max);
    }

    /**
     * Evenly spaced labels from min to max, with as many decimals as the spacing needs.
     */
    protected void computeAxisValues(float min, float max) {
        float interval = (max - min) / (LABEL_COUNT - 1);
        float[] entries = new float[LABEL_COUNT];
        for (int i = 0; i < LABEL_COUNT; i++) {
            entries[i] = min + i * interval;
        }
        mYAxis.mEntries = entries;
        mYAxis.mEntryCount = LABEL_COUNT;
        mYAxis.mDecimals = interval >= 1f ? 0 : (int) Math.ceil(-Math.log10(interval));
    }

    public void renderGridLines(Canvas canvas) {
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
        float[] point = new float[2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            point[1] = mYAxis.mEntries[i];
            mTrans.pointValuesToPixel(point);
            canvas.drawLine(mViewPortHandler.contentLeft(), point[1], mViewPortHandler.contentRight(), point[1], mGridPaint);
        }
    }

    public void renderAxisLine(Canvas canvas) {
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        float x = isRightAxis() ? mViewPortHandler.contentRight() : mViewPortHandler.contentLeft();
        canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /**
     * Draws each label value beside the axis, raised by the axis' y offset above its value's height.
     */
    public void renderAxisLabels(Canvas canvas) {
        mLabelPaint.setColor(mYAxis.getTextColor());
        boolean inside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        // Inside labels grow into the content, outside ones away from it.
        boolean alignRight = isRightAxis() == inside;
        mLabelPaint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float edge = isRightAxis() ? mViewPortHandler.contentRight() : mViewPortHandler.contentLeft();
        float x = alignRight ? edge - LABEL_X_OFFSET : edge + LABEL_X_OFFSET;
        float[] point = new float[2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            point[1] = mYAxis.mEntries[i];
            mTrans.pointValuesToPixel(point);
            String label = String.format(Locale.US, "%." + mYAxis.mDecimals + "f", mYAxis.mEntries[i]);
            canvas.drawText(label, x, point[1] - mYAxis.getYOffset(), mLabelPaint);
        }
    }

    private boolean isRightAxis() {
        return mYAxis.getAxisDependency() == YAxis.AxisDependency.RIGHT;
    }
}
