/*
 * Drives BluetoothGattConnection, taken from the app component, through Robolectric's shadow
 * device and GATT. connect creates a GATT for the MAC. The device then offers a service with a
 * write and a notify characteristic, and the link reports connecting, then ready once
 * notifications are enabled through the descriptor. Packets go out with sendMessage, notifications
 * reach the listener as characteristics, and disconnect closes the GATT. A link lost before
 * service discovery counts as device not found; a link lost after it counts as a lost connection.
 */
package velrato.android.virtuagym.structure.bluetooth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.injection.component.AppComponent;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.JStyleMessage;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.NeoHealthSyncService;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.WristBandSyncService;

@RunWith(RobolectricTestRunner.class)
public class BluetoothGattConnectionTest {

    private static final String MAC = "00:11:22:33:44:55";
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    /**
     * The 0x2902 client characteristic configuration descriptor from the Bluetooth base UUID,
     * where notifications are switched on.
     */
    private static final UUID DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothManager manager;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private BluetoothGattConnection connection;
    /**
     * Records listener calls in order: a string for each state change and the characteristic
     * itself for each notification.
     */
    private final List<Object> events = new ArrayList<>();

    private final BluetoothGattConnection.GattListener listener = new BluetoothGattConnection.GattListener() {
        public void onReady() { events.add("ready"); }
        public void onDeviceNotFound() { events.add("not found"); }
        public void onConnecting() { events.add("connecting"); }
        public void onCharacteristicReceived(BluetoothGattCharacteristic c) { events.add(c); }
        public void onConnectionLost() { events.add("lost"); }
    };

    /** The link the component injects into the sync service, where the program gets it from. */
    static BluetoothGattConnection injectedConnection(AppComponent component) {
        // Injecting a sync service and reading its private connectionManager field yields the
        // instance the component hands out, not a new one built here.
        NeoHealthSyncService service = new WristBandSyncService();
        component.inject(service);
        return ReflectionHelpers.getField(service, "connectionManager");
    }

    @Before
    public void setUp() {
        Virtuagym app = (Virtuagym) RuntimeEnvironment.getApplication();
        manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
        // On by default, so connect does not have to enable it and a lost link leaves it on.
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(MAC);
        connection = injectedConnection(app.getComponent());
    }

    /** Connects to MAC and returns the GATT the device was asked for. */
    private BluetoothGatt connect(String mac) {
        connection.connect(new BleConnectRequest(mac, SERVICE, WRITE, NOTIFY, DESCRIPTOR), listener);
        // The shadow device keeps every GATT opened on it; the newest belongs to this call, and an
        // empty list means connect opened nothing.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    /** The device accepts the link and offers its service. */
    private BluetoothGattCharacteristic[] accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(DESCRIPTOR, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        // Discovery will find this service; marking the device connected in the manager lets
        // gatt.connect below report a connected state.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        gatt.connect();
        return new BluetoothGattCharacteristic[]{write, notify};
    }

    @Test
    public void connectsSendsReceivesAndDisconnectsTurningOffTheAdapterItTurnedOn() {
        // The helper, not the test, turns the adapter on here, which is why disconnect is expected
        // to turn it off again.
        shadowOf(adapter).setEnabled(false);
        connection.adapterHelper.enableAdapter().subscribe();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        BluetoothGatt gatt = connect(MAC);
        BluetoothGattCharacteristic notify = accept(gatt)[1];

        assertEquals(Arrays.asList("connecting", "ready"), events);
        // Getting ready included writing the enable-notification value to the notify
        // characteristic's descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, notify.getDescriptor(DESCRIPTOR).getValue());

        // Written unchanged: the shadow records exactly these four bytes on the GATT.
        byte[] packet = {7, 0, 1, -1};
        assertTrue(connection.sendMessage(new JStyleMessage(packet)));
        assertArrayEquals(packet, shadowOf(gatt).getLatestWrittenBytes());

        byte[] reply = {7, 1, 2, 3};
        notify.setValue(reply);
        // Calls the GATT callback directly, as a device notification would; it reaches the
        // listener as the third event.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, reply);
        assertEquals(notify, events.get(2));

        List<String> disconnected = new ArrayList<>();
        // The callback runs before disconnect returns, and a requested disconnect adds no "lost"
        // event, so the count stays 3.
        connection.disconnect(() -> disconnected.add("disconnected"));
        assertEquals(Collections.singletonList("disconnected"), disconnected);
        assertEquals(3, events.size());
        assertTrue(shadowOf(gatt).isClosed());
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void aLinkDroppedBeforeDiscoveryIsADeviceNotFoundAndNothingCanBeSent() {
        BluetoothGatt gatt = connect(MAC);

        // Before discovery nothing can be written, so sendMessage returns false.
        assertFalse(connection.sendMessage(new JStyleMessage(new byte[]{1})));
        // A failed drop before discovery is reported as not found, and the GATT is closed.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);

        assertEquals(Arrays.asList("connecting", "not found"), events);
        assertTrue(shadowOf(gatt).isClosed());

        BluetoothGatt pending = connect(MAC);
        // A null callback is accepted, and a GATT that is still connecting is closed as well.
        connection.disconnect(null);
        assertTrue(shadowOf(pending).isClosed());
    }

    @Test
    public void aDeviceWithoutTheNotifyCharacteristicIsDroppedAsALostConnection() {
        BluetoothGatt gatt = connect(MAC);
        // The service is offered without its characteristics, so setup cannot finish and the link
        // is dropped as lost.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        gatt.connect();

        assertEquals(Arrays.asList("connecting", "lost"), events);
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void aLinkDroppedAfterDiscoveryIsALostConnection() {
        BluetoothGatt gatt = connect(MAC);
        accept(gatt);

        // Dropped after ready: it is reported as lost, the GATT is closed and sending is refused;
        // the adapter, turned on by setUp rather than the helper, stays on.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);

        assertEquals(Arrays.asList("connecting", "ready", "lost"), events);
        assertTrue(shadowOf(gatt).isClosed());
        assertFalse(connection.sendMessage(new JStyleMessage(new byte[]{1})));
        assertTrue(adapter.isEnabled());
    }

    @Test
    public void anEmptyMacDoesNothing() {
        // An empty MAC opens no GATT and calls no listener method.
        assertEquals(null, connect(""));
        assertTrue(events.isEmpty());
    }
}
