/*
 * Fills the public adapter field of a BluetoothAdapterHelper from a Provider of BluetoothAdapter.
 * This is the path BluetoothAdapterHelperFactory uses instead of the Context constructor.
 * Injection overwrites any adapter already set, and a null target raises NullPointerException.
 */
package velrato.android.virtuagym.structure.bluetooth;

import android.bluetooth.BluetoothAdapter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BluetoothAdapterHelperInjector implements MembersInjector<BluetoothAdapterHelper> {

    private final Provider<BluetoothAdapter> adapterProvider;

    @Override
    public final void injectMembers(BluetoothAdapterHelper target) {
        if (target == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried on every injection, so each helper gets whatever adapter it
            // supplies at that moment.
            target.adapter = this.adapterProvider.get();
        }
    }

    private BluetoothAdapterHelperInjector(Provider<BluetoothAdapter> adapterProvider) {
        assert adapterProvider != null;
        this.adapterProvider = adapterProvider;
    }

    public static MembersInjector<BluetoothAdapterHelper> create(Provider<BluetoothAdapter> adapterProvider) {
        return new BluetoothAdapterHelperInjector(adapterProvider);
    }

}
