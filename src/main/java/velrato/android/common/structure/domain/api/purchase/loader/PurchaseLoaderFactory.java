/*
 * Creates PurchaseLoader instances for injection. Each get() builds a new loader and injects it
 * before returning it, so the loader's fields are set before use.
 */
package velrato.android.common.structure.domain.api.purchase.loader;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PurchaseLoaderFactory implements Factory<PurchaseLoader> {
  private final MembersInjector<PurchaseLoader> membersInjector;

  @Override
  public final PurchaseLoader get() {
    PurchaseLoader instance = new PurchaseLoader();
    membersInjector.injectMembers(instance);
    return instance;
  }

  private PurchaseLoaderFactory(MembersInjector<PurchaseLoader> membersInjector) {  
    // This check runs only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<PurchaseLoader> create(MembersInjector<PurchaseLoader> membersInjector) {
    return new PurchaseLoaderFactory(membersInjector);
  }
}
