/*
 * Builds BluetoothAdapterHelper instances with the no-argument constructor, then hands each one to
 * the members injector so its adapter field is filled. Every get() returns a new helper. The
 * constructor is private, so factories come only from create().
 */
package velrato.android.virtuagym.structure.bluetooth;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class BluetoothAdapterHelperFactory implements Factory<BluetoothAdapterHelper> {

    private final MembersInjector<BluetoothAdapterHelper> membersInjector;

    @Override
    public final BluetoothAdapterHelper get() {
        BluetoothAdapterHelper instance = new BluetoothAdapterHelper();
        membersInjector.injectMembers(instance);
        return instance;
    }

    private BluetoothAdapterHelperFactory(MembersInjector<BluetoothAdapterHelper> membersInjector) {
        // The assert only runs with assertions enabled; otherwise a null injector fails later,
        // inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<BluetoothAdapterHelper> create(MembersInjector<BluetoothAdapterHelper> membersInjector) {
        return new BluetoothAdapterHelperFactory(membersInjector);
    }

}
