/*
 * Fills BaseCard's injected field. It first runs the injector for the RelativeLayout supertype,
 * then assigns colorResolver from its provider. A null target is rejected with a
 * NullPointerException.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.base;

import android.widget.RelativeLayout;

import dagger.MembersInjector;
import velrato.android.common.structure.domain.color.ColorResolver;
import javax.inject.Provider;

public final class BaseCardMembersInjector implements MembersInjector<BaseCard> {
  private final MembersInjector<RelativeLayout> supertypeInjector;

  private final Provider<ColorResolver> colorResolverProvider;

  @Override
  public final void injectMembers(BaseCard target) {
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so inherited members are set before this class's field.
    supertypeInjector.injectMembers(target);
    target.colorResolver = colorResolverProvider.get();
  }

  private BaseCardMembersInjector(MembersInjector<RelativeLayout> supertypeInjector, Provider<ColorResolver> colorResolverProvider) {  
    // These asserts only check anything when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert colorResolverProvider != null;
    this.colorResolverProvider = colorResolverProvider;
  }

  public static MembersInjector<BaseCard> create(MembersInjector<RelativeLayout> supertypeInjector, Provider<ColorResolver> colorResolverProvider) {  
      return new BaseCardMembersInjector(supertypeInjector, colorResolverProvider);
  }
}
