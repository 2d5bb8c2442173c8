package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * A day's activity totals as the wrist band reports them (command 7). Sleep is split at midnight:
 * the minutes after midnight belong to the night that began the day before.
 */
public class ActivityForDay implements Comparable<ActivityForDay> {

    public final Timestamp date;
    public final int steps;
    /** Kilometres. */
    public final float distance;
    /** Kilocalories. */
    public final float calories;
    public final int activeMinutes;
    public final int sleepMinutesBeforeMidnight;
    public final int sleepMinutesAfterMidnight;

    public ActivityForDay(Timestamp date, int steps, float distance, float calories, int activeMinutes,
                          int sleepMinutesBeforeMidnight, int sleepMinutesAfterMidnight) {
        this.date = date;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.activeMinutes = activeMinutes;
        this.sleepMinutesBeforeMidnight = sleepMinutesBeforeMidnight;
        this.sleepMinutesAfterMidnight = sleepMinutesAfterMidnight;
    }

    @Override
    public int compareTo(ActivityForDay other) {
        return date.compareTo(other.date);
    }
}
