/*
 * Sets the fields of a PurchaseLoader after construction: first the inherited ApiLoader fields
 * through the base injector, then the mapper from its provider. The constructor is private, so
 * instances come from create.
 */
package velrato.android.common.structure.domain.api.purchase.loader;

import dagger.MembersInjector;

import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.domain.model.purchase.PurchaseMapper;

import javax.inject.Provider;

public final class PurchaseLoaderMembersInjector implements MembersInjector<PurchaseLoader> {
  private final MembersInjector<ApiLoader> baseInjector;
  private final Provider<PurchaseMapper> mapperProvider;

  @Override
  public final void injectMembers(PurchaseLoader instance) {
    // A null instance throws before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class is injected first so the inherited state is ready before the subclass field.
    baseInjector.injectMembers(instance);
    instance.mapper = mapperProvider.get();
  }

  private PurchaseLoaderMembersInjector(MembersInjector<ApiLoader> baseInjector, Provider<PurchaseMapper> mapperProvider) {  
    // The asserts check arguments only when assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
  }

  public static MembersInjector<PurchaseLoader> create(MembersInjector<ApiLoader> baseInjector, Provider<PurchaseMapper> mapperProvider) {  
      return new PurchaseLoaderMembersInjector(baseInjector, mapperProvider);
  }
}
