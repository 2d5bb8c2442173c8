/*
 * Applies a loaded challenge list to the presenter's card. It updates the title count, toggles the
 * empty-state view, fills up to two challenge slots with name and progress, and records their ids
 * on the presenter. The second slot is hidden at the end unless a second challenge was shown.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter;

import android.view.View;

import velrato.android.virtuagym.db.ChallengeInfo;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.model.ChallengeStore;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.view.ChallengeCard;

import java.util.List;

public final class ChallengeLoadListener implements ChallengeStore.ChallengesLoadedListener {
    final ChallengeCardPresenter presenter;

    public ChallengeLoadListener(ChallengeCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChallengesLoaded(List<ChallengeInfo> challenges) {
        // The title shows the list size, for example "(1)" for one challenge.
        presenter.updateTitle(challenges.size());

        // An empty list shows the no-content view, hides slot one, then falls through to the code
        // that hides slot two.
        if (challenges.isEmpty()) {
            presenter.card.mNoContentView.setVisibility(View.VISIBLE);
            presenter.card.hideChallenge1();
        } else {
            presenter.card.mNoContentView.setVisibility(View.GONE);

            if (challenges.size() > 0) {
                ChallengeInfo challenge1 = challenges.get(0);
                presenter.card.setChallenge1Name(challenge1.name);
                presenter.card.setChallenge1Progress(challenge1.progress);
                presenter.challenge1Id = challenge1.id;
                ChallengeCard card = presenter.card;
                card.mChallenge1Name.setVisibility(View.VISIBLE);
                card.mChallenge1ProgressText.setVisibility(View.VISIBLE);
                card.mChallenge1ProgressBar.setVisibility(View.VISIBLE);
            } else {
                presenter.card.hideChallenge1();
            }

            // Only when a second challenge exists is slot two filled; the return skips the hiding
            // below.
            if (challenges.size() > 1) {
                ChallengeInfo challenge2 = challenges.get(1);
                presenter.card.setChallenge2Name(challenge2.name);
                presenter.card.setChallenge2Progress(challenge2.progress);
                presenter.challenge2Id = challenge2.id;
                ChallengeCard card = presenter.card;
                card.mChallenge2Name.setVisibility(View.VISIBLE);
                card.mChallenge2ProgressText.setVisibility(View.VISIBLE);
                card.mChallenge2ProgressBar.setVisibility(View.VISIBLE);
                return;
            }
        }

        // Reached for an empty list or a single challenge, for example size 1 shows slot one and
        // hides slot two.
        ChallengeCard card = presenter.card;
        card.mChallenge2Name.setVisibility(View.GONE);
        card.mChallenge2ProgressText.setVisibility(View.GONE);
        card.mChallenge2ProgressBar.setVisibility(View.GONE);
    }
}
