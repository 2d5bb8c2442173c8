package velrato.android.virtuagym.structure.bluetooth;

import java.util.UUID;

/**
 * What BluetoothGattConnection needs to reach a device: its MAC, the service, the characteristics
 * written to and read (notified) from, and the descriptor that enables the notifications.
 */
public final class BleConnectRequest {

    public final String macAddress;
    public final UUID serviceUuid;
    public final UUID writeCharacteristicUuid;
    public final UUID readCharacteristicUuid;
    public final UUID descriptorUuid;

    public BleConnectRequest(String macAddress, UUID serviceUuid, UUID writeCharacteristicUuid,
                             UUID readCharacteristicUuid, UUID descriptorUuid) {
        this.macAddress = macAddress;
        this.serviceUuid = serviceUuid;
        this.writeCharacteristicUuid = writeCharacteristicUuid;
        this.readCharacteristicUuid = readCharacteristicUuid;
        this.descriptorUuid = descriptorUuid;
    }
}
