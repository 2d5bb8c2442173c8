/*
 * A Dagger MembersInjector for FrontPageFragmentsHolder. create is the only entry point and keeps
 * the BaseFragment injector along with seventeen providers, one per injected field. On each
 * injectMembers call the base fields are filled first. Then get() is called on every provider in
 * declaration order, and each result is written straight into the holder's package-private field
 * of the same role. Nothing is cached here, so what each field receives depends on the provider
 * behind it.
 */
package velrato.android.virtuagym.ui.frontpage;

import dagger.MembersInjector;
import velrato.android.common.structure.domain.UserSettings;
import velrato.android.common.structure.domain.branding.ColorProvider;
import velrato.android.common.structure.domain.model.club.Club;
import velrato.android.common.structure.domain.repository.user.UserRepository;
import velrato.android.common.structure.domain.sync.ClubSyncManager;
import velrato.android.common.structure.presentation.navigation.Navigator;
import velrato.android.common.structure.presentation.permission.SurveyPermissionRequester;
import velrato.android.common.ui.BaseFragment;
import velrato.android.common.ui.dialog.DialogFactory;
import velrato.android.virtuagym.structure.domain.api.qrcode.requester.QrCodeApi;
import velrato.android.virtuagym.structure.domain.data.notification.NotificationRepository;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.device.NeoHealthDevice;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.go.JStyleGoDevice;
import velrato.android.virtuagym.structure.presentation.navigation.ConnectionManager;
import velrato.android.virtuagym.structure.presentation.widget.tooltip.Analytics;
import velrato.android.virtuagym.structure.tracking.analytics.event.EventBus;
import velrato.android.virtuagym.ui.frontpage.adapter.FrontPageAdapter;

import javax.inject.Provider;

/**
 * Fills the injected package-private fields of FrontPageFragmentsHolder from their providers.
 */
public final class FrontPageFragmentsHolderMembersInjector implements MembersInjector<FrontPageFragmentsHolder> {
  /**
   * Fills the fields declared by BaseFragment; injectMembers runs it before any field of this
   * class.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<NotificationRepository> notificationRepositoryProvider;
  private final Provider<Navigator> navigatorProvider;
  private final Provider<ClubSyncManager> syncManagerProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<UserSettings> userSettingsProvider;
  /**
   * The provider yields the Club itself, so each injection stores whatever club the graph supplies
   * at that moment.
   */
  private final Provider<Club> clubProvider;
  /**
   * Feeds the holder's permissionRequester field.
   */
  private final Provider<SurveyPermissionRequester> permissionRequesterProvider;
  /**
   * Has the same type as the provider above but feeds sharedPermissionRequester; whether both
   * fields hold one object depends on how each provider is bound, not on this class.
   */
  private final Provider<SurveyPermissionRequester> sharedPermissionRequesterProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<JStyleGoDevice> jstyleDeviceProvider;
  private final Provider<NeoHealthDevice> neohealthDeviceProvider;
  private final Provider<ConnectionManager> connectionManagerProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<QrCodeApi> qrApiProvider;
  private final Provider<ColorProvider> colorsProvider;
  private final Provider<DialogFactory> dialogFactoryProvider;
  private final Provider<FrontPageAdapter> frontPageAdapterProvider;

  @Override
  public final void injectMembers(FrontPageFragmentsHolder instance) {
    // A null holder fails at once with a clear message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are set first, so BaseFragment's state is ready before the subclass fields
    // are filled.
    supertypeInjector.injectMembers(instance);
    // Assignments run in field order. If a provider's get() throws, the fields after it stay unset
    // and the exception leaves injectMembers.
    instance.notificationRepository = notificationRepositoryProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.syncManager = syncManagerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.userSettings = userSettingsProvider.get();
    instance.club = clubProvider.get();
    // Together with the next line, this is where the two requester providers must not be swapped,
    // since both fields share one type.
    instance.permissionRequester = permissionRequesterProvider.get();
    instance.sharedPermissionRequester = sharedPermissionRequesterProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.jstyleDevice = jstyleDeviceProvider.get();
    instance.neohealthDevice = neohealthDeviceProvider.get();
    instance.connectionManager = connectionManagerProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.qrApi = qrApiProvider.get();
    instance.colors = colorsProvider.get();
    instance.dialogFactory = dialogFactoryProvider.get();
    // The adapter is filled last, after every field above it.
    instance.frontPageAdapter = frontPageAdapterProvider.get();
  }

  /**
   * The parameters are positional. Swapping the two SurveyPermissionRequester providers still
   * compiles but cross-wires the fields, so keep this order matching create and the field list.
   */
  private FrontPageFragmentsHolderMembersInjector(MembersInjector<BaseFragment> supertypeInjector,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<Navigator> navigatorProvider,
      Provider<ClubSyncManager> syncManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<Club> clubProvider,
      Provider<SurveyPermissionRequester> permissionRequesterProvider,
      Provider<SurveyPermissionRequester> sharedPermissionRequesterProvider,
      Provider<EventBus> eventBusProvider,
      Provider<JStyleGoDevice> jstyleDeviceProvider,
      Provider<NeoHealthDevice> neohealthDeviceProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<QrCodeApi> qrApiProvider,
      Provider<ColorProvider> colorsProvider,
      Provider<DialogFactory> dialogFactoryProvider,
      Provider<FrontPageAdapter> frontPageAdapterProvider) {
    // Unlike SocialUpdatesFragmentMembersInjector, nothing is checked here, so a null provider
    // shows up only as a NullPointerException inside injectMembers.
    this.supertypeInjector = supertypeInjector;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.clubProvider = clubProvider;
    this.permissionRequesterProvider = permissionRequesterProvider;
    this.sharedPermissionRequesterProvider = sharedPermissionRequesterProvider;
    this.eventBusProvider = eventBusProvider;
    this.jstyleDeviceProvider = jstyleDeviceProvider;
    this.neohealthDeviceProvider = neohealthDeviceProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.qrApiProvider = qrApiProvider;
    this.colorsProvider = colorsProvider;
    this.dialogFactoryProvider = dialogFactoryProvider;
    this.frontPageAdapterProvider = frontPageAdapterProvider;
  }

  /**
   * The parameter order is identical to the constructor's, and every argument is passed through
   * unchanged.
   */
  public static MembersInjector<FrontPageFragmentsHolder> create(MembersInjector<BaseFragment> supertypeInjector,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<Navigator> navigatorProvider,
      Provider<ClubSyncManager> syncManagerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<Club> clubProvider,
      Provider<SurveyPermissionRequester> permissionRequesterProvider,
      Provider<SurveyPermissionRequester> sharedPermissionRequesterProvider,
      Provider<EventBus> eventBusProvider,
      Provider<JStyleGoDevice> jstyleDeviceProvider,
      Provider<NeoHealthDevice> neohealthDeviceProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<QrCodeApi> qrApiProvider,
      Provider<ColorProvider> colorsProvider,
      Provider<DialogFactory> dialogFactoryProvider,
      Provider<FrontPageAdapter> frontPageAdapterProvider) {
    // Hands each provider to the same position in the private constructor.
    return new FrontPageFragmentsHolderMembersInjector(supertypeInjector, notificationRepositoryProvider, navigatorProvider, syncManagerProvider, analyticsProvider, userSettingsProvider, clubProvider, permissionRequesterProvider, sharedPermissionRequesterProvider, eventBusProvider, jstyleDeviceProvider, neohealthDeviceProvider, connectionManagerProvider, userRepositoryProvider, qrApiProvider, colorsProvider, dialogFactoryProvider, frontPageAdapterProvider);
  }
}
