package velrato.android.common.structure.domain.model.heartrate;

/**
 * One heart rate reading: beats per minute at a moment.
 */
public class HeartRate {

    public long timestamp;
    public int bpm;

    public HeartRate(long timestamp, int bpm) {
        this.timestamp = timestamp;
        this.bpm = bpm;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HeartRate)) {
            return false;
        }
        HeartRate heartRate = (HeartRate) other;
        return heartRate.timestamp == timestamp && heartRate.bpm == bpm;
    }

    @Override
    public int hashCode() {
        return 31 * Long.valueOf(timestamp).hashCode() + bpm;
    }
}
