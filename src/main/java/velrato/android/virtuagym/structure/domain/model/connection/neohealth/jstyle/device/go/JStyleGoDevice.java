package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.go;

import android.content.Context;

import velrato.android.virtuagym.structure.domain.model.connection.neohealth.device.NeoHealthDevice;

/**
 * The Go model of the wrist band, reached the same way.
 */
public class JStyleGoDevice extends NeoHealthDevice {

    public JStyleGoDevice(Context context) {
        super(context);
    }
}
