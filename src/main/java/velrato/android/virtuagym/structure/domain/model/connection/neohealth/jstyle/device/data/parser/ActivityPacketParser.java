package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.parser;

import java.util.Calendar;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.ActivityForDay;

/**
 * Rebuilds a day's activity from the band's two-packet reply to command 7. Requests are 16 bytes:
 * byte 0 the command (7 or 67), byte 1 the day (0 today, 1 yesterday, ...), the rest 0.
 * Reply packets are 16 bytes, numbers unsigned little-endian, dates as year - 2000, month, day:
 * <pre>
 * byte   first packet                      second packet
 * 0      7                                 7
 * 1      day asked for (0xFF: no data)     day asked for
 * 2      0 (packet number)                 1
 * 3-5    date                              unused
 * 6-9    steps                             calories, in 0.01 kcal
 * 10-13  distance, in 10 m                 10-11 active minutes, 12-13 minutes asleep before midnight
 * 14-15  unused                            minutes asleep after midnight
 * </pre>
 */
public class ActivityPacketParser {

    /**
     * Null when the packets are not the two halves of one day's reply or the date is invalid.
     */
    public ActivityForDay parse(byte[] first, byte[] second) {
        if (first == null || second == null || first.length < 16 || second.length < 16
                || first[0] != 7 || second[0] != 7 || first[1] != second[1] || first[2] != 0 || second[2] != 1) {
            return null;
        }
        Timestamp date = date(first, 3);
        if (date == null) {
            return null;
        }
        return new ActivityForDay(date, (int) number(first, 6, 4), number(first, 10, 4) / 100f,
                number(second, 6, 4) / 100f, (int) number(second, 10, 2),
                (int) number(second, 12, 2), (int) number(second, 14, 2));
    }

    static long number(byte[] packet, int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (packet[offset + i] & 0xFF);
        }
        return value;
    }

    /**
     * The start of the day written at offset (year - 2000, month, day), or null when it is no date.
     */
    static Timestamp date(byte[] packet, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(2000 + (packet[offset] & 0xFF), (packet[offset + 1] & 0xFF) - 1, packet[offset + 2] & 0xFF);
        try {
            return Timestamp.fromMillis(calendar.getTimeInMillis());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
