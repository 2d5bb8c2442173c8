/*
 * Creates HeartRateLoader instances for injection: each get() builds a new loader and runs the
 * members injector on it, so its fields are set before the caller gets it.
 */
package velrato.android.common.structure.domain.api.activityheartratesession.loader;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HeartRateLoaderFactory implements Factory<HeartRateLoader> {
  private final MembersInjector<HeartRateLoader> membersInjector;

  @Override
  public final HeartRateLoader get() {
    HeartRateLoader instance = new HeartRateLoader();
    membersInjector.injectMembers(instance);
    return instance;
  }

  private HeartRateLoaderFactory(MembersInjector<HeartRateLoader> membersInjector) {  
    // This check runs only when assertions are enabled; otherwise a null injector fails later,
    // inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<HeartRateLoader> create(MembersInjector<HeartRateLoader> membersInjector) {
    return new HeartRateLoaderFactory(membersInjector);
  }
}
