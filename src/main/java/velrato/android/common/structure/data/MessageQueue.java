package velrato.android.common.structure.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages waiting to be sent, in order; the head is the one sent last until its reply arrives.
 * The list is shared by the sending and the receiving thread.
 */
public class MessageQueue {

    public final List<Object> messages = Collections.synchronizedList(new ArrayList<>());

    public volatile boolean waitingForResponse;

    public boolean isEmpty() {
        return messages.isEmpty();
    }
}
