/*
 * Creates BannerLoader instances for injection. Each get() makes a new loader and runs the members
 * injector on it, so response and mapper are set before it is returned.
 */
package velrato.android.common.structure.domain.api.banner.loader;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class BannerLoaderFactory implements Factory<BannerLoader> {
  private final MembersInjector<BannerLoader> membersInjector;

  @Override
  public final BannerLoader get() {
    BannerLoader instance = new BannerLoader();
    membersInjector.injectMembers(instance);
    return instance;
  }

  private BannerLoaderFactory(MembersInjector<BannerLoader> membersInjector) {  
    // This check applies only with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<BannerLoader> create(MembersInjector<BannerLoader> membersInjector) {
    return new BannerLoaderFactory(membersInjector);
  }
}
