package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * A day's sleep from its quarter-hour detail (command 67): the minutes asleep from noon to
 * midnight, and from midnight to noon (the end of the night before).
 */
public class DetailedActivityForDay implements Comparable<DetailedActivityForDay> {

    public final Timestamp date;
    public final int sleepMinutesBeforeMidnight;
    public final int sleepMinutesAfterMidnight;

    public DetailedActivityForDay(Timestamp date, int sleepMinutesBeforeMidnight, int sleepMinutesAfterMidnight) {
        this.date = date;
        this.sleepMinutesBeforeMidnight = sleepMinutesBeforeMidnight;
        this.sleepMinutesAfterMidnight = sleepMinutesAfterMidnight;
    }

    @Override
    public int compareTo(DetailedActivityForDay other) {
        return date.compareTo(other.date);
    }
}
