/*
 * Dagger members injector for HeartRateGraphView. create wraps an injector for LineChart and a
 * UserSettings provider. injectMembers first runs the LineChart injector on the target, then sets
 * mSetting from the provider.
 */
package velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.view;

import com.github.mikephil.charting.charts.LineChart;

import dagger.MembersInjector;
import velrato.android.common.structure.domain.UserSettings;
import javax.inject.Provider;

/**
 * Dagger members injector that fills HeartRateGraphView.mSetting.
 */
public final class HeartRateGraphViewMembersInjector implements MembersInjector<HeartRateGraphView> {
  private final MembersInjector<LineChart> supertypeInjector;

  private final Provider<UserSettings> mSettingProvider;

  @Override
  public final void injectMembers(HeartRateGraphView target) {
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so the view's own field is set after the inherited
    // ones.
    supertypeInjector.injectMembers(target);
    // get is called again on every injection, so whether views share one UserSettings depends on
    // the provider's scope.
    target.mSetting = mSettingProvider.get();
  }

  private HeartRateGraphViewMembersInjector(MembersInjector<LineChart> supertypeInjector, Provider<UserSettings> mSettingProvider) {
    // These asserts check only when assertions are enabled; otherwise a null argument is stored
    // and throws when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingProvider != null;
    this.mSettingProvider = mSettingProvider;
  }

  public static MembersInjector<HeartRateGraphView> create(MembersInjector<LineChart> supertypeInjector, Provider<UserSettings> mSettingProvider) {
      return new HeartRateGraphViewMembersInjector(supertypeInjector, mSettingProvider);
  }
}
