/*
 * Declares, on top of RxBus, what the Bluetooth sync service needs from its host: sync lifecycle
 * signals, a place to save parsed days, subscriptions for the day and connection streams, and
 * progress reports.
 */
package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import velrato.android.common.structure.data.RxBus;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.ActivityForDay;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DetailedActivityForDay;

import rx.Subscription;
import rx.functions.Action1;

public abstract class SyncController extends RxBus {
    public abstract void startSync();

    public abstract void stopSync();

    public abstract void resetSync();

    public abstract void finishSync();

    public abstract void saveActivityForDay(ActivityForDay activityForDay);

    public abstract void saveDetailedActivityForDay (DetailedActivityForDay dayActivity);

    public abstract Subscription subscribeActivities(Action1<ActivityForDay> listener);

    public abstract Subscription subscribeDetailedActivities(Action1<DetailedActivityForDay> listener);

    public abstract Subscription subscribeConnection(Action1 listener);

    /**
     * The service passes the number of requests still queued after each completed reply.
     */
    public abstract void reportProgress(Integer numOfPackets);
}
