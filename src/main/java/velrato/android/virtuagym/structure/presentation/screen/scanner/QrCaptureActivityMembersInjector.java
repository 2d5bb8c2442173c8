/*
 * Fills the three repository fields of a QrCaptureActivity from providers, after first running the
 * injector for its AppCompatActivity supertype. Instances come only from the static create method,
 * which hands its four arguments to the private constructor, and each injectMembers call then
 * reads every provider once.
 */
package velrato.android.virtuagym.structure.presentation.screen.scanner;

import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;
import velrato.android.common.structure.domain.repository.activitydefinition.ActivityDefinitionRepository;
import velrato.android.common.structure.domain.repository.workoutplan.WorkoutPlanRepository;
import velrato.android.virtuagym.structure.tracking.scanner.data.ScannerRepository;

import javax.inject.Provider;

public final class QrCaptureActivityMembersInjector implements
    MembersInjector<QrCaptureActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<ActivityDefinitionRepository> activityDefinitionRepositoryProvider;
  private final Provider<WorkoutPlanRepository> workoutPlanRepositoryProvider;
  private final Provider<ScannerRepository>
      scannerRepositoryProvider;

  @Override
  public final void injectMembers(
      QrCaptureActivity instance) {
    // A null instance fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // The supertype injector runs first, so members declared on AppCompatActivity are set before
      // the activity's own fields.
      supertypeInjector.injectMembers(instance);
      // Each get() is called once per injection, so whether repeated injections share repository
      // instances depends on the providers.
      instance.activityDefinitionRepository = activityDefinitionRepositoryProvider.get();
      instance.workoutPlanRepository = workoutPlanRepositoryProvider.get();
      instance.scannerRepository = scannerRepositoryProvider.get();
    }
  }

  private QrCaptureActivityMembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<ActivityDefinitionRepository> activityDefinitionRepositoryProvider,
      Provider<WorkoutPlanRepository> workoutPlanRepositoryProvider,
      Provider<ScannerRepository> scannerRepositoryProvider)  {
    // These asserts only check when assertions are enabled; otherwise a null provider is stored
    // and fails later, inside injectMembers, with a NullPointerException.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert activityDefinitionRepositoryProvider != null;
    this.activityDefinitionRepositoryProvider = activityDefinitionRepositoryProvider;
    assert workoutPlanRepositoryProvider != null;
    this.workoutPlanRepositoryProvider = workoutPlanRepositoryProvider;
    assert scannerRepositoryProvider != null;
    this.scannerRepositoryProvider = scannerRepositoryProvider;
  }

  public static MembersInjector<QrCaptureActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<ActivityDefinitionRepository> activityDefinitionRepositoryProvider,
      Provider<WorkoutPlanRepository> workoutPlanRepositoryProvider,
      Provider<ScannerRepository> scannerRepositoryProvider)  {
    return new QrCaptureActivityMembersInjector(supertypeInjector, activityDefinitionRepositoryProvider, workoutPlanRepositoryProvider, scannerRepositoryProvider);
  }
}
