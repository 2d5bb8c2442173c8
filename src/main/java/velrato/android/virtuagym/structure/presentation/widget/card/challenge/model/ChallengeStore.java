/*
 * Holds an injected user-settings object and defines the callback through which parsed challenge
 * lists are delivered to the presenter side.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.challenge.model;

import velrato.android.common.structure.domain.UserSettings;
import velrato.android.virtuagym.db.ChallengeInfo;

import java.util.List;

public final class ChallengeStore {
    public UserSettings repository;

    public interface ChallengesLoadedListener {
        /**
         * Called with the challenges read from the cursor.
         */
        void onChallengesLoaded(List<ChallengeInfo> challenges);
    }
}
