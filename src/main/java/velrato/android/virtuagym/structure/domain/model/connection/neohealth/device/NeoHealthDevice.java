package velrato.android.virtuagym.structure.domain.model.connection.neohealth.device;

import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The heart rate wrist band: usable on a phone with Bluetooth LE, connected while the phone holds
 * a GATT link.
 */
public class NeoHealthDevice {

    private final Context context;

    public NeoHealthDevice(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isConnected() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return isAvailable() && manager != null && !manager.getConnectedDevices(BluetoothProfile.GATT).isEmpty();
    }
}
