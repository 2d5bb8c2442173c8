package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.model.datapoint.DataPoint;

/**
 * Makes the data points of a synced day through its builder.
 */
public class DataPointFactory {

    public final Builder builder = new Builder();

    public static class Builder {
        public DataPoint create(String metric, float value, Timestamp date) {
            return new DataPoint(metric, value, date);
        }
    }
}
