package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import android.content.Context;
import android.content.Intent;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.ActivityForDay;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DetailedActivityForDay;

/**
 * The app's SyncController, one shared by the sync service and its PacketProcessor. Saved days,
 * the end of a sync's transfer (connection), a sync that found no device (finished) and the
 * packets left are published on the bus.
 */
public final class WristBandSyncController extends SyncController {

    /** Days asked for by a new sync, today and the ones before. */
    static final int SYNC_DAYS = 7;

    private static final Object CONNECTION = new Object();
    private static final Object FINISHED = new Object();

    private final Context context;

    public WristBandSyncController(Context context) {
        this.context = context;
    }

    /**
     * Queues a day's activity (command 7) and detail (command 67) request for each day; the
     * request layout is in ActivityPacketParser.
     */
    @Override
    public void startSync() {
        for (int day = 0; day < SYNC_DAYS; day++) {
            schedulePacket((byte) 7, day);
            schedulePacket((byte) 67, day);
        }
    }

    private void schedulePacket(byte command, int day) {
        byte[] packet = new byte[16];
        packet[0] = command;
        packet[1] = (byte) day;
        context.startService(new Intent(context, WristBandSyncService.class)
                .setAction("action_schedule_packet").putExtra("extra_packet", packet));
    }

    @Override
    public void stopSync() {
        send(CONNECTION);
    }

    @Override
    public void resetSync() {
        context.startService(new Intent(context, WristBandSyncService.class).setAction("action_clear_queue"));
    }

    @Override
    public void finishSync() {
        send(FINISHED);
    }

    @Override
    public void saveActivityForDay(ActivityForDay activityForDay) {
        send(activityForDay);
    }

    @Override
    public void saveDetailedActivityForDay(DetailedActivityForDay dayActivity) {
        send(dayActivity);
    }

    @Override
    public Subscription subscribeActivities(Action1<ActivityForDay> listener) {
        return toObservable().ofType(ActivityForDay.class).subscribe(listener);
    }

    @Override
    public Subscription subscribeDetailedActivities(Action1<DetailedActivityForDay> listener) {
        return toObservable().ofType(DetailedActivityForDay.class).subscribe(listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Subscription subscribeConnection(Action1 listener) {
        return toObservable().filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object event) {
                return event == CONNECTION;
            }
        }).map(new Func1<Object, Void>() {
            @Override
            public Void call(Object event) {
                return null;
            }
        }).subscribe(listener);
    }

    @Override
    public void reportProgress(Integer numOfPackets) {
        send(numOfPackets);
    }
}
