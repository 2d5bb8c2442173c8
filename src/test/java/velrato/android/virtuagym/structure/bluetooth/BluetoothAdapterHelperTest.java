/*
 * Exercises the helper the app component wires into the Bluetooth link, against Robolectric's
 * shadow adapter. enableAdapter returns an Observable that emits true once the adapter is on, or
 * false after giving up; later emissions arrive only as the main looper is idled. disableAdapter
 * turns the adapter off only when the helper was the one that asked to turn it on.
 */
package velrato.android.virtuagym.structure.bluetooth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import velrato.android.virtuagym.Virtuagym;

@RunWith(RobolectricTestRunner.class)
public class BluetoothAdapterHelperTest {

    private BluetoothAdapter adapter;
    private BluetoothAdapterHelper helper;

    @Before
    public void setUp() {
        // Cast to the app class to reach its injection component.
        Virtuagym app = (Virtuagym) RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // the helper the component injects into the link
        helper = BluetoothGattConnectionTest.injectedConnection(app.getComponent()).adapterHelper;
    }

    /**
     * Emissions are collected in order; ones posted to the main looper arrive only when a test
     * idles it.
     */
    private List<Boolean> subscribe(rx.Observable<Boolean> enabling) {
        List<Boolean> emitted = new ArrayList<>();
        enabling.subscribe(emitted::add);
        return emitted;
    }

    @Test
    public void turnsAnAdapterThatIsOffOnAndOffAgainAndGetsADevice() {
        shadowOf(adapter).setEnabled(false);

        List<Boolean> emitted = subscribe(helper.enableAdapter());
        // Half a second of looper time lets the helper see the adapter on and emit true.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Collections.singletonList(true), emitted);
        assertTrue(adapter.isEnabled());
        assertSame(adapter.getRemoteDevice("00:11:22:33:44:55"), helper.getDevice("00:11:22:33:44:55"));
        // The helper switched the adapter on, so disableAdapter turns it off; the call's return
        // value here is false.
        assertFalse(helper.disableAdapter());
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void anAdapterAlreadyOnEmitsTrueAndIsLeftOn() {
        shadowOf(adapter).setEnabled(true);

        assertEquals(Collections.singletonList(true), subscribe(helper.enableAdapter()));
        // The adapter was already on before the helper asked, so it is left on.
        helper.disableAdapter();

        assertTrue(adapter.isEnabled());
    }

    @Test
    public void anAdapterThatStaysOffEmitsFalseAfterTenRetries() {
        shadowOf(adapter).setEnabled(false);
        rx.Observable<Boolean> enabling = helper.enableAdapter();
        // Switched off again after enableAdapter is built, so it stays off for every poll.
        shadowOf(adapter).setEnabled(false);

        List<Boolean> emitted = subscribe(enabling);
        // No result arrives through 5000 ms, then false arrives within the next 500 ms; changing
        // the retry count or interval moves this boundary.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(emitted.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Collections.singletonList(false), emitted);

        // the app asked for it, so once it comes on it is the app's to turn off
        shadowOf(adapter).setEnabled(true);
        helper.disableAdapter();
        assertFalse(adapter.isEnabled());
    }
}
