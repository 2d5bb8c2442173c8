package velrato.android.common.structure.data;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import velrato.android.common.structure.data.logging.Logger;

/**
 * Runs every observable of the list and emits once (null) when all are done. A failing one is
 * logged and counts as done, so the others still run.
 */
public class ObservableListOnSubscribe implements Observable.OnSubscribe<Void> {

    private final List<Observable<Void>> observables;

    public ObservableListOnSubscribe(List<Observable<Void>> observables) {
        this.observables = observables;
    }

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        Observable.mergeDelayError(observables).subscribe(new Action1<Void>() {
            @Override
            public void call(Void ignored) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                Logger.log("Observable failed: " + error);
                done(subscriber);
            }
        }, new Action0() {
            @Override
            public void call() {
                done(subscriber);
            }
        });
    }

    private static void done(Subscriber<? super Void> subscriber) {
        subscriber.onNext(null);
        subscriber.onCompleted();
    }
}
