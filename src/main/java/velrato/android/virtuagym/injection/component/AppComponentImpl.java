package velrato.android.virtuagym.injection.component;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import velrato.android.common.structure.domain.UserSettings;
import velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.view.HeartRateGraphView;
import velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.view.HeartRateGraphViewMembersInjector;

/**
 * The app's component, written by hand: joins the Dagger factories and members injectors of the
 * classes it injects.
 */
public final class AppComponentImpl implements AppComponent {

    private final Application application;

    public AppComponentImpl(Application application) {
        this.application = application;
    }

    private final MembersInjector<HeartRateGraphView> heartRateGraphViewMembersInjector =
            HeartRateGraphViewMembersInjector.create(MembersInjectors.noOp(), UserSettings::new);

    @Override
    public void inject(HeartRateGraphView view) {
        heartRateGraphViewMembersInjector.injectMembers(view);
    }
}
