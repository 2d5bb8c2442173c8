package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

import java.util.ArrayList;
import java.util.List;

import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.parser.ActivityPacketParser;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.parser.DetailedActivityParser;

/**
 * Receive side: collects the packets of a multi-packet reply until it is complete. The service
 * reads and updates these fields for each received packet.
 */
public class PacketProcessor {
    PacketQueueStore queueStore;
    final List<JStyleMessage> receivedPackets = new ArrayList<>();
    boolean awaitingMorePackets;
    ActivityPacketParser activityParser;
    DetailedActivityParser detailedActivityParser;
    SyncController syncController;
}
