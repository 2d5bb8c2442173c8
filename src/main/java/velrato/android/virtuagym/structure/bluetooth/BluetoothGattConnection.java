/*
 * Manages one GATT link to the device named by a BleConnectRequest and reports its life cycle to a
 * GattListener. connect opens the link through GattCallback, which discovers services once
 * connected. When discovery succeeds, the callback stores the handle in gatt and enables
 * notifications on the read characteristic; the descriptor write completing signals ready.
 * Incoming characteristic changes are forwarded to the listener, and sendMessage writes to the
 * write characteristic. Every ending (manual disconnect, lost link or failed connect) goes through
 * cleanUp, which closes the handle and lets the adapter helper switch Bluetooth back off. The
 * context, adapterHelper and bluetoothManager fields must be injected before connect is called.
 */
package velrato.android.virtuagym.structure.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Method;

import velrato.android.common.structure.data.logging.Logger;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.JStyleMessage;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class BluetoothGattConnection {

    Context context;
    BluetoothAdapterHelper adapterHelper;
    BluetoothManager bluetoothManager;
    GattListener listener;
    /**
     * Set only when service discovery succeeds, so null means no usable link; isConnected and the
     * disconnect callback both depend on this.
     */
    BluetoothGatt gatt;
    /**
     * The handle connectGatt returns, kept so that a link still pending when it is closed is
     * closed too.
     */
    private BluetoothGatt pendingGatt;
    BleConnectRequest config;
    private GattCallback gattCallback = new GattCallback();
    /**
     * True from a disconnect request on a live link until the DISCONNECTED callback, so that
     * callback finishes the manual path instead of reporting the link as lost.
     */
    boolean manualDisconnect = false;
    private DisconnectCallback disconnectCallback;

    public BluetoothGattConnection() {
    }

    public void connect(@NonNull BleConnectRequest config, @NonNull GattListener listener) {
        this.config = config;
        this.listener = listener;
        String macAddress = config.macAddress;

        // An empty MAC is only logged; the listener hears nothing.
        if (TextUtils.isEmpty(macAddress)) {
            log("Invalid MAC : " + macAddress);
        } else {
            // Releases any previous or still-pending handle before a new connection replaces it.
            closeGatt();
            final BluetoothDevice device = adapterHelper.getDevice(macAddress);

            // A bonded device has its bond removed through the reflected removeBond method, and
            // any failure there is ignored so the connection attempt still goes ahead.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                try {
                    Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                    m.invoke(device, (Object[]) null);
                } catch (Exception ignored) {
                }
            }

            // directly connect to device.
            if (device != null) {
                log("Connecting...");
                this.listener.onConnecting();
                // autoConnect false makes this a direct connection attempt; its outcome arrives
                // only through gattCallback.
                pendingGatt = device.connectGatt(context, false, gattCallback);
            } else {
                log("Device not found. Unable to connect.");
                this.listener.onDeviceNotFound();
            }
        }
    }

    /**
     * On a live link the callback runs later, from the DISCONNECTED event; otherwise
     * finishManualDisconnect runs at once and the callback fires before this method returns.
     */
    public void disconnect(@Nullable DisconnectCallback callback) {
        log("manual disconnect");
        disconnectCallback = callback;
        if (isConnected()) {
            manualDisconnect = true;
            gatt.disconnect();
            return;
        } else {
            finishManualDisconnect();
        }
    }

    /**
     * Asks BluetoothManager about the device behind gatt, so it answers false until discovery has
     * stored the handle.
     */
    private boolean isConnected() {
        if (gatt == null) {
            log("No GATT connection");
            return false;
        }
        BluetoothDevice device = gatt.getDevice();
        return bluetoothManager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Prefers the discovered handle and falls back to the pending one. Both fields end up null
     * even if close throws, so a later connect never reuses a closed handle.
     */
    private void closeGatt() {
        if (gatt == null) {
            gatt = pendingGatt;
        }
        pendingGatt = null;
        if (gatt != null) {
            log("close existing GATT connection");
            try {
                gatt.close();
                gatt = null;
            } catch (Exception e) {
                gatt = null;
            }
        }
    }

    @Nullable
    private BluetoothGattService getService() {
        BluetoothGattService service = gatt.getService(config.serviceUuid);
        if (service == null) {
            log("No device service.");
        }
        return service;
    }

    /**
     * Returns the read characteristic, or null when either the service or the characteristic is
     * missing.
     */
    @Nullable
    final BluetoothGattCharacteristic getCharacteristic() {
        BluetoothGattService service = getService();
        return service != null ? service.getCharacteristic(config.readCharacteristicUuid) : null;
    }

    /**
     * Returns true only when the link is live, the write characteristic exists and the stack
     * accepted the write request; completion is not awaited.
     */
    public boolean sendMessage(JStyleMessage jStyleMessage) {
        boolean success = false;
        if (isConnected()) {
            BluetoothGattService service = getService();
            BluetoothGattCharacteristic characteristic = service != null ? service.getCharacteristic(config.writeCharacteristicUuid) : null;
            if (characteristic != null) {
                log(jStyleMessage.toString());
                characteristic.setValue(jStyleMessage.bytes);
                success = gatt.writeCharacteristic(characteristic);
            }
        }
        return success;
    }

    final void log(String message) {
        Logger.log(getClass().getSimpleName() + " : " + message);
    }

    final class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Connecting and disconnecting states are ignored; only the final connected and
            // disconnected states drive the flow.
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    log("connected");
                    // A connection that lands while a manual disconnect is pending is torn down
                    // again instead of being set up.
                    if (manualDisconnect) {
                        disconnect(null);
                    } else {
                        boolean started = gatt.discoverServices();
                        log("services discovery " + (started ? "started" : "failed"));
                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    if (manualDisconnect) {
                        finishManualDisconnect();
                    } else {
                        // gatt is still null if discovery never succeeded, so a drop at that stage
                        // is reported as device not found rather than as a lost connection.
                        boolean connectionFailed = BluetoothGattConnection.this.gatt == null;
                        if (connectionFailed) {
                            log("Device not found. Unable to connect.");
                            listener.onDeviceNotFound();
                            cleanUp();
                        } else {
                            log("connection lost");
                            listener.onConnectionLost();
                            cleanUp();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log("services discovered");
                BluetoothGattConnection.this.gatt = gatt;

                boolean descriptorWriteInitiated = false;

                BluetoothGattCharacteristic characteristic = getCharacteristic();
                BluetoothGattDescriptor descriptor = characteristic != null ? characteristic.getDescriptor(config.descriptorUuid) : null;
                if (descriptor != null) {
                    // Writing this value to the remote descriptor asks the device to push changes
                    // of the read characteristic.
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    descriptorWriteInitiated = BluetoothGattConnection.this.gatt.writeDescriptor(descriptor);
                }

                if (descriptorWriteInitiated) {
                    log("two way communication enabled");
                } else {
                    // Without notifications no reply can arrive, so the link is dropped and
                    // reported as lost.
                    log("failed to enable two way communication");
                    BluetoothGattConnection.this.gatt.disconnect();
                }

                // Enables local delivery of those changes, which then arrive in
                // onCharacteristicChanged.
                if (characteristic != null) {
                    BluetoothGattConnection.this.gatt.setCharacteristicNotification(characteristic, true);
                }
            } else {
                log("services not discovered");
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            log("ble connection ready");
            listener.onReady();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            listener.onCharacteristicReceived(characteristic);
        }
    }

    /**
     * Clears the flag, invokes the stored callback at most once and then drops it, and finally
     * releases the handle and adapter.
     */
    final void finishManualDisconnect() {
        log("manual disconnected");
        manualDisconnect = false;
        if (disconnectCallback != null) {
            disconnectCallback.onDisconnected();
            disconnectCallback = null;
        }
        cleanUp();
    }

    /**
     * disableAdapter only switches Bluetooth off if the helper's enableAdapter had switched it on.
     */
    final void cleanUp() {
        log("clean up");
        closeGatt();
        adapterHelper.disableAdapter();
    }

    /**
     * onConnecting comes first. It is followed by onReady on success or by onDeviceNotFound, and
     * after onReady a later drop gives onConnectionLost.
     */
    public interface GattListener {
        void onReady();

        void onDeviceNotFound();

        void onConnecting();

        void onCharacteristicReceived(BluetoothGattCharacteristic characteristic);

        void onConnectionLost();
    }

    public interface DisconnectCallback {
        void onDisconnected();
    }
}
