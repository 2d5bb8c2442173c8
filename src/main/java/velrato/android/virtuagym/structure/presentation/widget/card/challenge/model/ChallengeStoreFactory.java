/*
 * Creates a new ChallengeStore on every get by constructing it and passing it to the members
 * injector, which fills its repository field.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.challenge.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ChallengeStoreFactory implements Factory<ChallengeStore> {
  private final MembersInjector<ChallengeStore> membersInjector;

  @Override
  public final ChallengeStore get() {
    ChallengeStore instance = new ChallengeStore();
    // Injection happens before the instance is returned, so callers never see repository unset.
    membersInjector.injectMembers(instance);
    return instance;
  }

  private ChallengeStoreFactory(MembersInjector<ChallengeStore> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<ChallengeStore> create(MembersInjector<ChallengeStore> membersInjector) {  
      return new ChallengeStoreFactory(membersInjector);
  }
}
