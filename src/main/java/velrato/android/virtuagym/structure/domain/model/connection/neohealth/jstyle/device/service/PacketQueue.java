/*
 * Ties the shared PacketQueueStore to the send listener and to the tick subscription that drives
 * sending. reset cancels that subscription and clears the waiting flag so that sending can restart
 * from a known state.
 */
package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import rx.Subscription;

public final class PacketQueue {
    PacketQueueStore queue;
    PacketQueueListener listener;
    Subscription timeoutSubscription;

    final void cancelTimeout() {
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
    }

    final void reset() {
        cancelTimeout();
        queue.waitingForResponse = false;
    }

    public interface PacketQueueListener {
        boolean trySend(JStyleMessage message);

        void onTimeout();
    }
}
