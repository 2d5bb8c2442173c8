/*
 * Sets a ChallengeStore's repository field from a provider on each injection, rejecting a null
 * target with a NullPointerException.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.challenge.model;

import dagger.MembersInjector;
import velrato.android.common.structure.domain.UserSettings;
import javax.inject.Provider;

public final class ChallengeStoreMembersInjector implements MembersInjector<ChallengeStore> {
  private final Provider<UserSettings> repositoryProvider;

  @Override
  public final void injectMembers(ChallengeStore target) {
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once for each injected store, so whether stores share settings depends
    // on that provider.
    target.repository = repositoryProvider.get();
  }

  private ChallengeStoreMembersInjector(Provider<UserSettings> repositoryProvider) {  
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ChallengeStore> create(Provider<UserSettings> repositoryProvider) {  
      return new ChallengeStoreMembersInjector(repositoryProvider);
  }
}
