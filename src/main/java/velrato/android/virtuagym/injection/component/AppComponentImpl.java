package velrato.android.virtuagym.injection.component;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import velrato.android.common.structure.domain.repository.activitydefinition.ActivityDefinitionRepository;
import velrato.android.common.structure.domain.repository.workoutplan.WorkoutPlanRepository;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.presentation.screen.scanner.QrCaptureActivity;
import velrato.android.virtuagym.structure.presentation.screen.scanner.QrCaptureActivityMembersInjector;
import velrato.android.virtuagym.structure.tracking.scanner.data.ScannerRepository;

import javax.inject.Provider;

import velrato.android.common.VelratoAppBase;
import velrato.android.common.structure.domain.UserSettings;
import velrato.android.common.structure.domain.branding.ColorProvider;
import velrato.android.common.structure.domain.model.club.Club;
import velrato.android.common.structure.domain.repository.user.UserRepository;
import velrato.android.common.structure.domain.sync.ClubSyncManager;
import velrato.android.common.structure.presentation.permission.SurveyPermissionRequester;
import velrato.android.common.ui.BaseFragment;
import velrato.android.common.ui.dialog.DialogFactory;
import velrato.android.virtuagym.structure.domain.api.qrcode.requester.QrCodeApi;
import velrato.android.virtuagym.structure.domain.data.notification.NotificationRepository;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.device.NeoHealthDevice;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.go.JStyleGoDevice;
import velrato.android.virtuagym.structure.presentation.navigation.ConnectionManager;
import velrato.android.virtuagym.structure.presentation.widget.tooltip.Analytics;
import velrato.android.virtuagym.structure.tracking.analytics.event.EventBus;
import velrato.android.virtuagym.ui.MainActivity;
import velrato.android.virtuagym.ui.frontpage.FrontPageFragmentsHolder;
import velrato.android.virtuagym.ui.frontpage.FrontPageFragmentsHolderMembersInjector;
import velrato.android.virtuagym.ui.frontpage.adapter.FrontPageAdapter;

import velrato.android.common.structure.domain.db.socialupdate.SocialUpdateRepository;
import velrato.android.virtuagym.structure.presentation.widget.socialupdate.SocialUpdateListAdapter;
import velrato.android.virtuagym.ui.SocialUpdatesFragment;
import velrato.android.virtuagym.ui.SocialUpdatesFragmentMembersInjector;

/**
 * The app's component, written by hand: joins the Dagger factories and members injectors of the
 * classes it injects.
 */
public final class AppComponentImpl implements AppComponent {

    private final Application application;
    private final Provider<SurveyPermissionRequester> permissionRequesterProvider = DoubleCheck.provider(SurveyPermissionRequester::new);
    private final Provider<EventBus> eventBusProvider = DoubleCheck.provider(EventBus::new);

    public AppComponentImpl(Application application) {
        this.application = application;
    }

    @Override
    public void inject(MainActivity activity) {
        activity.permissionRequester = permissionRequesterProvider.get();
    }

    @Override
    public void inject(FrontPageFragmentsHolder fragment) {
        final Activity activity = fragment.getActivity();
        FrontPageFragmentsHolderMembersInjector.create(MembersInjectors.<BaseFragment>noOp(), NotificationRepository::new,
                () -> fragment.fragmentNavigator, ClubSyncManager::new, () -> new Analytics(application), UserSettings::new,
                () -> new Club(VelratoAppBase.prefs), permissionRequesterProvider, permissionRequesterProvider, eventBusProvider,
                () -> new JStyleGoDevice(application), () -> new NeoHealthDevice(application), () -> new ConnectionManager(activity),
                UserRepository::new, QrCodeApi::new, () -> new ColorProvider(activity), () -> new DialogFactory(activity),
                FrontPageAdapter::new).injectMembers(fragment);
    }

    private final MembersInjector<QrCaptureActivity> qrCaptureActivityMembersInjector =
            QrCaptureActivityMembersInjector.create(MembersInjectors.<AppCompatActivity>noOp(),
                    () -> new ActivityDefinitionRepository(Virtuagym.database),
                    () -> new WorkoutPlanRepository(Virtuagym.database),
                    DoubleCheck.provider(ScannerRepository::new));

    @Override
    public void inject(QrCaptureActivity activity) {
        qrCaptureActivityMembersInjector.injectMembers(activity);
    }

    private final MembersInjector<SocialUpdatesFragment> socialUpdatesFragmentMembersInjector =
            SocialUpdatesFragmentMembersInjector.create(MembersInjectors.<BaseFragment>noOp(), SocialUpdateRepository::new, SocialUpdateListAdapter::new);

    @Override
    public void inject(SocialUpdatesFragment fragment) {
        socialUpdatesFragmentMembersInjector.injectMembers(fragment);
    }
}
