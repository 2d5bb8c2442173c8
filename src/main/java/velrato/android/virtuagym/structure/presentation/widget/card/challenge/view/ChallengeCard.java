/*
 * Shows up to two running challenges, each with a name, a progress bar and a percent text, and has
 * a view for when there are none. createContent inflates the layout and keeps its views in the
 * public fields. After super, each constructor calls loadChallenges. That gets a
 * ChallengeCardPresenter for this view, links it back to the card and queries the local database
 * for running challenges. The results reach the presenter through ChallengeCursorListener and
 * ChallengeLoadListener, and the presenter then calls the public setters.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.challenge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.cursor.CursorQuery;
import velrato.android.virtuagym.db.ChallengeInfo;
import velrato.android.virtuagym.injection.ComponentLocator;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.presentation.widget.card.base.BaseCard;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.model.ChallengeCursorListener;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter.ChallengeCardPresenter;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter.ChallengeLoadListener;

/**
 * Card with up to two of the user's running challenges, read from the local database.
 */
public class ChallengeCard extends BaseCard {

    // Set by createContent during the BaseCard constructor, so these fields have no initializers.
    public View mNoContentView;
    public TextView mChallenge1Name;
    public TextView mChallenge1ProgressText;
    public ProgressBar mChallenge1ProgressBar;
    public TextView mChallenge2Name;
    public TextView mChallenge2ProgressText;
    public ProgressBar mChallenge2ProgressBar;

    /**
     * Set only by loadChallenges; the progress setters read its progressFormatter, so they depend
     * on that call having run.
     */
    private ChallengeCardPresenter presenter;

    public ChallengeCard(Context context) {
        super(context);
        // The query starts only after super returns, once the base card is built.
        loadChallenges();
    }

    public ChallengeCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadChallenges();
    }

    @Override
    public View createContent(Context context) {
        // attachToRoot is false, so the view is not added here; the returned view goes back to
        // whoever called createContent.
        View content = LayoutInflater.from(context).inflate(R.layout.challenge_card_content, this, false);
        mNoContentView = content.findViewById(R.id.challenge_no_content);
        mChallenge1Name = (TextView) content.findViewById(R.id.challenge1_name);
        mChallenge1ProgressText = (TextView) content.findViewById(R.id.challenge1_progress_text);
        mChallenge1ProgressBar = (ProgressBar) content.findViewById(R.id.challenge1_progress_bar);
        mChallenge2Name = (TextView) content.findViewById(R.id.challenge2_name);
        mChallenge2ProgressText = (TextView) content.findViewById(R.id.challenge2_progress_text);
        mChallenge2ProgressBar = (ProgressBar) content.findViewById(R.id.challenge2_progress_bar);
        return content;
    }

    private void loadChallenges() {
        // Every construction fetches a fresh presenter from the component that ComponentLocator
        // finds for this view.
        presenter = ComponentLocator.forView(this).challengeCardPresenter();
        // The back reference lets the presenter call this card's setters when the challenges
        // arrive.
        presenter.card = this;
        // Runs ChallengeInfo.SELECT_RUNNING with the argument "0". Rows go to a
        // ChallengeCursorListener built on the presenter's challengeStore, which reports to a
        // ChallengeLoadListener for the same presenter.
        new CursorQuery(Virtuagym.database, ChallengeInfo.SELECT_RUNNING, "0")
                .run(new ChallengeCursorListener(presenter.challengeStore, new ChallengeLoadListener(presenter)));
    }

    public void setCardTitle(String title) {
        setTitle(title);
    }

    /**
     * GONE removes the name, text and bar from the layout, so the hidden row takes no space.
     */
    public void hideChallenge1() {
        mChallenge1Name.setVisibility(GONE);
        mChallenge1ProgressText.setVisibility(GONE);
        mChallenge1ProgressBar.setVisibility(GONE);
    }

    public void setChallenge1Name(String name) {
        mChallenge1Name.setText(name);
    }

    /**
     * The bar clamps the value to its own range, but the text shows it as given; e.g. 120 fills
     * the bar at its max (100 by default) while the text reads "120%".
     */
    public void setChallenge1Progress(int progress) {
        mChallenge1ProgressBar.setProgress(progress);
        mChallenge1ProgressText.setText(presenter.progressFormatter.format(progress));
    }

    public void setChallenge2Name(String name) {
        mChallenge2Name.setText(name);
    }

    public void setChallenge2Progress(int progress) {
        mChallenge2ProgressBar.setProgress(progress);
        mChallenge2ProgressText.setText(presenter.progressFormatter.format(progress));
    }
}
