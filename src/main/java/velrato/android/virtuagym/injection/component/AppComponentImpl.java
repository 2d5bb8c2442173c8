package velrato.android.virtuagym.injection.component;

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

/**
 * The app's component, written by hand: joins the Dagger factories and members injectors of the
 * classes it injects.
 */
public final class AppComponentImpl implements AppComponent {

    private final Application application;

    public AppComponentImpl(Application application) {
        this.application = application;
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
}
