/*
 * Mutable holder for one activity's heart rate readings, its club and activity ids, and a flag for
 * whether it has been synced; the ids are nullable objects.
 */
package velrato.android.common.structure.domain.model.heartrate;

import java.util.List;

/**
 * The heart rates measured during one activity.
 */
public class HeartRateSession {

    public Long id;
    public Long clubId;
    public Long activityId;
    public List<HeartRate> heartRates;
    public boolean synced;

    public HeartRateSession(Long id, Long clubId, Long activityId, List<HeartRate> heartRates, boolean synced) {
        this.id = id;
        this.clubId = clubId;
        this.activityId = activityId;
        this.heartRates = heartRates;
        this.synced = synced;
    }
}
