/*
 * Turns a loaded cursor into a list of at most two challenges, read from rows 0 and 1, and hands
 * the list to the load listener.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.challenge.model;

import android.database.Cursor;

import velrato.android.virtuagym.cursor.CursorQuery;
import velrato.android.virtuagym.db.ChallengeInfo;

import java.util.ArrayList;
import java.util.List;

public final class ChallengeCursorListener implements CursorQuery.CursorListener {
    final ChallengeStore store;
    final ChallengeStore.ChallengesLoadedListener listener;

    public ChallengeCursorListener(ChallengeStore store, ChallengeStore.ChallengesLoadedListener listener) {
        this.store = store;
        this.listener = listener;
    }

    @Override
    public final void onCursorLoaded(Cursor cursor) {
        listener.onChallengesLoaded(parseChallenges(cursor));
    }

    private List<ChallengeInfo> parseChallenges(Cursor cursor) {
        List<ChallengeInfo> challenges = new ArrayList<>();
        // moveToPosition returns false past the last row. An empty cursor therefore yields an
        // empty list, one row yields one challenge, and rows after the second are ignored.
        if (cursor.moveToPosition(0)) {
            challenges.add(new ChallengeInfo().fromCursor(cursor));
        }

        if (cursor.moveToPosition(1)) {
            challenges.add(new ChallengeInfo().fromCursor(cursor));
        }
        return challenges;
    }
}
