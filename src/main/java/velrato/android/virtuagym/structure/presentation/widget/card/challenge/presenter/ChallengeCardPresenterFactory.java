/*
 * Builds a new ChallengeCardPresenter on each get and has its members injected before returning
 * it.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ChallengeCardPresenterFactory implements Factory<ChallengeCardPresenter> {
  private final MembersInjector<ChallengeCardPresenter> membersInjector;

  @Override
  public final ChallengeCardPresenter get() {
    ChallengeCardPresenter instance = new ChallengeCardPresenter();
    // Fills the store, formatter and string resolver; the card still has to be set afterwards.
    membersInjector.injectMembers(instance);
    return instance;
  }

  private ChallengeCardPresenterFactory(MembersInjector<ChallengeCardPresenter> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<ChallengeCardPresenter> create(MembersInjector<ChallengeCardPresenter> membersInjector) {  
      return new ChallengeCardPresenterFactory(membersInjector);
  }
}
