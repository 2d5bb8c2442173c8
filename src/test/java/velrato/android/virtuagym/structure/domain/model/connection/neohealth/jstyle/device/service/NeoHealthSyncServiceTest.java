/*
 * Runs the sync service against a scripted wristband on a shadow GATT and checks what it writes,
 * stores and schedules. The computation scheduler is swapped for a TestScheduler, so the service's
 * ticker advances only when tick() moves it 100 ms, and IO work runs immediately. On each tick the
 * test checks whether a new request was written, records its command byte, and feeds the band's
 * scripted replies back as notifications. The database is then read as day offsets from a fixed
 * today. Hooks are reset after each test so the scheduler swap does not leak into other tests.
 */
package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.ble.NeoHealthBleConstants;

@RunWith(RobolectricTestRunner.class)
public class NeoHealthSyncServiceTest {

    private static final String MAC = "00:11:22:33:44:55";

    private final TestScheduler ticks = new TestScheduler();
    /** Day asked for -> steps, distance (10 m), kcal (0.01), active minutes, sleep before and after midnight. */
    private final Map<Integer, int[]> days = new HashMap<>();
    private final List<Byte> sent = new ArrayList<>();
    /**
     * A fixed day in the default time zone, so reply dates and stored day offsets do not depend on
     * when the test runs.
     */
    private final long today = new Calendar.Builder().setDate(2024, Calendar.MAY, 15).build().getTimeInMillis();
    private boolean silent;
    private boolean malformedDetail;
    private Application app;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private NeoHealthSyncService service;

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnComputationScheduler(scheduler -> ticks);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        app = RuntimeEnvironment.getApplication();
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(true);
        device = manager.getAdapter().getRemoteDevice(MAC);
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        // The first service the package info lists is taken as the sync service and created
        // through Robolectric.
        String name = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES)
                .services[0].name;
        service = (NeoHealthSyncService) Robolectric.buildService(Class.forName(name).asSubclass(Service.class))
                .create().get();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private void start(String action, byte[] packet) {
        // Extras are the MAC and an optional packet; every call uses flags 0 and start id 1.
        service.onStartCommand(new Intent(action).putExtra("extra_mac_address", MAC).putExtra("extra_packet", packet), 0, 1);
    }

    /** Connects, queues the requests, and the band accepts the link. */
    private void connect(byte[]... requests) {
        start("action_connect", null);
        for (byte[] request : requests) {
            // Requests are queued before the link is up and are written only as the ticker runs
            // after the link is ready.
            start("action_schedule_packet", request);
        }
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(NeoHealthBleConstants.SERVICE_UUID, 0);
        gattService.addCharacteristic(new BluetoothGattCharacteristic(NeoHealthBleConstants.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NeoHealthBleConstants.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(NeoHealthBleConstants.DESCRIPTOR_UUID, 0));
        gattService.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(gattService);
        gatt.connect();
    }

    /** Runs the ticker; the band answers each request written. */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            byte[] before = shadowOf(gatt).getLatestWrittenBytes();
            ticks.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            byte[] request = shadowOf(gatt).getLatestWrittenBytes();
            // Compares references: a newly stored array marks a new write, even if its bytes equal
            // the previous ones.
            if (request != before) {
                sent.add(request[0]);
                for (byte[] reply : answer(request)) {
                    notify.setValue(reply);
                    shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, reply);
                }
            }
        }
    }

    private List<byte[]> answer(byte[] request) {
        List<byte[]> replies = new ArrayList<>();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(today);
        // request[1] is the number of days back from today; e.g. packet(7, 1) asks for the day
        // before today.
        date.add(Calendar.DAY_OF_YEAR, -request[1]);
        // Dates travel as the year minus 2000, a 1-based month and the day of month.
        byte[] day = {(byte) (date.get(Calendar.YEAR) - 2000), (byte) (date.get(Calendar.MONTH) + 1),
                (byte) date.get(Calendar.DAY_OF_MONTH)};
        if (silent) {
            return replies;
        } else if (request[0] == 7) {
            // Command 7 gets two packets. The first holds the date, then steps and distance as low
            // and high bytes; the second holds kcal in three bytes, active minutes, sleep before
            // midnight, and sleep after midnight in two bytes. E.g. 8000 steps go out as 0x40 then
            // 0x1F.
            int[] f = days.get((int) request[1]);
            replies.add(packet(7, request[1], 0, day[0], day[1], day[2], f[0], f[0] >> 8, 0, 0, f[1], f[1] >> 8));
            replies.add(packet(7, request[1], 1, 0, 0, 0, f[2], f[2] >> 8, f[2] >> 16, 0, f[3], 0, f[4], 0, f[5], f[5] >> 8));
        } else if (request[0] == 67) {
            // Command 67 gets 96 quarter-hour packets covering the day. Quarters below 16 (the
            // first four hours) and from 88 on (the last two hours) carry 15, the rest 0. With
            // malformedDetail, quarter 50 is sent as 49, repeating an index.
            for (int quarter = 0; quarter < 96; quarter++) {
                replies.add(packet(67, 0xF0, day[0], day[1], day[2], malformedDetail && quarter == 50 ? 49 : quarter,
                        quarter < 16 || quarter >= 88 ? 15 : 0));
            }
        } else {
            replies.add(packet(request[0], 0));
        }
        return replies;
    }

    /**
     * Always 16 bytes: unlisted positions stay 0, and each value keeps only its low byte.
     */
    private static byte[] packet(int... values) {
        byte[] packet = new byte[16];
        for (int i = 0; i < values.length; i++) {
            packet[i] = (byte) values[i];
        }
        return packet;
    }

    private List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        // The single ? is bound to today, so (timestamp - ?) / 86400000 turns a stored time into a
        // day offset; e.g. one day earlier gives -1.
        try (Cursor cursor = Virtuagym.database.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(today)})) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder(cursor.getString(0));
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    row.append(' ').append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void syncsTwoDaysIntoDataPointsAndScheduledWorkThenDisconnectsAndStops() {
        // Day 0 has no activity, 30 min of sleep before midnight and 300 after. Day 1 (yesterday)
        // has 8000 steps, 650 x 10 m = 6.5 km, 35050 x 0.01 = 350.5 kcal, 90 active minutes = 1.5
        // h, and 120 min of sleep before midnight and 60 after.
        days.put(0, new int[]{0, 0, 0, 0, 30, 300});
        days.put(1, new int[]{8000, 650, 35050, 90, 120, 60});
        connect(packet(7, 0), packet(7, 1), packet(67, 1));
        tick(5);

        assertEquals(Arrays.asList((byte) 7, (byte) 7, (byte) 67), sent);
        // Yesterday's sleep gets two rows: its own 120 min = 2 h, and 120 plus today's 300
        // after-midnight minutes = 420 min = 7 h. Today keeps 30 min = 0.5 h.
        assertEquals(Arrays.asList("-1 hours_active 1.5", "-1 hours_sleep 2", "-1 hours_sleep 7", "-1 steps 8000",
                "-1 steps_distance 6.5", "-1 steps_kcal 350.5", "0 hours_active 0", "0 hours_sleep 0.5", "0 steps 0",
                "0 steps_distance 0", "0 steps_kcal 0"), rows("SELECT (timestamp - ?) / 86400000, metric, value"
                + " FROM datapoint ORDER BY timestamp, metric, value"));
        assertEquals(Arrays.asList("-1 120", "-1 420", "0 30"),
                rows("SELECT (day - ?) / 86400000, minutes FROM scheduled_sleep ORDER BY day, minutes"));
        // Only yesterday, the day with steps, gets a scheduled activity row, marked done with its
        // totals.
        assertEquals(Arrays.asList("-1 517 1 8000 6.5 350.5 90"), rows("SELECT (day - ?) / 86400000, definition_id,"
                + " done, steps, distance, kcal, active_minutes FROM scheduled_activity"));
        // Once the queue empties, the GATT is closed and the service stops itself.
        assertTrue(shadowOf(gatt).isClosed());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void singlePacketAndMalformedDetailRepliesMoveTheQueue() {
        malformedDetail = true;
        // Commands 1 and 2 take one reply each; the day-0 detail request still completes although
        // one of its 96 packets repeats an index, leaving no day pending.
        connect(packet(1), packet(67, 0), packet(2));
        tick(5);

        assertEquals(Arrays.asList((byte) 1, (byte) 67, (byte) 2), sent);
        assertTrue(service.pendingDetailedDays.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void sixtyIdleTicksDisconnect() {
        silent = true;
        connect(packet(1));
        // The band never answers, so the link idles: 61 ticks of 100 ms leave it open, and the
        // 62nd closes it.
        tick(61);
        assertFalse(shadowOf(gatt).isClosed());

        tick(1);
        assertTrue(shadowOf(gatt).isClosed());
        // An idle disconnect does not stop the service, unlike an emptied queue.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void clearingTheQueueStopsWaitingForTheReply() {
        silent = true;
        connect(packet(1), packet(7, 0));
        tick(1);
        // Request 1 is written but unanswered; clearing ends the wait and drops the queued 7, so
        // the next tick writes 2.
        start("action_clear_queue", null);
        start("action_schedule_packet", packet(2));
        tick(1);

        assertEquals(Arrays.asList((byte) 1, (byte) 2), sent);
    }

    @Test
    public void command61StartsANewSync() {
        connect(packet(61));
        tick(2);

        // A reply to command 61 makes the service start itself with a 7 request and then a 67
        // request for each day from 0 up to, but not including, SYNC_DAYS, and nothing more.
        assertTrue(shadowOf(service).isStoppedBySelf());
        for (int day = 0; day < WristBandSyncController.SYNC_DAYS; day++) {
            for (int command : new int[]{7, 67}) {
                Intent intent = shadowOf(app).getNextStartedService();
                assertEquals(WristBandSyncService.class.getName(), intent.getComponent().getClassName());
                assertEquals("action_schedule_packet", intent.getAction());
                assertArrayEquals(packet(command, day), intent.getByteArrayExtra("extra_packet"));
            }
        }
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void aDayAfterAGapAddsNoAfterMidnightSleep() {
        // Day 0's 300 after-midnight minutes would join the previous day's sleep, but day 1 is
        // absent, so day 2 keeps only its own 120 min = 2 h.
        days.put(0, new int[]{0, 0, 0, 0, 30, 300});
        days.put(2, new int[]{0, 0, 0, 0, 120, 0});
        connect(packet(7, 0), packet(7, 2));
        tick(4);

        assertEquals(Arrays.asList("-2 2", "0 0.5"), rows("SELECT (timestamp - ?) / 86400000, value FROM datapoint"
                + " WHERE metric = 'hours_sleep' ORDER BY timestamp"));
    }
}
