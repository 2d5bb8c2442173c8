/*
 * Wraps one ScannerEventType as a value that ScannerRepository.track adds to its list.
 */
package velrato.android.virtuagym.structure.tracking.scanner.data;

import velrato.android.virtuagym.structure.tracking.scanner.model.ScannerEventType;

/**
 * A tracked use of a scanner.
 */
public class ScannerEvent {

    public final ScannerEventType type;

    public ScannerEvent(ScannerEventType type) {
        this.type = type;
    }
}
