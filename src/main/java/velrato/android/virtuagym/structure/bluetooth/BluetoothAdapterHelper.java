/*
 * Wraps the device's Bluetooth adapter so callers can check it, switch it on and off, and look up
 * devices by MAC. enableAdapter switches the adapter on and returns an Observable that reports on
 * the main thread whether it came up. disableAdapter switches it off only when enableAdapter was
 * the one that switched it on, which is tracked in a static flag shared by every instance. The
 * adapter comes either from the Context constructor or is injected into an instance built with the
 * no-argument constructor.
 */
package velrato.android.virtuagym.structure.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class BluetoothAdapterHelper {

    /**
     * Null when the device has no Bluetooth adapter; isEnabled then answers false and
     * enableAdapter's polling ends by emitting false.
     */
    @Nullable
    public BluetoothAdapter adapter;
    /**
     * Static, so a helper that enabled the adapter and a different helper that later disables it
     * agree on the state.
     */
    private static boolean enabledByApp;

    public BluetoothAdapterHelper() {
    }

    /**
     * Starts from the default adapter and, on API 18 or higher, replaces it with the one from
     * BluetoothManager.
     */
    public BluetoothAdapterHelper(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager.getAdapter();
        }

        this.adapter = adapter;
    }

    public final boolean disableAdapter() {

        boolean disableFailed = false;

        // Only an adapter this app switched on is switched off. The flag keeps the failure result,
        // so a failed disable leaves it set and the next call tries again; the method returns true
        // only when a disable was tried and refused.
        if (isEnabled() && enabledByApp) {
            disableFailed = !adapter.disable();
            enabledByApp = disableFailed;
        }

        return disableFailed;
    }

    public final Observable<Boolean> enableAdapter() {

        // the adapter is polled with a delayed handler until it reports
        // that it is enabled, giving up after 10 attempts

        Observable<Boolean> enableAdapterObservable;

        if (isEnabled()) {
            enableAdapterObservable = Observable.just(true);
        } else {
            // True only if an adapter exists and accepted the enable request; an adapter the user
            // had switched on is therefore never switched off by disableAdapter.
            enabledByApp = adapter != null && adapter.enable();
            enableAdapterObservable = Observable.create(
                    new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public final void call(final Subscriber<? super Boolean> subscriber) {
                            // The no-argument Handler binds to the subscribing thread's Looper, so
                            // subscription must happen on a thread that has one; each subscription
                            // starts its own polling.
                            final Handler handler = new Handler();
                            Runnable r = new Runnable() {

                                public int attempts = 0;

                                @Override
                                public void run() {
                                    if (isEnabled()) {
                                        subscriber.onNext(true);
                                    } else {
                                        // Checks run at 500 ms, 1000 ms and so on, and attempts
                                        // reaches 10 after the tenth reschedule. If the adapter is
                                        // still off, the eleventh check, about 5.5 s in, emits
                                        // false; either way one value is emitted.
                                        if (attempts == 10) {
                                            subscriber.onNext(false);
                                        } else {
                                            handler.postDelayed(this, 500);
                                            attempts++;
                                        }
                                    }
                                }
                            };

                            handler.postDelayed(r, 500);
                        }

                    }
            ).observeOn(AndroidSchedulers.mainThread());
        }

        return enableAdapterObservable;
    }

    public final boolean isEnabled() {
        boolean enabled = false;
        if (null != adapter) {
            enabled = adapter.isEnabled();
        }
        return enabled;
    }

    /**
     * Requires a non-null adapter.
     */
    public final BluetoothDevice getDevice(String macAddress) {
        return adapter.getRemoteDevice(macAddress);
    }
}
