/*
 * Runs a background Android service that talks to a band over Bluetooth LE. Intents connect,
 * disconnect, queue request packets or clear the queue, and a 100 ms ticker sends the head of the
 * queue one request at a time. Replies come back through onCharacteristicReceived, which collects
 * multi-packet answers, hands parsed days to syncController and removes the answered request so
 * the next one can go. The queue and packetProcessor share one PacketQueueStore, set up in
 * onCreate. When syncController signals the connection event, the collected days become data
 * points and scheduled jobs, and each emission of that work disconnects the device and stops the
 * service.
 */
package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.IBinder;

import velrato.android.common.structure.data.ObservableListOnSubscribe;
import velrato.android.common.structure.data.logging.Logger;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.db.datapoint.DataPointBatcher;
import velrato.android.common.structure.domain.model.datapoint.DataPoint;
import velrato.android.virtuagym.injection.component.AppComponent;
import velrato.android.virtuagym.structure.bluetooth.BleConnectRequest;
import velrato.android.virtuagym.structure.bluetooth.BluetoothGattConnection;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.ble.NeoHealthBleConstants;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.ActivityForDay;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DataHub;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DataPointFactory;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DetailedActivityForDay;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.parser.DetailedActivityParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * API level 18 is where Android's Bluetooth LE GATT APIs begin. Subclasses supply the dependency
 * graph through getComponent. The injected fields below are package-private so that
 * SyncServiceInjector, in the same package, can assign them before onCreate uses them.
 */
@TargetApi(18)
public abstract class NeoHealthSyncService extends Service implements BluetoothGattConnection.GattListener {
    BluetoothGattConnection connectionManager;
    /**
     * Parses reply packets; onCreate points its queueStore at the same store that packetQueue
     * uses.
     */
    PacketProcessor packetProcessor;
    DataPointFactory dataPointFactory;
    DataPointBatcher dataPointBatcher;
    DataHub dataHub;
    SyncScheduler syncScheduler;
    SyncController syncController;

    /**
     * Built in onCreate rather than injected; onReady attaches its listener and its tick
     * subscription.
     */
    private PacketQueue packetQueue;
    private List<DetailedActivityForDay> pendingDetailed = new ArrayList<>();
    /**
     * Days reported by syncController's activity stream, kept until the connection event turns
     * them into data points; the list is sorted in place at that point.
     */
    List<ActivityForDay> pendingActivities = new ArrayList<>();
    /**
     * Detailed days gathered the same way, used only for their sleep minutes.
     */
    List<DetailedActivityForDay> pendingDetailedDays = new ArrayList<>();
    /**
     * Holds the stream subscriptions; both onDestroy and disconnectDevice clear it.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Returning null means clients cannot bind, so the service is driven only through started
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void initComponent();

    public abstract AppComponent getComponent();

    /**
     * Fills the injected fields through the subclass's component; onCreate calls this before
     * touching any of them.
     */
    public void injectMembers() {
        getComponent().inject(this);
    }

