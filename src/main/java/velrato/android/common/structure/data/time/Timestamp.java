/*
 * Immutable wrapper around epoch milliseconds. Ordering, equality and hashing all use that one
 * value, and calendar questions go through a Calendar in the device's default time zone.
 */
package velrato.android.common.structure.data.time;

import java.util.Calendar;
import java.util.Date;

/**
 * A point in time, in milliseconds since the epoch.
 */
public final class Timestamp implements Comparable<Timestamp> {

    private final long millis;

    private Timestamp(long millis) {
        this.millis = millis;
    }

    public static Timestamp fromMillis(long millis) {
        return new Timestamp(millis);
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * Each call builds a new Calendar, so callers may change the result freely.
     */
    public static Calendar toCalendar(Timestamp timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp.millis);
        return calendar;
    }

    public long millis() {
        return millis;
    }

    public Date getDate() {
        return new Date(millis);
    }

    /**
     * Whether both fall on the same calendar day in the device's time zone.
     */
    public boolean isSameDay(Timestamp other) {
        Calendar mine = toCalendar(this);
        Calendar theirs = toCalendar(other);
        // Day of year repeats every year, so the year is compared too. Two instants an hour apart
        // on either side of local midnight get different day numbers, so the result is false.
        return mine.get(Calendar.YEAR) == theirs.get(Calendar.YEAR)
                && mine.get(Calendar.DAY_OF_YEAR) == theirs.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int compareTo(Timestamp other) {
        return Long.compare(millis, other.millis);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Timestamp && ((Timestamp) other).millis == millis;
    }

    @Override
    public int hashCode() {
        // Hashes the same value that equals compares, so equal timestamps always share a hash.
        return Long.valueOf(millis).hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(getDate());
    }
}
