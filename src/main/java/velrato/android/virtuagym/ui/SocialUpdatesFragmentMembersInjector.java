/*
 * A Dagger MembersInjector for SocialUpdatesFragment. create builds it from the BaseFragment
 * injector and two providers. injectMembers first runs the base injection, then calls get() on
 * each provider and writes the results into the fragment's fields.
 */
package velrato.android.virtuagym.ui;

import dagger.MembersInjector;
import velrato.android.common.structure.domain.db.socialupdate.SocialUpdateRepository;
import velrato.android.common.ui.BaseFragment;
import velrato.android.virtuagym.structure.presentation.widget.socialupdate.SocialUpdateListAdapter;

import javax.inject.Provider;

/**
 * Fills SocialUpdatesFragment's package-private repository and adapter fields.
 */
public final class SocialUpdatesFragmentMembersInjector implements MembersInjector<SocialUpdatesFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SocialUpdateRepository> repositoryProvider;
  private final Provider<SocialUpdateListAdapter> adapterProvider;

  @Override
  public final void injectMembers(SocialUpdatesFragment instance) {
    // A null fragment fails at once with a clear message instead of partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first, so the BaseFragment fields are in place before this class's fields are set.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection; whether fragments share one repository or adapter
    // depends on the provider's scope.
    instance.repository = repositoryProvider.get();
    instance.adapter = adapterProvider.get();
  }

  private SocialUpdatesFragmentMembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialUpdateRepository> repositoryProvider, Provider<SocialUpdateListAdapter> adapterProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  /**
   * The only way to build the injector, since the constructor is private.
   */
  public static MembersInjector<SocialUpdatesFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialUpdateRepository> repositoryProvider, Provider<SocialUpdateListAdapter> adapterProvider) {
      return new SocialUpdatesFragmentMembersInjector(supertypeInjector, repositoryProvider, adapterProvider);
  }
}
