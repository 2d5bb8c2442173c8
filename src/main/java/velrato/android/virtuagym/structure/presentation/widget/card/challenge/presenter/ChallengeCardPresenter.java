/*
 * Holds a challenge card's dependencies and the ids of the challenges it shows, and builds the
 * card title from the number of loaded challenges.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter;

import velrato.android.common.structure.presentation.resource.StringResolver;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.presentation.formatter.ProgressFormatter;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.model.ChallengeStore;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.view.ChallengeCard;

public final class ChallengeCardPresenter {
    public ChallengeStore challengeStore;
    public ProgressFormatter progressFormatter;
    StringResolver stringResolver;
    public ChallengeCard card;

    public int challenge1Id;
    public int challenge2Id;

    /**
     * The card must be set before this is called. For example, 2 gives the title text followed by
     * " (2)"; 0 or less leaves only the title plus a trailing space.
     */
    public final void updateTitle(int loadedChallenges) {

        String running = "";

        if (loadedChallenges > 0) {
            running = "(" + loadedChallenges + ")";
        }

        card.setCardTitle(stringResolver.getString(R.string.challenges_card_title) + " " + running);
    }
}
