/*
 * Builds, once per Application, the providers and members injectors that fill the injected fields
 * of the app's activities, fragments, views, cards and Bluetooth sync service, and hands them out
 * through the inject methods and challengeCardPresenter. Parts that need no application context
 * are made in field initializers. Parts that capture the application are made in the constructor,
 * which also wires the Bluetooth chain: system adapter, then adapter helper, then GATT connection,
 * then the sync service injector. Providers wrapped in DoubleCheck keep their first instance for
 * the component's life, so the permission requester, event bus, scanner repository and sync
 * controller are shared by every injection they feed. Only the front page injector is rebuilt on
 * each call, because its providers capture the fragment being injected and that fragment's
 * activity.
 */
package velrato.android.virtuagym.injection.component;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import velrato.android.common.VelratoAppBase;
import velrato.android.common.structure.domain.UserSettings;
import velrato.android.common.structure.domain.branding.ColorProvider;
import velrato.android.common.structure.domain.color.ColorResolver;
import velrato.android.common.structure.domain.db.datapoint.DataPointBatcher;
import velrato.android.common.structure.domain.db.socialupdate.SocialUpdateRepository;
import velrato.android.common.structure.domain.model.club.Club;
import velrato.android.common.structure.domain.repository.activitydefinition.ActivityDefinitionRepository;
import velrato.android.common.structure.domain.repository.user.UserRepository;
import velrato.android.common.structure.domain.repository.workoutplan.WorkoutPlanRepository;
import velrato.android.common.structure.domain.sync.ClubSyncManager;
import velrato.android.common.structure.presentation.navigation.Navigator;
import velrato.android.common.structure.presentation.permission.SurveyPermissionRequester;
import velrato.android.common.structure.presentation.resource.StringResolver;
import velrato.android.common.ui.BaseFragment;
import velrato.android.common.ui.dialog.DialogFactory;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.bluetooth.BluetoothAdapterHelper;
import velrato.android.virtuagym.structure.bluetooth.BluetoothAdapterHelperFactory;
import velrato.android.virtuagym.structure.bluetooth.BluetoothAdapterHelperInjector;
import velrato.android.virtuagym.structure.bluetooth.BluetoothGattConnection;
import velrato.android.virtuagym.structure.bluetooth.BluetoothGattConnectionFactory;
import velrato.android.virtuagym.structure.bluetooth.BluetoothGattConnectionInjector;
import velrato.android.virtuagym.structure.domain.api.qrcode.requester.QrCodeApi;
import velrato.android.virtuagym.structure.domain.data.notification.NotificationRepository;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.device.NeoHealthDevice;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DataHub;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.model.DataPointFactory;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.parser.ActivityPacketParser;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.data.parser.DetailedActivityParser;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.go.JStyleGoDevice;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.NeoHealthSyncService;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.PacketProcessorInjector;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.PacketProcessorProvider;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.SyncController;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.SyncScheduler;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.SyncServiceInjector;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service.WristBandSyncController;
import velrato.android.virtuagym.structure.presentation.formatter.ProgressFormatter;
import velrato.android.virtuagym.structure.presentation.navigation.ConnectionManager;
import velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.view.HeartRateGraphView;
import velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.view.HeartRateGraphViewMembersInjector;
import velrato.android.virtuagym.structure.presentation.screen.scanner.QrCaptureActivity;
import velrato.android.virtuagym.structure.presentation.screen.scanner.QrCaptureActivityMembersInjector;
import velrato.android.virtuagym.structure.presentation.widget.card.base.BaseCard;
import velrato.android.virtuagym.structure.presentation.widget.card.base.BaseCardMembersInjector;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.model.ChallengeStore;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.model.ChallengeStoreFactory;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.model.ChallengeStoreMembersInjector;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter.ChallengeCardMembersInjector;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter.ChallengeCardPresenter;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.presenter.ChallengeCardPresenterFactory;
import velrato.android.virtuagym.structure.presentation.widget.socialupdate.SocialUpdateListAdapter;
import velrato.android.virtuagym.structure.presentation.widget.tooltip.Analytics;
import velrato.android.virtuagym.structure.tracking.analytics.event.EventBus;
import velrato.android.virtuagym.structure.tracking.scanner.data.ScannerRepository;
import velrato.android.virtuagym.ui.MainActivity;
import velrato.android.virtuagym.ui.SocialUpdatesFragment;
import velrato.android.virtuagym.ui.SocialUpdatesFragmentMembersInjector;
import velrato.android.virtuagym.ui.frontpage.FrontPageFragmentsHolder;
import velrato.android.virtuagym.ui.frontpage.FrontPageFragmentsHolderMembersInjector;
import velrato.android.virtuagym.ui.frontpage.adapter.FrontPageAdapter;

