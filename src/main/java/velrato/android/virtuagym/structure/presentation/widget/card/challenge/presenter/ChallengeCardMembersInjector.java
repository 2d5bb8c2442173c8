/*
 * Fills a ChallengeCardPresenter's store, progress formatter and string resolver from three
 * providers. ChallengeCardPresenterFactory calls this right after construction. The card field and
 * the challenge ids are not injected here; other code sets them.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter;

import dagger.MembersInjector;
import velrato.android.common.structure.presentation.resource.StringResolver;
import velrato.android.virtuagym.structure.presentation.formatter.ProgressFormatter;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.model.ChallengeStore;
import javax.inject.Provider;

public final class ChallengeCardMembersInjector implements MembersInjector<ChallengeCardPresenter> {
  private final Provider<ChallengeStore> challengeStoreProvider;

  private final Provider<ProgressFormatter> progressFormatterProvider;

  private final Provider<StringResolver> stringResolverProvider;

  @Override
  public final void injectMembers(ChallengeCardPresenter target) {
    // A null target throws before any provider is consulted.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injection for each dependency.
    target.challengeStore = challengeStoreProvider.get();
    target.progressFormatter = progressFormatterProvider.get();
    target.stringResolver = stringResolverProvider.get();
  }

  private ChallengeCardMembersInjector(Provider<ChallengeStore> challengeStoreProvider, Provider<ProgressFormatter> progressFormatterProvider, Provider<StringResolver> stringResolverProvider) {  
    // These null checks run only when assertions are enabled.
    assert challengeStoreProvider != null;
    this.challengeStoreProvider = challengeStoreProvider;
    assert progressFormatterProvider != null;
    this.progressFormatterProvider = progressFormatterProvider;
    assert stringResolverProvider != null;
    this.stringResolverProvider = stringResolverProvider;
  }

  /**
   * Static creation point that keeps the constructor private.
   */
  public static MembersInjector<ChallengeCardPresenter> create(Provider<ChallengeStore> challengeStoreProvider, Provider<ProgressFormatter> progressFormatterProvider, Provider<StringResolver> stringResolverProvider) {  
      return new ChallengeCardMembersInjector(challengeStoreProvider, progressFormatterProvider, stringResolverProvider);
  }
}
