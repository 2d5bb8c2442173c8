package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import velrato.android.common.structure.data.MessageQueue;

/**
 * The queue of JStyleMessage packets shared by PacketQueue (send side) and PacketProcessor
 * (receive side).
 */
public class PacketQueueStore extends MessageQueue {
}
