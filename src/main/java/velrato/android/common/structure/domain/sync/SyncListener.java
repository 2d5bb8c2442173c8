package velrato.android.common.structure.domain.sync;

/**
 * Told when the club's data has been synchronised.
 */
public interface SyncListener {

    void onSync();
}
