/*
 * Declares the injection entry points. Each inject method fills the injected members of one class,
 * and challengeCardPresenter hands out a built presenter instead. Virtuagym.onCreate creates the
 * implementation, and ComponentLocator returns it to callers.
 */
package velrato.android.virtuagym.injection.component;

import velrato.android.virtuagym.ui.MainActivity;
import velrato.android.virtuagym.ui.frontpage.FrontPageFragmentsHolder;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.NeoHealthSyncService;
import velrato.android.virtuagym.structure.presentation.widget.card.base.BaseCard;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter.ChallengeCardPresenter;
import velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.view.HeartRateGraphView;
import velrato.android.virtuagym.structure.presentation.screen.scanner.QrCaptureActivity;
import velrato.android.virtuagym.ui.SocialUpdatesFragment;

/**
 * Injects the app's classes that ask for their members; one inject method per class.
 */
public interface AppComponent {

    void inject(MainActivity activity);

    void inject(FrontPageFragmentsHolder fragment);

    void inject(NeoHealthSyncService service);

    void inject(BaseCard card);

    /**
     * A provision method: callers receive the presenter rather than having members injected.
     */
    ChallengeCardPresenter challengeCardPresenter();

    void inject(HeartRateGraphView view);

    void inject(QrCaptureActivity activity);

    void inject(SocialUpdatesFragment fragment);
}
