package velrato.android.virtuagym.injection.component;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import javax.inject.Provider;

import velrato.android.virtuagym.structure.bluetooth.BluetoothAdapterHelper;
import velrato.android.virtuagym.structure.bluetooth.BluetoothAdapterHelperFactory;
import velrato.android.virtuagym.structure.bluetooth.BluetoothAdapterHelperInjector;
import velrato.android.virtuagym.structure.bluetooth.BluetoothGattConnection;
import velrato.android.virtuagym.structure.bluetooth.BluetoothGattConnectionFactory;
import velrato.android.virtuagym.structure.bluetooth.BluetoothGattConnectionInjector;

/**
 * The app's component, written by hand: joins the Dagger factories and members injectors of the
 * classes it injects.
 */
public final class AppComponentImpl implements AppComponent {

    private final Application application;

    public final Provider<BluetoothAdapterHelper> bluetoothAdapterHelperProvider;
    public final Provider<BluetoothGattConnection> bluetoothGattConnectionProvider;

    public AppComponentImpl(Application application) {
        this.application = application;
        Provider<Context> contextProvider = () -> application;
        Provider<BluetoothAdapter> bluetoothAdapterProvider = () ->
                ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        bluetoothAdapterHelperProvider = BluetoothAdapterHelperFactory.create(
                BluetoothAdapterHelperInjector.create(bluetoothAdapterProvider));
        bluetoothGattConnectionProvider = BluetoothGattConnectionFactory.create(
                BluetoothGattConnectionInjector.create(contextProvider, bluetoothAdapterHelperProvider));
    }
}
