// Stand-in for the chart library (not served here), written for this project: only what the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import java.util.Locale;

/**
 * A view that draws line data sets over an x range of labels and two y axes. The x index runs
 * linearly across the content area; each data set follows the range of the axis it depends on.
 */
public class LineChart extends View {

    private static final float LINE_WIDTH = 3f;

    /** Paint of the chart's info text (its description, at the bottom right). */
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private final YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    private YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mBorderPaint = new Paint();

    private LineData mData;
    private String mDescription = "";
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setTextAlign(Paint.Align.RIGHT);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortHandler.setOffsets(left, top, right, bottom);
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setRendererRightYAxis(YAxisRenderer renderer) {
        mAxisRendererRight = renderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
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
        prepareAxis(mAxisLeft, mLeftAxisTransformer, xRange);
        prepareAxis(mAxisRight, mRightAxisTransformer, xRange);

        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mGridBackgroundPaint);
        }
        renderAxis(mAxisLeft, mAxisRendererLeft, canvas);
        renderAxis(mAxisRight, mAxisRendererRight, canvas);
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mBorderPaint);
        }

        canvas.save();
        canvas.clipRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        for (ILineDataSet dataSet : mData.getDataSets()) {
            drawDataSet(canvas, dataSet);
        }
        canvas.restore();

        if (mAxisLeft.isEnabled()) {
            mAxisRendererLeft.renderAxisLabels(canvas);
        }
        if (mAxisRight.isEnabled()) {
            mAxisRendererRight.renderAxisLabels(canvas);
        }
        if (!mDescription.isEmpty()) {
            canvas.drawText(mDescription, mViewPortHandler.contentRight() - 10, mViewPortHandler.contentBottom() - 10, mInfoPaint);
        }
    }

    /**
     * Sets the axis' range (from the data sets that depend on it where not fixed) and its transformer.
     */
    private void prepareAxis(YAxis axis, Transformer transformer, float xRange) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet dataSet : mData.getDataSets()) {
            if (dataSet.getAxisDependency() != axis.getAxisDependency()) {
                continue;
            }
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                float val = dataSet.getEntryForIndex(i).getVal();
                min = Math.min(min, val);
                max = Math.max(max, val);
            }
        }
        if (min > max) {
            min = 0f;
            max = 0f;
        }
        axis.calculate(min, max);
        transformer.prepare(0f, xRange, axis.getAxisMinimum(), axis.getAxisMaximum() - axis.getAxisMinimum());
    }

    private void renderAxis(YAxis axis, YAxisRenderer renderer, Canvas canvas) {
        if (!axis.isEnabled()) {
            return;
        }
        renderer.computeAxis(axis.getAxisMinimum(), axis.getAxisMaximum());
        renderer.renderGridLines(canvas);
        renderer.renderAxisLine(canvas);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet dataSet) {
        int count = dataSet.getEntryCount();
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry entry = dataSet.getEntryForIndex(i);
            points[i * 2] = entry.getXIndex();
            points[i * 2 + 1] = entry.getVal();
        }
        getTransformer(dataSet.getAxisDependency()).pointValuesToPixel(points);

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
                if (dataSet.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dataSet.getCircleRadius() / 2, mRenderPaint);
                }
            }
            if (dataSet.isDrawValuesEnabled()) {
                mRenderPaint.setColor(dataSet.getColor());
                canvas.drawText(String.format(Locale.US, "%.0f", dataSet.getEntryForIndex(i).getVal()), x, y - 10, mRenderPaint);
            }
        }
    }
}