    /**
     * Actions are plain strings matched exactly. START_STICKY lets the system recreate the service
     * after it is killed, and such a restart may deliver a null intent, which the null check
     * ignores.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getAction()) {
                case "action_connect":
                    String macAddress = intent.getStringExtra("extra_mac_address");
                    // The fixed service, write, notify and descriptor UUIDs describe the band's
                    // GATT layout, and this service receives the connection callbacks.
                    final BleConnectRequest request = new BleConnectRequest(macAddress,
                            NeoHealthBleConstants.SERVICE_UUID,
                            NeoHealthBleConstants.WRITE_CHARACTERISTIC_UUID,
                            NeoHealthBleConstants.NOTIFY_CHARACTERISTIC_UUID,
                            NeoHealthBleConstants.DESCRIPTOR_UUID);
                    connectionManager.connect(request, this);
                    break;
                case "action_disconnect":
                    // No callback is passed, so unlike disconnectDevice the service keeps running
                    // and its subscriptions stay active.
                    connectionManager.disconnect(null);
                    break;
                case "action_schedule_packet":
                    byte[] packetBytes = intent.getByteArrayExtra("extra_packet");
                    // Appended at the tail, while the ticker only ever sends the head, so packets
                    // go out in the order their intents arrived.
                    packetQueue.queue.messages.add(new JStyleMessage(packetBytes));
                    break;
                case "action_clear_queue":
                    // Clearing waitingForResponse as well lets the ticker send the next queued
                    // packet at once instead of waiting for a reply to a request that is gone.
                    packetQueue.queue.messages.clear();
                    packetQueue.queue.waitingForResponse = false;
                    break;
            }
        }

        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the lines below, which use packetProcessor and syncController.
        injectMembers();

        // One store shared by both sides: the ticker reads and marks it through packetQueue, and
        // the reply handler pops it through packetProcessor.queueStore.
        PacketQueueStore queueStore = new PacketQueueStore();
        packetQueue = new PacketQueue();
        packetQueue.queue = queueStore;
        packetProcessor.queueStore = queueStore;

        // The two day streams only collect; nothing is written until the connection event below.
        subscriptions.add(syncController.subscribeActivities(new Action1<ActivityForDay>() {
            @Override
            public final void call(ActivityForDay forDay) {
                pendingActivities.add(forDay);
            }
        }));

        subscriptions.add(syncController.subscribeDetailedActivities(new Action1<DetailedActivityForDay>() {
            @Override
            public final void call(DetailedActivityForDay forDay) {
                pendingDetailedDays.add(forDay);
            }
        }));

        // On the connection event both pending lists are turned into one combined job on the io
        // scheduler, and each value it emits disconnects the device, which ends the service.
        subscriptions.add(syncController.subscribeConnection(new Action1<Void>() {
            @Override
            public final void call(Void aVoid) {
                List<Observable<Void>> observables = new ArrayList<>();
                // Both build methods run here, synchronously, and sort the pending lists in place.
                observables.add(buildActivityData(pendingActivities));
                observables.add(buildDetailedActivityData(pendingDetailedDays));
                subscriptions.add(Observable
                        .create(new ObservableListOnSubscribe(observables))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public final void call(Void aVoid) {
                                disconnectDevice();
                            }
                        }));
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every stream subscription when the system destroys the service.
        subscriptions.clear();
    }

    /**
     * finishSync is reported before disconnecting, and disconnectDevice then stops the service.
     */
    @Override
    public final void onDeviceNotFound() {
        syncController.finishSync();
        disconnectDevice();
    }

    /**
     * Nothing happens while connecting; sending starts only in onReady.
     */
    @Override
    public final void onConnecting() {

    }

    /**
     * The listener must be set before the interval starts, since any tick may call trySend, and
     * reset clears a waiting flag left from an earlier connection. The ticker fires every 100 ms;
     * after more than 60 idle ticks, about 6.1 s with no send or reply, it calls onTimeout. Once
     * the queue is empty the ticker resets, which cancels this interval, and only onReady starts
     * it again here.
     */
    @Override
    public final void onReady() {
        packetQueue.listener = new PacketQueueCallbacks();
        packetQueue.reset();
        packetQueue.cancelTimeout();
        packetQueue.timeoutSubscription = Observable.interval(100, TimeUnit.MILLISECONDS).subscribe(new PacketQueueTicker(packetQueue));
    }

    @Override
    public final void onConnectionLost() {
        // Losing the link ends the service the same way a finished sync does.
        disconnectDevice();
    }

