package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model;

/**
 * Makes the data points of a day's detailed activity through its builder.
 */
public class DataHub {

    public final DataPointFactory.Builder builder = new DataPointFactory.Builder();
}
