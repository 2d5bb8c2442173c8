/*
 * Fills a BluetoothGattConnection's package-visible fields from providers. The context and adapter
 * helper come straight from their providers, and the BluetoothManager is then looked up through
 * that context. A null target raises NullPointerException, and each injection asks both providers
 * again.
 */
package velrato.android.virtuagym.structure.bluetooth;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BluetoothGattConnectionInjector implements MembersInjector<BluetoothGattConnection> {

    private final Provider<Context> contextProvider;
    private final Provider<BluetoothAdapterHelper> adapterHelperProvider;

    @Override
    public final void injectMembers(BluetoothGattConnection target) {
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            target.context = this.contextProvider.get();
            target.adapterHelper = this.adapterHelperProvider.get();
            // This depends on the context line above having run, and the cast expects the
            // Bluetooth system service to be a BluetoothManager.
            target.bluetoothManager = ((BluetoothManager) target.context.getSystemService(Context.BLUETOOTH_SERVICE));
        }
    }

    private BluetoothGattConnectionInjector(Provider<Context> contextProvider, Provider<BluetoothAdapterHelper> adapterHelperProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert adapterHelperProvider != null;
        this.adapterHelperProvider = adapterHelperProvider;
    }

    public static MembersInjector<BluetoothGattConnection> create(Provider<Context> contextProvider, Provider<BluetoothAdapterHelper> adapterHelperProvider) {
        return new BluetoothGattConnectionInjector(contextProvider, adapterHelperProvider);
    }

}
