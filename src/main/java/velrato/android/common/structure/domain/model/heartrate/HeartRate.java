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
}