    @Override
    public final void onCharacteristicReceived(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        PacketProcessor processor = packetProcessor;
        JStyleMessage message = new JStyleMessage(value);
        // The first byte selects how the reply is handled, and awaitingMorePackets then decides
        // below whether the head request is finished.
        switch (message.data[0]) {
            // These replies need no parsing and leave awaitingMorePackets as it was, so they
            // finish the head request only when no multi-packet reply is in progress.
            case 1:
            case 2:
            case 4:
            case 11:
            case 15:
            case 55:
            case 61:
                break;
            case 7:
                // A day's activity arrives in two packets.
                if (message.data[1] != -1) {
                    // Packets whose second byte is -1 are not collected. Example: the first kept
                    // packet makes the size 1, so awaitingMorePackets is true and the head request
                    // stays queued; the second makes it 2, and both are parsed together.
                    processor.receivedPackets.add(message);
                    Logger.log("OK : GET_ACTIVITY_FOR_DAY : " + processor.receivedPackets.size());
                    processor.awaitingMorePackets = processor.receivedPackets.size() < 2;
                    if (!processor.awaitingMorePackets) {
                        ActivityForDay activityForDay = processor.activityParser.parse(
                                processor.receivedPackets.get(0).data,
                                processor.receivedPackets.get(1).data);
                        // A null parse saves nothing, but the pair is still cleared and the
                        // request still counts as answered.
                        if (activityForDay != null) {
                            Logger.log(String.format("ACTIVITY DATA SAVED FOR DAY : %s", activityForDay.date.getDate().toString()));
                            processor.syncController.saveActivityForDay(activityForDay);
                        }
                    }
                }
                break;
            case 67:
                // A day's detailed activity arrives in 96 packets.
                if (message.data[1] == -16) {
                    // Only packets with a second byte of -16 count toward the 96; any other packet
                    // is dropped without changing the flag.
                    processor.receivedPackets.add(message);
                    Logger.log("OK : GET_DETAILED_ACTIVITY_FOR_DAY : " + processor.receivedPackets.size());
                    processor.awaitingMorePackets = processor.receivedPackets.size() < 96;
                    if (!processor.awaitingMorePackets) {
                        try {
                            DetailedActivityForDay detailedDay = DetailedActivityParser.parse(processor.receivedPackets);
                            Logger.log(String.format("FULLY RECEIVED ACTIVITY DATA SAVED FOR DAY : %s", detailedDay.date.getDate().toString()));
                            processor.syncController.saveDetailedActivityForDay(detailedDay);
                        } catch (IllegalArgumentException e) {
                            Logger.log("INCORRECT ACTIVITY DATA : Packet 0 : "
                                    + processor.receivedPackets.get(0).toString());
                        }
                    }
                }
                break;
            default:
                // Unknown reply types are only logged; the completion step below still runs on the
                // current flag.
                Logger.log("ERROR : " + message.toString());
                break;
        }
        // The head of the queue is taken to be the request this reply answers. Removing it and
        // clearing waitingForResponse lets the next tick send the following request.
        if (!processor.awaitingMorePackets) {
            processor.receivedPackets.clear();
            if (processor.queueStore.messages.size() > 0) {
                processor.queueStore.messages.remove(0);
            }
            processor.queueStore.waitingForResponse = false;
            // An empty queue ends this sync round; if the last reply was of type 61, a new round
            // starts right after.
            if (processor.queueStore.isEmpty()) {
                processor.syncController.stopSync();
                if (message.data[0] == 61) {
                    processor.syncController.startSync();
                }
            } else {
                // Reports how many requests remain; for example, five queued with one now answered
                // gives 4.
                processor.syncController.reportProgress(processor.queueStore.messages.size());
            }
        }
    }

