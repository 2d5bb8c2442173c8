/*
 * Passes events from any sender to every current subscriber: send pushes into one serialized
 * subject, and toObservable hands out that same subject.
 */
package velrato.android.common.structure.data;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Publishes events to whoever subscribes to them.
 */
public class RxBus {

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
