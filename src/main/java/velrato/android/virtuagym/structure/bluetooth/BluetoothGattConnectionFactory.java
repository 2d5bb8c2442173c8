/*
 * Builds BluetoothGattConnection instances with the no-argument constructor and passes each to the
 * members injector, which supplies context, adapter helper and BluetoothManager. Every get()
 * returns a new connection, and create() is the only way to obtain a factory.
 */
package velrato.android.virtuagym.structure.bluetooth;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class BluetoothGattConnectionFactory implements Factory<BluetoothGattConnection> {

    private final MembersInjector<BluetoothGattConnection> membersInjector;

    @Override
    public final BluetoothGattConnection get() {
        BluetoothGattConnection instance = new BluetoothGattConnection();
        membersInjector.injectMembers(instance);
        return instance;
    }

    private BluetoothGattConnectionFactory(MembersInjector<BluetoothGattConnection> membersInjector) {
        // The assert only runs with assertions enabled; otherwise a null injector fails later,
        // inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<BluetoothGattConnection> create(MembersInjector<BluetoothGattConnection> membersInjector) {
        return new BluetoothGattConnectionFactory(membersInjector);
    }

}
