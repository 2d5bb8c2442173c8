package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.ble;

import java.util.UUID;

/**
 * The wrist band's GATT service, the characteristic packets are written to, the one its replies
 * are notified on, and that characteristic's client characteristic configuration descriptor.
 */
public final class NeoHealthBleConstants {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    public static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private NeoHealthBleConstants() {
    }
}
