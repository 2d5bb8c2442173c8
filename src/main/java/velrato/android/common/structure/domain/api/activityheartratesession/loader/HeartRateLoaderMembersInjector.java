/*
 * Fills the fields of a HeartRateLoader that is built elsewhere. The parent ApiLoader's fields are
 * handled by a base injector, and the response and parser come from providers. Instances come only
 * from the static create method, because the constructor is private.
 */
package velrato.android.common.structure.domain.api.activityheartratesession.loader;

import dagger.MembersInjector;

import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.domain.api.activityheartratesession.response.HeartRateResponse;
import velrato.android.common.structure.domain.model.heartrate.HeartRateParser;

import javax.inject.Provider;

public final class HeartRateLoaderMembersInjector implements MembersInjector<HeartRateLoader> {
  private final MembersInjector<ApiLoader> baseInjector;
  private final Provider<HeartRateResponse> responseProvider;
  private final Provider<HeartRateParser> parserProvider;

  @Override
  public final void injectMembers(HeartRateLoader instance) {
    // A null instance throws before any injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class is injected first, so the inherited state is ready before the subclass fields
    // are set.
    baseInjector.injectMembers(instance);
    // Each field gets whatever its provider returns at injection time; whether that is a shared or
    // a new object depends on the provider.
    instance.response = responseProvider.get();
    instance.parser = parserProvider.get();
  }

  private HeartRateLoaderMembersInjector(MembersInjector<ApiLoader> baseInjector, Provider<HeartRateResponse> responseProvider, Provider<HeartRateParser> parserProvider) {  
    // The asserts check arguments only when assertions are enabled; a null provider otherwise
    // surfaces at injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert responseProvider != null;
    this.responseProvider = responseProvider;
    assert parserProvider != null;
    this.parserProvider = parserProvider;
  }

  public static MembersInjector<HeartRateLoader> create(MembersInjector<ApiLoader> baseInjector, Provider<HeartRateResponse> responseProvider, Provider<HeartRateParser> parserProvider) {  
      return new HeartRateLoaderMembersInjector(baseInjector, responseProvider, parserProvider);
  }
}
