package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import velrato.android.common.structure.data.MessageQueue;

import rx.functions.Action1;

/**
 * Called once per timer tick. Consecutive idle ticks are counted, whether sends fail or a reply is
 * awaited.
 */
final class PacketQueueTicker implements Action1 {
    final PacketQueue packetQueue;
    public int idleCount;

    PacketQueueTicker(PacketQueue packetQueue) {
        this.packetQueue = packetQueue;
        idleCount = 0;
    }

    @Override
    public final void call(Object o) {

        // Attempt to send a packet when possible
        if (!packetQueue.queue.waitingForResponse) {
            MessageQueue queue = packetQueue.queue;
            // Only peeks at the head. Removal is left to PacketProcessor, so a failed send is
            // retried with the same packet.
            JStyleMessage packet = (JStyleMessage) (!queue.messages.isEmpty() ? queue.messages.get(0) : null);

            if (packet != null) {
                final boolean sent = packetQueue.listener.trySend(packet);

                if (sent) {
                    packetQueue.queue.waitingForResponse = true;
                    // A successful send restarts the count, so the 60-tick limit applies to each
                    // packet on its own.
                    idleCount = 0;
                } else {
                    // Apparently not ready to send yet, so wait some more
                    idleCount += 1;
                }
            }
        } else {
            // Waiting around for the response. Increase our idle time.
            idleCount += 1;
        }

        if (packetQueue.queue.isEmpty()) {
            // Nothing left to send.
            packetQueue.reset();
        } else if (idleCount > 60) {
            // It's been waiting for too long. No success this time.
            idleCount = 0;
            packetQueue.reset();
            packetQueue.listener.onTimeout();
        }
    }
}
