package velrato.android.virtuagym.injection.component;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import velrato.android.common.structure.domain.db.socialupdate.SocialUpdateRepository;
import velrato.android.common.ui.BaseFragment;
import velrato.android.virtuagym.structure.presentation.widget.socialupdate.SocialUpdateListAdapter;
import velrato.android.virtuagym.ui.SocialUpdatesFragment;
import velrato.android.virtuagym.ui.SocialUpdatesFragmentMembersInjector;

/**
 * The app's component, written by hand: joins the Dagger factories and members injectors of the
 * classes it injects.
 */
public final class AppComponentImpl implements AppComponent {

    private final Application application;

    public AppComponentImpl(Application application) {
        this.application = application;
    }

    private final MembersInjector<SocialUpdatesFragment> socialUpdatesFragmentMembersInjector =
            SocialUpdatesFragmentMembersInjector.create(MembersInjectors.<BaseFragment>noOp(), SocialUpdateRepository::new, SocialUpdateListAdapter::new);

    @Override
    public void inject(SocialUpdatesFragment fragment) {
        socialUpdatesFragmentMembersInjector.injectMembers(fragment);
    }
}
