package velrato.android.virtuagym.structure.tracking.scanner.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service that scanner events go to: it records the events locally and
 * sends nothing.
 */
public class ScannerRepository {

    private final List<ScannerEvent> events = new ArrayList<>();

    public synchronized void track(ScannerEvent event) {
        events.add(event);
    }
}