/**
 * The app's component, written by hand: joins the Dagger factories and members injectors of the
 * classes it injects.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * Read by inject(FrontPageFragmentsHolder), where Analytics and both device classes are built
     * with it; the providers made in the constructor capture the constructor parameter instead.
     */
    private final Application application;
    /**
     * DoubleCheck caches the first SurveyPermissionRequester, so MainActivity and the front page
     * receive the same object; the front page injector is given this provider for two of its
     * parameters, and both of those get that same instance too.
     */
    private final Provider<SurveyPermissionRequester> permissionRequesterProvider = DoubleCheck.provider(
            new Provider<SurveyPermissionRequester>() {
                @Override
                public SurveyPermissionRequester get() {
                    return new SurveyPermissionRequester();
                }
            });
    /**
     * One EventBus for the component's life, cached by DoubleCheck; the front page injector is the
     * only place here that reads it.
     */
    private final Provider<EventBus> eventBusProvider = DoubleCheck.provider(
            new Provider<EventBus>() {
                @Override
                public EventBus get() {
                    return new EventBus();
                }
            });
    /**
     * Assigned in the constructor rather than here because its ColorResolver needs the
     * application, and field initializers run before the constructor body has the application to
     * hand.
     */
    private final MembersInjector<BaseCard> baseCardMembersInjector;
    /**
     * Also assigned in the constructor because its StringResolver takes the application;
     * challengeCardPresenter() returns whatever this provider's get yields.
     */
    private final Provider<ChallengeCardPresenter> challengeCardPresenterProvider;

    /**
     * Not wrapped in DoubleCheck here, so whether helpers are reused is left to
     * BluetoothAdapterHelperFactory.
     */
    private final Provider<BluetoothAdapterHelper> bluetoothAdapterHelperProvider;
    /**
     * Reaches Bluetooth through the application context and the adapter helper provider; only the
     * sync service injector consumes it here.
     */
    private final Provider<BluetoothGattConnection> bluetoothGattConnectionProvider;
    /** One controller shared by the sync service and its PacketProcessor. */
    private final Provider<SyncController> syncControllerProvider;
    /**
     * Built once in the constructor and reused for every NeoHealthSyncService passed to inject.
     */
    private final MembersInjector<NeoHealthSyncService> neoHealthSyncServiceInjector;
    /**
     * Needs no context, so it can be built at field initialization. Each get makes a fresh
     * UserSettings, and the noOp injector leaves the view's supertype members untouched.
     */
    private final MembersInjector<HeartRateGraphView> heartRateGraphViewMembersInjector =
            HeartRateGraphViewMembersInjector.create(MembersInjectors.noOp(),
                    new Provider<UserSettings>() {
                        @Override
                        public UserSettings get() {
                            return new UserSettings();
                        }
                    });
    /**
     * The two definition repositories are new on every get and read the static Virtuagym.database
     * at that moment, not when this component is built. The ScannerRepository is cached, so every
     * QrCaptureActivity this component injects shares one.
     */
    private final MembersInjector<QrCaptureActivity> qrCaptureActivityMembersInjector =
            QrCaptureActivityMembersInjector.create(MembersInjectors.<AppCompatActivity>noOp(),
                    new Provider<ActivityDefinitionRepository>() {
                        @Override
                        public ActivityDefinitionRepository get() {
                            return new ActivityDefinitionRepository(Virtuagym.database);
                        }
                    },
                    new Provider<WorkoutPlanRepository>() {
                        @Override
                        public WorkoutPlanRepository get() {
                            return new WorkoutPlanRepository(Virtuagym.database);
                        }
                    },
                    DoubleCheck.provider(new Provider<ScannerRepository>() {
                        @Override
                        public ScannerRepository get() {
                            return new ScannerRepository();
                        }
                    }));
    /**
     * Neither provider caches, so each SocialUpdatesFragment gets its own repository and list
     * adapter.
     */
    private final MembersInjector<SocialUpdatesFragment> socialUpdatesFragmentMembersInjector =
            SocialUpdatesFragmentMembersInjector.create(MembersInjectors.<BaseFragment>noOp(),
                    new Provider<SocialUpdateRepository>() {
                        @Override
                        public SocialUpdateRepository get() {
                            return new SocialUpdateRepository();
                        }
                    },
                    new Provider<SocialUpdateListAdapter>() {
                        @Override
                        public SocialUpdateListAdapter get() {
                            return new SocialUpdateListAdapter();
                        }
                    });

    /**
     * Must finish before any inject call. It assigns the blank final providers in dependency
     * order, each passed into the next: the adapter helper before the GATT connection, and the
     * sync controller before the service injector that receives it twice.
     */
    public AppComponentImpl(final Application application) {
        this.application = application;
        // Hands out the application itself as the Context the GATT connection is built with.
        Provider<Context> contextProvider = new Provider<Context>() {
            @Override
            public Context get() {
                return application;
            }
        };
        // Asks BluetoothManager for the adapter on every get instead of once, so each helper
        // receives the adapter current at that call.
        Provider<BluetoothAdapter> bluetoothAdapterProvider = new Provider<BluetoothAdapter>() {
            @Override
            public BluetoothAdapter get() {
                return ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            }
        };
        // The helper gets its adapter through this injector; the GATT connection provider below
        // takes this one, so it has to be assigned first.
        bluetoothAdapterHelperProvider = BluetoothAdapterHelperFactory.create(
                BluetoothAdapterHelperInjector.create(bluetoothAdapterProvider));
        bluetoothGattConnectionProvider = BluetoothGattConnectionFactory.create(
                BluetoothGattConnectionInjector.create(contextProvider, bluetoothAdapterHelperProvider));
        // Caching with DoubleCheck is what lets the packet processor and the service, which both
        // receive this provider, end up with the same WristBandSyncController; a plain provider
        // would give each of them its own.
        syncControllerProvider = DoubleCheck.provider(new Provider<SyncController>() {
            @Override
            public SyncController get() {
                return new WristBandSyncController(application);
            }
        });
        // Arguments are positional and must follow SyncServiceInjector.create: supertype no-op,
        // GATT connection, packet processor, then data point factory, batcher, data hub, scheduler
        // and sync controller. The parsers, factory, batcher, hub and scheduler are new on each
        // get.
        neoHealthSyncServiceInjector = SyncServiceInjector.create(MembersInjectors.<Service>noOp(),
                bluetoothGattConnectionProvider,
                PacketProcessorProvider.create(PacketProcessorInjector.create(
                        new Provider<ActivityPacketParser>() {
                            @Override
                            public ActivityPacketParser get() {
                                return new ActivityPacketParser();
                            }
                        },
                        new Provider<DetailedActivityParser>() {
                            @Override
                            public DetailedActivityParser get() {
                                return new DetailedActivityParser();
                            }
                        },
                        syncControllerProvider)),
                new Provider<DataPointFactory>() {
                    @Override
                    public DataPointFactory get() {
                        return new DataPointFactory();
                    }
                },
                new Provider<DataPointBatcher>() {
                    @Override
                    public DataPointBatcher get() {
                        return new DataPointBatcher();
                    }
                },
                new Provider<DataHub>() {
                    @Override
                    public DataHub get() {
                        return new DataHub();
                    }
                },
                new Provider<SyncScheduler>() {
                    @Override
                    public SyncScheduler get() {
                        return new SyncScheduler();
                    }
                },
                syncControllerProvider);
        // The noOp injector skips RelativeLayout's members; each card's ColorResolver is bound to
        // the application, not to the activity holding the card.
        baseCardMembersInjector = BaseCardMembersInjector.create(MembersInjectors.<RelativeLayout>noOp(),
                new Provider<ColorResolver>() {
                    @Override
                    public ColorResolver get() {
                        return new ColorResolver(application);
                    }
                });
        // Kept local because only the presenter provider below uses it; each store is filled with
        // a fresh UserSettings.
        Provider<ChallengeStore> challengeStoreProvider = ChallengeStoreFactory.create(
                ChallengeStoreMembersInjector.create(new Provider<UserSettings>() {
                    @Override
                    public UserSettings get() {
                        return new UserSettings();
                    }
                }));
        // Each presenter is assembled from a store, a ProgressFormatter and an application-bound
        // StringResolver; this is a plain factory, not a DoubleCheck.
        challengeCardPresenterProvider = ChallengeCardPresenterFactory.create(ChallengeCardMembersInjector.create(
                challengeStoreProvider,
                new Provider<ProgressFormatter>() {
                    @Override
                    public ProgressFormatter get() {
                        return new ProgressFormatter();
                    }
                },
                new Provider<StringResolver>() {
                    @Override
                    public StringResolver get() {
                        return new StringResolver(application);
                    }
                }));
    }

    /**
     * Sets the field directly instead of using a members injector; the requester is the cached one
     * that the front page also gets.
     */
    @Override
    public void inject(MainActivity activity) {
        activity.permissionRequester = permissionRequesterProvider.get();
    }

    /**
     * Builds a new injector on every call, because its providers close over this fragment and its
     * activity. Call this while the fragment is attached: the activity is read once, and if it is
     * null, that null goes into ConnectionManager, ColorProvider and DialogFactory.
     */
    @Override
    public void inject(final FrontPageFragmentsHolder fragment) {
        final Activity activity = fragment.getActivity();
        // Arguments are positional and must match FrontPageFragmentsHolderMembersInjector.create.
        // Apart from the navigator, the permission requester and the event bus, every provider
        // here makes a new object on each get.
        FrontPageFragmentsHolderMembersInjector.create(MembersInjectors.<BaseFragment>noOp(),
                new Provider<NotificationRepository>() {
                    @Override
                    public NotificationRepository get() {
                        return new NotificationRepository();
                    }
                },
                new Provider<Navigator>() {
                    @Override
                    public Navigator get() {
                        // Returns the fragment's own navigator as it stands when get runs; if that
                        // field is still null then, the injected Navigator is null.
                        return fragment.fragmentNavigator;
                    }
                },
                new Provider<ClubSyncManager>() {
                    @Override
                    public ClubSyncManager get() {
                        return new ClubSyncManager();
                    }
                },
                new Provider<Analytics>() {
                    @Override
                    public Analytics get() {
                        return new Analytics(application);
                    }
                },
                new Provider<UserSettings>() {
                    @Override
                    public UserSettings get() {
                        return new UserSettings();
                    }
                },
                new Provider<Club>() {
                    @Override
                    public Club get() {
                        // Reads the static VelratoAppBase.prefs when get runs, not when this
                        // injector is built.
                        return new Club(VelratoAppBase.prefs);
                    }
                },
                permissionRequesterProvider,
                permissionRequesterProvider,
                eventBusProvider,
                new Provider<JStyleGoDevice>() {
                    @Override
                    public JStyleGoDevice get() {
                        // The device classes take the application context, while the providers
                        // below that build UI helpers take the captured activity.
                        return new JStyleGoDevice(application);
                    }
                },
                new Provider<NeoHealthDevice>() {
                    @Override
                    public NeoHealthDevice get() {
                        return new NeoHealthDevice(application);
                    }
                },
                new Provider<ConnectionManager>() {
                    @Override
                    public ConnectionManager get() {
                        // Bound to the activity read at the start of this method, as are
                        // ColorProvider and DialogFactory.
                        return new ConnectionManager(activity);
                    }
                },
                new Provider<UserRepository>() {
                    @Override
                    public UserRepository get() {
                        return new UserRepository();
                    }
                },
                new Provider<QrCodeApi>() {
                    @Override
                    public QrCodeApi get() {
                        return new QrCodeApi();
                    }
                },
                new Provider<ColorProvider>() {
                    @Override
                    public ColorProvider get() {
                        return new ColorProvider(activity);
                    }
                },
                new Provider<DialogFactory>() {
                    @Override
                    public DialogFactory get() {
                        return new DialogFactory(activity);
                    }
                },
                new Provider<FrontPageAdapter>() {
                    @Override
                    public FrontPageAdapter get() {
                        return new FrontPageAdapter();
                    }
                }).injectMembers(fragment);
    }

    /**
     * Reuses the injector built in the constructor, so every service gets the cached sync
     * controller.
     */
    @Override
    public void inject(NeoHealthSyncService service) {
        neoHealthSyncServiceInjector.injectMembers(service);
    }

    /**
     * The shared injector gives each card a new ColorResolver.
     */
    @Override
    public void inject(BaseCard card) {
        baseCardMembersInjector.injectMembers(card);
    }

    /**
     * Calls the provider on each request instead of holding a presenter here.
     */
    @Override
    public ChallengeCardPresenter challengeCardPresenter() {
        return challengeCardPresenterProvider.get();
    }

    /**
     * Reuses the field-built injector; each view gets its own UserSettings.
     */
    @Override
    public void inject(HeartRateGraphView view) {
        heartRateGraphViewMembersInjector.injectMembers(view);
    }

    /**
     * Every activity gets new definition repositories but the shared ScannerRepository.
     */
    @Override
    public void inject(QrCaptureActivity activity) {
        qrCaptureActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Each fragment gets a new repository and a new adapter from the shared injector.
     */
    @Override
    public void inject(SocialUpdatesFragment fragment) {
        socialUpdatesFragmentMembersInjector.injectMembers(fragment);
    }
}
