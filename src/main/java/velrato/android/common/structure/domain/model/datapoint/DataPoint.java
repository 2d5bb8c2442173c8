package velrato.android.common.structure.domain.model.datapoint;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * One value of a metric (e.g. "steps") on a date.
 */
public class DataPoint {

    public final String metric;
    public final float value;
    public final Timestamp date;

    public DataPoint(String metric, float value, Timestamp date) {
        this.metric = metric;
        this.value = value;
        this.date = date;
    }
}
