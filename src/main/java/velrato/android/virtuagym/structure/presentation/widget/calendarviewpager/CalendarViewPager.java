/*
 * A ViewPager that only accepts a CalendarPagerAdapter, opens on its middle (set-date) page, and
 * reports each later page selection to a listener as the date of that page. The suppressSelection
 * flag keeps the adapter's initial jump to the middle from being reported.
 */
package velrato.android.virtuagym.structure.presentation.widget.calendarviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import velrato.android.common.structure.data.time.Timestamp;

public class CalendarViewPager extends ViewPager {

    private OnDateSelectedListener listener;
    /**
     * Starts true so that a page change fired while the first adapter is attached is not passed to
     * the listener.
     */
    private boolean suppressSelection = true;

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter instanceof CalendarPagerAdapter) {
            super.setAdapter(adapter);
            // The jump to the middle page happens while suppression is still on; only after it are
            // user swipes reported.
            setCurrentItem(((CalendarPagerAdapter) adapter).getMiddlePosition());
            suppressSelection = false;
        } else {
            throw new IllegalArgumentException("Should be of type CalendarPagerAdapter");
        }
    }

    public final void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
        OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public final void onPageSelected(int position) {
                if (!suppressSelection) {
                    // Converts the selected position into its date through the adapter, for
                    // example position 501 with DAY span gives the set date plus one day.
                    Timestamp date = ((CalendarPagerAdapter) getAdapter()).getDateAt(position);
                    // Reads the listener field when the page fires, so the most recently set
                    // listener receives the date.
                    CalendarViewPager.this.listener.onDateSelected(date);
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        };
        addOnPageChangeListener(onPageChangeListener);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Timestamp date);
    }
}
