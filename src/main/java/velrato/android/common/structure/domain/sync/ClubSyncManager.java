package velrato.android.common.structure.domain.sync;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Synchronises the club's data and tells its listeners when a sync is done.
 */
public class ClubSyncManager {

    private static final PublishSubject<Void> SYNCS = PublishSubject.create();

    public static Subscription subscribe(final SyncListener listener) {
        return SYNCS.subscribe(new Action1<Void>() {
            @Override
            public void call(Void done) {
                listener.onSync();
            }
        });
    }
}
