// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A view that draws line data sets over an x range of labels against the right y axis. The x index
 * runs linearly across the content area; the y values follow the right axis' range.
 */
public class LineChart extends View {

    private static final float LINE_WIDTH = 3f;

    /** Paint of the chart's info text, which this stand-in does not draw. */
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private YAxisRenderer mAxisRendererRight;
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LineData mData;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortHandler.setOffsets(left, top, right, bottom);
        invalidate();
    }

    /**
     * This stand-in draws no description, so there is nothing to keep.
     */
    public void setDescription(String description) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /**
     * The left axis, which this stand-in does not draw.
     */
    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * This stand-in draws no grid background, so there is nothing to switch.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * This stand-in draws no borders, so there is nothing to switch.
     */
    public void setDrawBorders(boolean enabled) {
    }

    public void setRendererRightYAxis(YAxisRenderer renderer) {
        mAxisRendererRight = renderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * This stand-in draws against the right axis only, so its transformer serves every data set.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return mRightAxisTransformer;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float xRange = Math.max(1, mData.getXValCount() - 1);
        mRightAxisTransformer.prepare(0f, xRange, mAxisRight.getAxisMinimum(),
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum());

        mAxisRendererRight.computeAxis(mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());
        mAxisRendererRight.renderGridLines(canvas);
        mAxisRendererRight.renderAxisLine(canvas);

        canvas.save();
        canvas.clipRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        for (ILineDataSet dataSet : mData.getDataSets()) {
            drawDataSet(canvas, dataSet);
        }
        canvas.restore();

        mAxisRendererRight.renderAxisLabels(canvas);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet dataSet) {
        int count = dataSet.getEntryCount();
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry entry = dataSet.getEntryForIndex(i);
            points[i * 2] = entry.getXIndex();
            points[i * 2 + 1] = entry.getVal();
        }
        mRightAxisTransformer.pointValuesToPixel(points);

        Path line = new Path();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                line.moveTo(points[0], points[1]);
            } else {
                line.lineTo(points[i * 2], points[i * 2 + 1]);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(LINE_WIDTH);
        mRenderPaint.setColor(dataSet.getColor());
        canvas.drawPath(line, mRenderPaint);

        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            float x = points[i * 2];
            float y = points[i * 2 + 1];
            if (dataSet.isDrawCirclesEnabled()) {
                mRenderPaint.setColor(dataSet.getCircleColor());
                canvas.drawCircle(x, y, dataSet.getCircleRadius(), mRenderPaint);
            }
        }
    }
}
