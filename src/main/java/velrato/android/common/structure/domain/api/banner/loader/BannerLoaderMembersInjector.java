/*
 * Sets the fields of a BannerLoader after construction. Inherited ApiLoader state is handled by a
 * base injector, and the response and mapper come from providers. Instances are made only through
 * create, because the constructor is private.
 */
package velrato.android.common.structure.domain.api.banner.loader;

import dagger.MembersInjector;

import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.domain.api.banner.response.BannerResponse;
import velrato.android.common.structure.domain.model.banner.BannerMapper;

import javax.inject.Provider;

public final class BannerLoaderMembersInjector implements MembersInjector<BannerLoader> {
  private final MembersInjector<ApiLoader> baseInjector;
  private final Provider<BannerResponse> responseProvider;
  private final Provider<BannerMapper> mapperProvider;

  @Override
  public final void injectMembers(BannerLoader instance) {
    // A null instance throws here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's fields are injected first so that the inherited state is ready before the
    // subclass fields.
    baseInjector.injectMembers(instance);
    // Each field receives whatever its provider returns at this moment; sharing depends on the
    // provider's scope.
    instance.response = responseProvider.get();
    instance.mapper = mapperProvider.get();
  }

  private BannerLoaderMembersInjector(MembersInjector<ApiLoader> baseInjector, Provider<BannerResponse> responseProvider, Provider<BannerMapper> mapperProvider) {  
    // The asserts run only when assertions are enabled; without them, null providers fail at
    // injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert responseProvider != null;
    this.responseProvider = responseProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  public static MembersInjector<BannerLoader> create(MembersInjector<ApiLoader> baseInjector, Provider<BannerResponse> responseProvider, Provider<BannerMapper> mapperProvider) {  
      return new BannerLoaderMembersInjector(baseInjector, responseProvider, mapperProvider);
  }
}
