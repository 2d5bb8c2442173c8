/*
 * Creates HeartRateResponse instances for injection. Each get() builds a new response and runs the
 * members injector on it before returning it, so every caller receives its own injected object.
 */
package velrato.android.common.structure.domain.api.activityheartratesession.response;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HeartRateResponseFactory implements Factory<HeartRateResponse> {
  private final MembersInjector<HeartRateResponse> membersInjector;

  @Override
  public final HeartRateResponse get() {
    HeartRateResponse instance = new HeartRateResponse();
    membersInjector.injectMembers(instance);
    return instance;
  }

  private HeartRateResponseFactory(MembersInjector<HeartRateResponse> membersInjector) {  
    // The assert is active only when assertions are enabled; otherwise a null injector fails on
    // the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<HeartRateResponse> create(MembersInjector<HeartRateResponse> membersInjector) {
    return new HeartRateResponseFactory(membersInjector);
  }
}
