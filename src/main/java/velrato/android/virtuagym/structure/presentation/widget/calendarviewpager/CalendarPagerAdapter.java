/*
 * Pages fragments over a fixed window of dates centred on one chosen date. Each position maps to
 * that date shifted by the position's distance from the middle, counted in the subclass's span
 * unit. setDate must be called before any page is requested, because getDateAt reads the stored
 * calendar.
 */
package velrato.android.virtuagym.structure.presentation.widget.calendarviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import velrato.android.common.structure.data.time.Timestamp;

import java.util.Calendar;

public abstract class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    private Calendar mCalendar;

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(getDateAt(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so after setDate's notifyDataSetChanged all pages are
        // rebuilt for the new date instead of old fragments being kept.
        return POSITION_NONE;
    }

    protected final int getMiddlePosition() {
        // With 1000 pages this is round(500.0) = 500, the page that shows the set date itself.
        return Math.round(getCount() / 2.0f);
    }

    public final void setDate(Timestamp date) {
        mCalendar = Timestamp.toCalendar(date);
        notifyDataSetChanged();
    }

    public final Timestamp getDateAt(int position) {
        // With a DAY span, position 503 gives +3, so that page shows three days after the set
        // date; position 498 shows three days before.
        int distanceToMiddle = position - getMiddlePosition();

        int units = getSpan().calendarField;
        long setDate = mCalendar.getTimeInMillis();
        mCalendar.add(units, distanceToMiddle);
        // The calendar is shared, so copy its current value.
        long timeInMillis = mCalendar.getTimeInMillis();
        Timestamp dateAfterIncrease = Timestamp.fromMillis(timeInMillis);
        // Puts the set date back so later calls start again from it.
        mCalendar.setTimeInMillis(setDate);

        return dateAfterIncrease;
    }

    public abstract CalendarSpan getSpan();

    public enum CalendarSpan {
        DAY(Calendar.DAY_OF_YEAR), WEEK(Calendar.WEEK_OF_YEAR), MONTH(Calendar.MONTH), YEAR(Calendar.YEAR);

        int calendarField;

        CalendarSpan(int calendarField) {
            this.calendarField = calendarField;
        }
    }

    public abstract Fragment createFragment(Timestamp date);
}
