package velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import velrato.android.common.structure.domain.UserSettings;
import velrato.android.common.structure.presentation.progresstracker.graph.model.ProgressEntry;
import velrato.android.virtuagym.injection.ComponentLocator;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.model.HeartRateZone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Chart view showing the measured heart rate together with the heart rate zones.
 */
public class HeartRateGraphView extends LineChart {
    UserSettings mSetting;

    private HeartRateDataSet mHeartRateDataSet;

    public boolean showHighlight = true;

    public HeartRateGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // General view setup:
        setViewPortOffsets(0, 0, 25, 0);
        setBackgroundColor(Color.WHITE);
        setDescription("");
        getLegend().setEnabled(false);
        getXAxis().setEnabled(false);

        // Dataset setup
        setDrawGridBackground(false);
        setDrawBorders(false);
        getAxisRight().setEnabled(true);
        getAxisLeft().setEnabled(false);
        mInfoPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_subhead));
        mInfoPaint.setColor(context.getResources().getColor(R.color.fg_text_secondary));

        // Y-Axis (right) setup
        YAxis yAxis = getAxisRight();
        yAxis.setStartAtZero(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setAxisLineColor(Color.WHITE);
        yAxis.setTextColor(context.getResources().getColor(R.color.fg_text_secondary));
        yAxis.setYOffset(10);
        yAxis.setGridColor(context.getResources().getColor(R.color.divider));
        int maxHeartRate;
        // The layout preview cannot inject dependencies, so it uses the default maximum.
        if (isInEditMode()) {
            maxHeartRate = UserSettings.DEFAULT_MAX_HEART_RATE;
        } else {
            ComponentLocator.forView(this).inject(this);
            maxHeartRate = UserSettings.getMaxHeartRate();
        }
        yAxis.setAxisMinValue(30);
        // The 10 beats of headroom keep the top zone line and its label clear of the chart edge.
        yAxis.setAxisMaxValue(maxHeartRate + 10);

        // Set a custom Y-Axis Renderer (right)
        setRendererRightYAxis(new HeartRateAxisRenderer(getViewPortHandler(), yAxis, getTransformer(YAxis.AxisDependency.RIGHT)));

        // Set up the data
        mHeartRateDataSet = new HeartRateDataSet(new ArrayList<Entry>());
        mHeartRateDataSet.setColor(getLineColor());
        mHeartRateDataSet.addEntry(new Entry(0, 0));
        // This uses a single label and one dummy point at index 0, so the chart has valid data
        // before setProgressData is called.
        setData(new LineData(Arrays.asList("1"), mHeartRateDataSet));
    }

    private int getLineColor() {
        return Color.BLACK;
    }

    public final void setMinHeartRate(float minHeartRate) {
        YAxis yAxis = getAxisRight();
        // The 10 beats below the lowest reading keep the line clear of the bottom edge. The zone
        // list is cut off against this minimum.
        yAxis.setAxisMinValue(minHeartRate - 10);
    }

    public final void setProgressData(List<ProgressEntry> progressEntries) {
        // X-Axis labels
        int count = progressEntries.size();
        int futureOffset = 10; // We add empty entries after the actual data to leave white space on the right
        // If there's a lot of data, let the graph grow by another 10% at a time
        if (count > 300) {
            // For example, 400 entries give 40 padding slots, so 440 labels. At 300 entries or
            // fewer, the padding stays at 10.
            futureOffset = (int) Math.ceil(count * 0.1f);
        }
        count += futureOffset;
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            labels.add(String.valueOf(i));
        }

        addEntries(progressEntries, count);

        // Highlight the last bit of data
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(mHeartRateDataSet);

        if (showHighlight) {
            // When showHighlight is true, progressEntries must not be empty. An empty list gives
            // index -1, and get() then throws.
            int lastIndex = progressEntries.size() - 1;
            ProgressEntry lastProgressEntry = progressEntries.get(lastIndex);
            // The entry's index is the last real data index, so the highlight circle sits on the
            // final measured point and not in the empty padding after it.
            Entry lastHeartRateEntry = new Entry(lastProgressEntry.value, lastIndex);
            HeartRateDataSet highlightHeartRateDataSet = new HeartRateDataSet(Arrays.asList(lastHeartRateEntry));
            highlightHeartRateDataSet.setDrawCircles(true);
            highlightHeartRateDataSet.setCircleRadius(6);
            highlightHeartRateDataSet.setCircleColor(getLineColor());
            dataSets.add(highlightHeartRateDataSet);
        }

        setData(new LineData(labels, dataSets));
        invalidate();
    }

    private void addEntries(List<ProgressEntry> progressEntries, int count) {
        mHeartRateDataSet.clear();

        // This loop runs over count, which includes the padding. For indices past the real data,
        // get() throws and the catch skips them. The padded positions therefore get x labels but
        // no points, which leaves blank space on the right.
        for (int i = 0; i < count; i++) {
            try {
                ProgressEntry entry = progressEntries.get(i);
                mHeartRateDataSet.addEntry(new Entry(entry.value, i));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Data set used to draw the heart rate
     */
    final class HeartRateDataSet extends LineDataSet {

        public HeartRateDataSet(List<Entry> yVals) {
            super(yVals, null);

            setDrawValues(false);
            setDrawCircles(false);
            setDrawCircleHole(false);
            setDrawHighlightIndicators(false);
            setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
    }

    /**
     * Custom renderer for Y-Axis labels (display the heart rate zones by showing the max heart rate for each respective zone)
     */
    final class HeartRateAxisRenderer extends YAxisRenderer {
        public HeartRateAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
            super(viewPortHandler, yAxis, trans);
        }

        @Override
        protected final void computeAxisValues(float min, float max) {
            // Zones are reversed so the highest zone comes first, matching the top-down order of
            // the axis entries. values() returns a new array, so reversing it in place does not
            // change the enum.
            List<HeartRateZone> orderedZones = Arrays.asList(HeartRateZone.values());
            Collections.reverse(orderedZones);

            int maxHr = UserSettings.getMaxHeartRate();
            float minHr = getAxisRight().getAxisMinimum();
            float range = UserSettings.getMaxHeartRate();
            float pcnt = 0f;
            List<Float> entries = new ArrayList<>();

            // Add the max (start) value first to the top
            entries.add((float) maxHr);
            float binSize;
            float newValue;
            for (int i = 0; i < orderedZones.size(); i++) {
                binSize = orderedZones.get(i).getPercentage();
                // Zone boundaries are fractions of the full max heart rate, measured from zero and
                // not from the axis minimum. With a max of 190 and a first zone of 10 percent, the
                // boundary is 190 * (1 - 10/100) = 171.
                newValue = range * (1 - ((pcnt + binSize) / 100.0f));
                pcnt += binSize;

                // Entries stay in descending order: the max first, then each boundary that lies
                // above the axis minimum.
                if (newValue > minHr) {
                    // Add the min value for the current zone
                    entries.add(newValue);
                } else {
                    // Once we hit one that's outside of the visible zone, stop
                    break;
                }
            }

            float[] floatEntries = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                floatEntries[i] = entries.get(i);
            }
            mYAxis.mEntries = floatEntries;
            mYAxis.mEntryCount = floatEntries.length;
            // Zero decimals make the zone labels whole beats per minute.
            mYAxis.mDecimals = 0;
        }

        /**
         * This is left empty on purpose. The separator lines are drawn in renderAxisLine instead.
         */
        @Override
        public final void renderGridLines(Canvas canvas) {
            // We do want to draw the separator between zones, but not all of the AxisRenderer's
            // default grid lines (that's why we override the renderGridLines method).
            // Instead, draw the lines not using renderGridLines(), but in renderAxisLine():
        }

        @Override
        public final void renderAxisLine(Canvas canvas) {

            // Now actually draw the separator lines:
            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());

            Path gridLinePath = new Path();
            int right = getWidth();
            float[] pointO = new float[2];
            for (int i = 0; i < mYAxis.mEntryCount; i++) {
                // Grid line value
                pointO[1] = mYAxis.mEntries[i];

                // Transform values into pixels
                mTrans.pointValuesToPixel(pointO);

                // Lines run from the left content edge to the full view width, so they cross the
                // band margin too.
                gridLinePath.moveTo(mViewPortHandler.offsetLeft(), pointO[1]);
                gridLinePath.lineTo(right, pointO[1]);

                canvas.drawPath(gridLinePath, mGridPaint);

                gridLinePath.reset();
            }

            drawZoneBands(canvas);
        }

        private void drawZoneBands(Canvas canvas) {
            // Now draw the zone bands along the right side of the chart view
            // to get a visual reference for which heart rate zone applies to a respective value:
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);

            List<HeartRateZone> orderedZones = getZones();

            // Starting at the top of the chart, loop through all zones in decreasing order.
            for (int i = 0; i < mYAxis.mEntryCount; i++) {
                int next = i + 1;

                // Break early if we ran out of heart rate zones.
                if (i >= orderedZones.size()) {
                    break;
                }

                // The top most Y coordinate should start at the top of the view. If not, start below the previous band.
                float[] pointTop = new float[]{0, mViewPortHandler.contentTop()};
                // The first band starts at the content top instead of at the max heart rate, so it
                // also covers the headroom above it.
                if (i > 0) {
                    pointTop = new float[]{0, mYAxis.mEntries[i]};
                    // Transform values into pixels
                    mTrans.pointValuesToPixel(pointTop);
                }

                // Similarly, the bottom-most Y coordinate should end at the very bottom of the chart. If not, end above the next band.
                float[] pointBottom = new float[]{0, mViewPortHandler.contentBottom()};
                if (next < mYAxis.mEntryCount) {
                    // Transform Y-Axis entries into pixel values so that we can draw in them.
                    pointBottom = new float[]{0, mYAxis.mEntries[next]};
                    mTrans.pointValuesToPixel(pointBottom);
                }

                paint.setColor(Color.parseColor(orderedZones.get(i).colorHex));

                int right = getWidth();
                // The 25 px band width matches the right viewport offset set in the constructor,
                // so the bands fill that margin outside the plotted data.
                canvas.drawRect(right - 25, pointTop[1], right, pointBottom[1], paint);
            }
        }

        private List<HeartRateZone> getZones() {
            List<HeartRateZone> orderedZones = Arrays.asList(HeartRateZone.values());
            Collections.reverse(orderedZones);

            float minHr = getAxisRight().getAxisMinimum();
            float range = UserSettings.getMaxHeartRate();
            float pcnt = 0f;

            List<HeartRateZone> zones = new ArrayList<>();
            float binSize;
            float newValue;
            for (int i = 0; i < orderedZones.size(); i++) {
                HeartRateZone heartRateZone = orderedZones.get(i);
                binSize = heartRateZone.getPercentage();
                newValue = range * (1 - ((pcnt + binSize) / 100.0f));

                zones.add(heartRateZone);

                pcnt += binSize;
                // Unlike computeAxisValues, this adds the zone that crosses below the minimum
                // before stopping. Band i spans entries[i] to entries[i+1], and the last band
                // reaches the chart bottom, so these two loops must stay in step.
                if (newValue <= minHr) { // Stop after the first zone that reaches below the visible range
                    break;
                }
            }
            return zones;
        }
    }
}