    /**
     * Turns the pending days, sorted in place, into daily data points and scheduled jobs, and
     * returns one observable over all of them on the io scheduler. The data points go into a
     * single list, and one insertAll placed last among the observables writes them.
     */
    private Observable<Void> buildActivityData(List<ActivityForDay> pendingActivities) {
        List<Observable<Void>> observables = new ArrayList<>();
        ArrayList<DataPoint> dataPoints = new ArrayList<>();

        Collections.sort(pendingActivities);

        for (int i = 0; i < pendingActivities.size(); i++) {
            ActivityForDay currDay = pendingActivities.get(i);
            Logger.log("ActivityForDay : " + currDay.toString());

            // Each metric has its own try, so failing to create one data point skips only that
            // metric for that day.
            try {
                dataPoints.add(dataPointFactory.builder.create("steps", currDay.steps, currDay.date));
            } catch (Exception ignored) {
            }

            try {
                dataPoints.add(dataPointFactory.builder.create("steps_distance", currDay.distance, currDay.date));
            } catch (Exception ignored) {
            }

            try {
                dataPoints.add(dataPointFactory.builder.create("steps_kcal", currDay.calories, currDay.date));
            } catch (Exception ignored) {
            }

            try {
                // Minutes become hours as a float; for example, 45 active minutes give 0.75.
                dataPoints.add(dataPointFactory.builder.create("hours_active", ((float) currDay.activeMinutes) / 60, currDay.date));
            } catch (Exception ignored) {
            }

            // The next list entry is used only when its date is the calendar day after currDay. A
            // gap in the days leaves nextDay null, and the night then counts only its minutes
            // before midnight.
            ActivityForDay nextDay = null;
            if (i + 1 < pendingActivities.size()) {
                nextDay = pendingActivities.get(i + 1);
                Calendar nextDayCal = Timestamp.toCalendar(currDay.date);
                nextDayCal.add(Calendar.DAY_OF_YEAR, 1);

                if (!Timestamp.fromMillis(nextDayCal.getTimeInMillis()).isSameDay(nextDay.date)) {
                    nextDay = null;
                }
            }

            try {
                int sleepMinutesFromPreviousNight = 0;

                // The following day holds the part of this night's sleep after midnight.
                if (nextDay != null) {
                    sleepMinutesFromPreviousNight = nextDay.sleepMinutesAfterMidnight;
                }

                // Example: 90 minutes before midnight plus 330 after midnight on the next day give
                // 420 minutes, stored as 7.0 hours; a sum of zero or less stores 0.
                dataPoints.add(dataPointFactory.builder.create("hours_sleep",
                        (currDay.sleepMinutesBeforeMidnight + sleepMinutesFromPreviousNight) > 0 ?
                                ((float) (currDay.sleepMinutesBeforeMidnight + sleepMinutesFromPreviousNight) / 60) : 0f,
                        currDay.date));
            } catch (Exception ignored) {
            }

            // The same minute sum as above, scheduled separately so it still runs when creating
            // the data point failed.
            int sumOfSleep = currDay.sleepMinutesBeforeMidnight;
            if (nextDay != null) {
                sumOfSleep = sumOfSleep + nextDay.sleepMinutesAfterMidnight;
            }
            observables.add(syncScheduler.scheduleSleep(sumOfSleep, currDay.date));

            // Days without steps get no activity job.
            if (currDay.steps > 0) {
                observables.add(syncScheduler.scheduleActivity(517L, currDay.date).flatMap(syncScheduler.new ActivityListener(currDay)));
            }
        }

        observables.add(DataPointBatcher.insertAll(dataPoints));

        return Observable.create(new ObservableListOnSubscribe(observables))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Uses the same next-day pairing as buildActivityData but only for sleep. Each data point is
     * inserted on its own through dataHub's builder instead of being batched.
     */
    final Observable<Void> buildDetailedActivityData(List<DetailedActivityForDay> pendingDetailed) {
        List<Observable<Void>> observables = new ArrayList<>();

        Collections.sort(pendingDetailed);

        for (int i = 0; i < pendingDetailed.size(); i++) {
            DetailedActivityForDay currDay = pendingDetailed.get(i);
            Logger.log("DetailedActivityForDay : " + currDay.toString());

            DetailedActivityForDay nextDay = null;
            if (i + 1 < pendingDetailed.size()) {
                nextDay = pendingDetailed.get(i + 1);
                Calendar nextDayCal = Timestamp.toCalendar(currDay.date);
                nextDayCal.add(Calendar.DAY_OF_YEAR, 1);

                if (!Timestamp.fromMillis(nextDayCal.getTimeInMillis()).isSameDay(nextDay.date)) {
                    nextDay = null;
                }
            }

            try {
                int sleepMinutesFromPreviousNight = 0;

                // The following day holds the part of this night's sleep after midnight.
                if (nextDay != null) {
                    sleepMinutesFromPreviousNight = nextDay.sleepMinutesAfterMidnight;
                }

                observables.add(DataPointBatcher.insert(dataHub.builder.create("hours_sleep",
                        (currDay.sleepMinutesBeforeMidnight + sleepMinutesFromPreviousNight) > 0 ?
                                ((float) (currDay.sleepMinutesBeforeMidnight + sleepMinutesFromPreviousNight) / 60) : 0f,
                        currDay.date)));
            } catch (Exception ignored) {
            }

            int sumOfSleep = currDay.sleepMinutesBeforeMidnight;
            if (nextDay != null) {
                sumOfSleep = sumOfSleep + nextDay.sleepMinutesAfterMidnight;
            }
            observables.add(syncScheduler.scheduleSleep(sumOfSleep, currDay.date));
        }

        return Observable.create(new ObservableListOnSubscribe(observables))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * The callback runs once the link is down, and because it clears subscriptions and calls
     * stopSelf, every caller of this method ends the service.
     */
    private void disconnectDevice() {
        connectionManager.disconnect(new BluetoothGattConnection.DisconnectCallback() {
            @Override
            public final void onDisconnected() {
                subscriptions.clear();
                // Force-quit this service
                stopSelf();
            }
        });
    }

    /**
     * Connects the ticker to the GATT link. A false from sendMessage makes the ticker count an
     * idle tick and try again on the next one.
     */
    private final class PacketQueueCallbacks implements PacketQueue.PacketQueueListener {
        @Override
        public final boolean trySend(JStyleMessage message) {
            return connectionManager.sendMessage(message);
        }

        @Override
        public final void onTimeout() {
            // A timeout drops the link without the stop callback, so the service itself stays
            // alive.
            connectionManager.disconnect(null);
        }
    }
}
