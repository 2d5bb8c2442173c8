package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.parser;

import java.util.List;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DetailedActivityForDay;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.JStyleMessage;

/**
 * Rebuilds a day's sleep from the band's reply to command 67 (request as in ActivityPacketParser):
 * 96 packets, one per quarter hour of the day, in order:
 * <pre>
 * byte 0    67
 * byte 1    0xF0
 * byte 2-4  date (year - 2000, month, day), the same in all 96
 * byte 5    quarter of the day, 0 (00:00-00:15) to 95
 * byte 6    minutes asleep in that quarter, 0 to 15
 * </pre>
 * Quarters 0-47 give the minutes asleep after midnight, 48-95 those before midnight.
 */
public class DetailedActivityParser {

    public static DetailedActivityForDay parse(List<JStyleMessage> packets) {
        if (packets.size() != 96) {
            throw new IllegalArgumentException("Expected 96 packets, got " + packets.size());
        }
        Timestamp date = null;
        int[] sleep = new int[2];
        for (int quarter = 0; quarter < 96; quarter++) {
            byte[] packet = packets.get(quarter).data;
            if (packet.length < 7 || packet[0] != 67 || packet[1] != (byte) 0xF0 || packet[5] != quarter
                    || (packet[6] & 0xFF) > 15) {
                throw new IllegalArgumentException("Malformed packet " + quarter);
            }
            Timestamp packetDate = ActivityPacketParser.date(packet, 2);
            if (packetDate == null || (date != null && !date.equals(packetDate))) {
                throw new IllegalArgumentException("Wrong date in packet " + quarter);
            }
            date = packetDate;
            sleep[quarter / 48] += packet[6];
        }
        return new DetailedActivityForDay(date, sleep[1], sleep[0]);
    }
}
