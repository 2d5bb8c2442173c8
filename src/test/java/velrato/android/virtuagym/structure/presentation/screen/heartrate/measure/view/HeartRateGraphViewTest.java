/*
 * Renders the heart-rate graph view into a bitmap and checks its pixels and right-axis labels
 * against positions computed by the x and y helpers. setUp stores a max heart rate of 200 in
 * shared preferences before it builds the view, so every test sees zone boundaries derived from
 * that value. Each test feeds entries and may set a minimum heart rate. It then calls draw, which
 * measures, lays out and paints the view at 500 by 400. Finally it samples the line in the content
 * area and the zone colours in the right-hand strip.
 */
package velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import velrato.android.common.structure.data.preferences.Preferences;
import velrato.android.common.structure.domain.UserSettings;
import velrato.android.common.structure.presentation.progresstracker.graph.model.ProgressEntry;
import velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.model.HeartRateZone;

/**
 * NATIVE graphics mode makes the canvas really paint pixels, which lets getPixel see the line and
 * the zone colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartRateGraphViewTest {

    private static final int WIDTH = 500;
    private static final int HEIGHT = 400;
    // The user's max heart rate 200 puts the zone boundaries at 180, 160, 140 and 120; the axis ends at 210.
    private static final float AXIS_MAX = 210;

    private HeartRateGraphView view;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the max heart rate is already stored when the view is
        // constructed.
        app.getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE).edit()
                .putInt(UserSettings.MAX_HEART_RATE, 200).commit();
        view = new HeartRateGraphView(app, Robolectric.buildAttributeSet().build());
    }

    @Test
    public void drawsTheLineTheLastPointAndTheZonesFromTheUsersMaxHeartRate() {
        List<ProgressEntry> entries = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            entries.add(new ProgressEntry(100 + i));
        }
        view.setProgressData(entries);
        view.setMinHeartRate(70);
        Bitmap bitmap = draw();

        // The right axis lists the max heart rate and then each zone boundary, from top to bottom.
        assertArrayEquals(new float[]{200, 180, 160, 140, 120}, view.getAxisRight().mEntries, 0.01f);
        // The axis is expected to start 10 below the set minimum: 70 gives 60 here, and 155 gives
        // 145 in the next test.
        float min = 60;
        // Entry 5 holds 105. With 30 x labels it lands at column 475 * 5 / 29 = 81 and at row (210
        // - 105) / 150 * 400 = 280.
        assertEquals(Color.BLACK, bitmap.getPixel(x(5, 30), y(105, min)));
        assertEquals(Color.BLACK, bitmap.getPixel(x(19, 30), y(119, min)));
        // 205 lies between the max of 200 and the axis top of 210, so that band belongs to the
        // maximum zone.
        assertBand(bitmap, HeartRateZone.MAXIMUM, y(205, min));
        assertBand(bitmap, HeartRateZone.ANAEROBIC, y(170, min));
        assertBand(bitmap, HeartRateZone.ENDURANCE, y(150, min));
        assertBand(bitmap, HeartRateZone.FAT_BURN, y(130, min));
        assertBand(bitmap, HeartRateZone.WARM_UP, y(90, min));
        // The bottom row is still warm-up, so the lowest zone fills all the way down to the axis
        // minimum.
        assertBand(bitmap, HeartRateZone.WARM_UP, HEIGHT - 1);
    }

    @Test
    public void boundariesBelowTheMinimumAreLeftOutAndTheLastBandReachesTheBottom() {
        List<ProgressEntry> entries = new ArrayList<>();
        entries.add(new ProgressEntry(160));
        entries.add(new ProgressEntry(170));
        view.setProgressData(entries);
        view.setMinHeartRate(155);
        Bitmap bitmap = draw();

        // With a minimum of 155, the boundaries 140 and 120 fall below the axis start of 145 and
        // get no label.
        assertArrayEquals(new float[]{200, 180, 160}, view.getAxisRight().mEntries, 0.01f);
        assertBand(bitmap, HeartRateZone.ENDURANCE, y(150, 145));
        // Endurance is the lowest zone left, so its band reaches the bottom row.
        assertBand(bitmap, HeartRateZone.ENDURANCE, HEIGHT - 1);
    }

    @Test
    public void moreThan300EntriesGrowThePaddingAfterTheData() {
        // 300 entries keep 10 empty slots; 400 get 40, so the last point sits further left.
        assertEquals(x(299, 310) + 6, lastDrawnX(300), 2);
        assertEquals(x(399, 440) + 6, lastDrawnX(400), 2);
    }

    private int lastDrawnX(int count) {
        List<ProgressEntry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            entries.add(new ProgressEntry(100));
        }
        view.setProgressData(entries);
        Bitmap bitmap = draw();
        // Every entry is 100, so the line runs along this row; this expectation assumes an axis
        // minimum of 30 when no minimum is set.
        int row = y(100, 30);
        int last = -1;
        // The scan stops short of the 25 px right-hand strip, where zone colours are drawn rather
        // than the line, so the rightmost black pixel marks the last point.
        for (int x = 0; x < WIDTH - 25; x++) {
            if (bitmap.getPixel(x, row) == Color.BLACK) {
                last = x;
            }
        }
        return last;
    }

    private Bitmap draw() {
        // EXACTLY specs pin the view to the test size, so the helper arithmetic matches the drawn
        // layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Samples the pixel 5 px from the right edge, inside the strip past the content, and compares
     * it with the zone's own colour; the zone name labels any failure.
     */
    private static void assertBand(Bitmap bitmap, HeartRateZone zone, int y) {
        assertEquals(zone.name(), Color.parseColor(zone.colorHex), bitmap.getPixel(WIDTH - 5, y));
    }

    /** The pixel column of x index i among the given number of x labels; the content ends 25 px before the edge. */
    private static int x(int i, int labels) {
        return (int) ((WIDTH - 25) * i / (float) (labels - 1));
    }

    /**
     * Maps a value to a pixel row, with AXIS_MAX at row 0 and axisMin at HEIGHT; the cast
     * truncates toward zero.
     */
    private static int y(float value, float axisMin) {
        return (int) ((AXIS_MAX - value) / (AXIS_MAX - axisMin) * HEIGHT);
    }
}
