/*
 * Hosts the home screen: a bottom-navigation pager with a landing page, stream and notifications,
 * plus a groups page when the club has social, under a collapsing toolbar and a floating action
 * menu of shortcuts. onCreateView inflates the layout, lets ButterKnife bind the annotated views,
 * drops FAB items by club feature and device availability, wires their clicks, and hands the tab
 * list to FrontPageAdapter with this fragment as page listener, whose getPageFragment and
 * onPageSelected supply pages and react to tab changes. currentPage is the shared state: it is
 * saved across recreation and drives FAB and toolbar visibility in onCreateView, onResume and
 * onPageSelected. Screens started for a result come back through onActivityResult keyed by request
 * code, and a sync subscription held from onResume to onPause keeps the unread notification badge
 * current.
 */
package velrato.android.virtuagym.ui.frontpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;

import velrato.android.common.VelratoAppBase;
import velrato.android.common.structure.data.api.error.ApiResponseException;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.data.db.query.RawQuery;
import velrato.android.common.structure.data.error.ErrorHandler;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.UserSettings;
import velrato.android.common.structure.domain.branding.ColorProvider;
import velrato.android.common.structure.domain.model.club.Club;
import velrato.android.common.structure.domain.repository.user.UserRepository;
import velrato.android.common.structure.domain.sync.ClubSyncManager;
import velrato.android.common.structure.domain.sync.SyncListener;
import velrato.android.common.structure.presentation.navigation.Navigator;
import velrato.android.common.structure.presentation.permission.PermissionRequest;
import velrato.android.common.structure.presentation.permission.SurveyPermissionRequester;
import velrato.android.common.ui.BaseActivity;
import velrato.android.common.ui.BaseFragment;
import velrato.android.common.ui.dialog.DialogFactory;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.club.ui.clubSchedule.ClubSchedule;
import velrato.android.virtuagym.db.UserInfo;
import velrato.android.virtuagym.injection.ComponentLocator;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.domain.api.qrcode.requester.QrCodeApi;
import velrato.android.virtuagym.structure.domain.data.notification.NotificationRepository;
import velrato.android.virtuagym.structure.domain.food.FoodLauncher;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.device.NeoHealthDevice;
import velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.go.JStyleGoDevice;
import velrato.android.virtuagym.structure.domain.tooltip.Tooltip;
import velrato.android.virtuagym.structure.presentation.navigation.ConnectionManager;
import velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view.NotificationCenterFragment;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerFragment;
import velrato.android.virtuagym.structure.presentation.screen.scanner.QrCaptureActivity;
import velrato.android.virtuagym.structure.presentation.screen.workout.overview.view.WorkoutOverviewFragment;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.BottomNavigationBar;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.controller.BottomNavigationController;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavigationItem;
import velrato.android.virtuagym.structure.presentation.widget.tooltip.Analytics;
import velrato.android.virtuagym.structure.presentation.widget.tooltip.view.TooltipView;
import velrato.android.virtuagym.structure.tracking.analytics.event.ActionEvent;
import velrato.android.virtuagym.structure.tracking.analytics.event.EventBus;
import velrato.android.virtuagym.structure.tracking.analytics.event.ScreenViewEvent;
import velrato.android.virtuagym.structure.tracking.analytics.type.Action;
import velrato.android.virtuagym.structure.tracking.analytics.type.Screen;
import velrato.android.virtuagym.ui.GroupFragment;
import velrato.android.virtuagym.ui.GroupGridFragment;
import velrato.android.virtuagym.ui.LandingPage;
import velrato.android.virtuagym.ui.MainActivity;
import velrato.android.virtuagym.ui.SocialUpdatesFragment;
import velrato.android.virtuagym.ui.ToolbarHost;
import velrato.android.virtuagym.ui.frontpage.adapter.FrontPageAdapter;
import velrato.android.virtuagym.ui.message.CreatePostActivity;
import velrato.android.virtuagym.ui.profile.UserProfile;
import velrato.android.virtuagym.ui.search.SocialSearchActivity;

import java.util.ArrayList;
import java.util.List;

import mobidapt.android.common.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FrontPageFragmentsHolder extends BaseFragment implements BottomNavigationController.PageListener, SocialUpdatesFragment.JoinGroupsListener, Analytics.TooltipProvider {
    /**
     * The seven FAB shortcut items and their menu are found with findViewById in onCreateView
     * rather than bound by ButterKnife, so ButterKnife.reset in onDestroyView leaves them set.
     */
    private FloatingActionButton menuItemPost;
    private FloatingActionButton menuItemExercise;
    FloatingActionButton menuItemWorkout;
    private FloatingActionButton menuItemProgress;
    private FloatingActionButton menuItemFood;
    private FloatingActionButton menuItemBookClass;
    private FloatingActionButton menuItemHeartRate;
    FloatingActionMenu fabMenu;

    /**
     * Nothing in this class assigns it. It is first read in onCreateView, after the
     * ComponentLocator injection in onCreate, and it receives the unread badge count.
     */
    FrontPageAdapter frontPageAdapter;
    /**
     * Child page references, set by getPageFragment whether it creates a page or reuses one. The
     * filter menu action reads socialUpdatesFragment and onPageSelected reads groupGridFragment.
     */
    private SocialUpdatesFragment socialUpdatesFragment;
    private GroupGridFragment groupGridFragment;
    private NotificationCenterFragment notificationCenterFragment;
    private LandingPage landingPage;

    /**
     * User interface related.
     */
    @InjectView(R.id.bottom_navigation)
    public BottomNavigationBar mBottomNavigation;
    @InjectView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout mCollapsingToolbarlayout;
    @InjectView(R.id.tooltip_holder_bottom_nav1)
    public View mUpdatesTooltipHolder;
    @InjectView(R.id.tooltip_holder_bottom_nav3)
    public View mGroupsTooltipHolder;
    @InjectView(R.id.menu_tooltip_anker)
    public View mMenuTooltipAnker;
    @InjectView(R.id.pager)
    AHBottomNavigationViewPager mPager;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.main_content)
    CoordinatorLayout mCoordinatorLayout;
    /**
     * Collaborators with no assignment in this class; each is read only after onCreate has run the
     * ComponentLocator injection.
     */
    NotificationRepository notificationRepository;
    Navigator navigator;
    ClubSyncManager syncManager;
    Analytics analytics;
    UserSettings userSettings;
    Club club;
    SurveyPermissionRequester permissionRequester;
    SurveyPermissionRequester sharedPermissionRequester;
    EventBus eventBus;
    JStyleGoDevice jstyleDevice;
    NeoHealthDevice neohealthDevice;
    ConnectionManager connectionManager;
    UserRepository userRepository;
    QrCodeApi qrApi;
    ColorProvider colors;
    DialogFactory dialogFactory;

    /**
     * Processing dialog shown while a scanned QR text is posted. showError cancels it before
     * showing the error dialog.
     */
    private AlertDialog qrDialog;
    /**
     * Kept from onResume to onPause, so each resume subscribes anew and each pause unsubscribes.
     */
    private Subscription syncSubscription;
    /**
     * Replaced in onCreateView by the feature.enable_community preference. When it is false, the
     * post item is removed from the FAB menu.
     */
    private boolean communityEnabled = true;
    private View rootView;
    /**
     * Index of the selected tab, where 0 is the landing page. onPageSelected sets it,
     * onSaveInstanceState stores it under current_page and onCreateView restores it. A fresh
     * fragment starts at 0, so it shows the toolbar and the FAB button.
     */
    private int currentPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come first: club, eventBus, analytics and the other collaborators are
        // all read from here and onCreateView onward.
        ComponentLocator.forActivity(this.getActivity()).inject(this);

        // The HOME screen view is posted once per fragment creation, and only when tracking is
        // enabled. Tab switches post their own screen events in onPageSelected.
        if (Virtuagym.prefs.isTrackingEnabled()) {
            eventBus.post(new ScreenViewEvent(Screen.HOME));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean openScanner = false;
        // parameters is inherited from BaseFragment. When it is null but the saved state holds a
        // bundle under the parameters key, that bundle is used instead, so the open_qr_scanner
        // flag survives recreation.
        if (parameters == null && savedInstanceState != null && savedInstanceState.containsKey("parameters")) {
            parameters = savedInstanceState.getBundle("parameters");
        }

        // The flag is read once and parameters is then set to null, so this field cannot open the
        // scanner a second time.
        if (parameters != null) {
            openScanner = parameters.getBoolean("open_qr_scanner");
            parameters = null;
        }

        if (savedInstanceState != null) {
            // getInt returns 0 when current_page is absent, which selects the landing page state.
            currentPage = savedInstanceState.getInt("current_page");
        }

        // Inflated without attaching to the container, and the result is returned at the end of
        // this method.
        rootView = inflater.inflate(R.layout.activity_main_frontpage_holder, null, false);
        // Binds the eight annotated fields. Everything below that uses mCollapsingToolbarlayout,
        // mToolbar, mPager or mBottomNavigation depends on this step.
        ButterKnife.inject(this, rootView);

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);

        // The stored preference wins, and the boolean resource supplies the default when it has
        // never been set.
        communityEnabled = VelratoAppBase.prefs.getBoolean("feature.enable_community", getResources().getBoolean(R.bool.feature_enable_community_default));

        // Style the toolbar
        mCollapsingToolbarlayout.setStatusBarScrimColor(getResources().getColor(R.color.transparent));
        mCollapsingToolbarlayout.setContentScrimColor(Virtuagym.getPrimaryColor(getActivity()));

        // Tops the collapsing toolbar with the status bar height reported by the host. The cast
        // requires the activity to implement ToolbarHost.
        mCollapsingToolbarlayout.setPadding(0, ((ToolbarHost) getActivity()).getStatusBarHeight(), 0, 0);

        // A single instance of each animation is shared by all seven items and by the menu button.
        final Animation fabShowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_bar_fade_in);
        final Animation fabHideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);

        // Builds a barcode detector and releases it at once, keeping nothing. onPrepareOptionsMenu
        // builds its own detector when it checks isOperational.
        new BarcodeDetector.Builder(getActivity().getApplicationContext()).build().release();

        // Initialize Floating Action Buttons
        fabMenu = (FloatingActionMenu) rootView.findViewById(R.id.fab);
        // Each lookup must find its view in rootView; the setters below are called on every item
        // without a null check.
        menuItemPost = (FloatingActionButton) rootView.findViewById(R.id.menu_item_post);
        menuItemExercise = (FloatingActionButton) rootView.findViewById(R.id.menu_item_exercise);
        menuItemWorkout = (FloatingActionButton) rootView.findViewById(R.id.menu_item_workout);
        menuItemProgress = (FloatingActionButton) rootView.findViewById(R.id.menu_item_progress);
        menuItemFood = (FloatingActionButton) rootView.findViewById(R.id.menu_item_food);
        menuItemBookClass = (FloatingActionButton) rootView.findViewById(R.id.menu_item_book_class);
        menuItemHeartRate = (FloatingActionButton) rootView.findViewById(R.id.menu_item_heart_rate);

        menuItemPost.setShowAnimation(fabShowAnimation);
        menuItemExercise.setShowAnimation(fabShowAnimation);
        menuItemWorkout.setShowAnimation(fabShowAnimation);
        menuItemProgress.setShowAnimation(fabShowAnimation);
        menuItemFood.setShowAnimation(fabShowAnimation);
        menuItemBookClass.setShowAnimation(fabShowAnimation);
        menuItemHeartRate.setShowAnimation(fabShowAnimation);

        menuItemPost.setHideAnimation(fabHideAnimation);
        menuItemExercise.setHideAnimation(fabHideAnimation);
        menuItemWorkout.setHideAnimation(fabHideAnimation);
        menuItemProgress.setHideAnimation(fabHideAnimation);
        menuItemFood.setHideAnimation(fabHideAnimation);
        menuItemBookClass.setHideAnimation(fabHideAnimation);
        menuItemHeartRate.setHideAnimation(fabHideAnimation);

        // Each of the following checks passes one item to fabMenu.removeMenuButton when its feature is
        // unavailable. The heart rate item is passed only when neither device is available.
        if (!VelratoAppBase.prefs.hasClubSchedule()) {
            fabMenu.removeMenuButton(menuItemBookClass);
        }

        if (!club.hasProgressTracker()) {
            fabMenu.removeMenuButton(menuItemProgress);
        }

        if (!club.hasNutrition()) {
            fabMenu.removeMenuButton(menuItemFood);
        }

        if (!Virtuagym.hasWorkouts()) {
            fabMenu.removeMenuButton(menuItemWorkout);
        }

        if (!club.hasExercises()) {
            fabMenu.removeMenuButton(menuItemExercise);
        }

        if (!club.hasSocial()) {
            fabMenu.removeMenuButton(menuItemPost);
        }

        if (!neohealthDevice.isAvailable() && !jstyleDevice.isAvailable()) {
            fabMenu.removeMenuButton(menuItemHeartRate);
        }

        // With club colors enabled, the menu button gets the club primary color for both its
        // normal and pressed states.
        if (Virtuagym.prefs.useClubColors()) {
            fabMenu.setMenuButtonColorNormal(colors.getPrimaryColor());
            fabMenu.setMenuButtonColorPressed(colors.getPrimaryColor());
        }

        fabMenu.setMenuButtonShowAnimation(fabShowAnimation);
        fabMenu.setMenuButtonHideAnimation(fabHideAnimation);

        // Close the FAB if you touch/click somewhere else
        fabMenu.setClosedOnTouchOutside(true);
        // Every toggle, open or closed, marks the FAB tooltip as seen. Opening shows the fab
        // tooltip group and logs the action. Closing shows the homescreen tooltips again, but only
        // while tab 0 is selected.
        fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                analytics.markTooltipSeen("homescreen_fab_button");
                if (opened) {
                    // A new provider is built on each open, so hasWorkouts is checked against the
                    // data of that moment.
                    analytics.showTooltips(new Analytics.TooltipProvider() {
                        @Override
                        public ArrayList<Tooltip> getTooltips() {
                            ArrayList<Tooltip> tooltips = new ArrayList<>();
                            // The workout tooltip is offered only when workouts exist, matching
                            // the check that passes menuItemWorkout to fabMenu.removeMenuButton.
                            if (Virtuagym.hasWorkouts()) {
                                tooltips.add(new Tooltip("fab_workout", getResources().getString(R.string.tooltip_fab_workout), menuItemWorkout, TooltipView.Position.TOP, true));
                            }
                            return tooltips;
                        }
                    }, "fab");

                    eventBus.post(new ActionEvent(Action.MENU_FAB_BUTTON, "Plus button"));
                } else {
                    // mBottomNavigation is null after ButterKnife.reset, so a toggle arriving
                    // after onDestroyView skips the tooltips.
                    if (mBottomNavigation != null && mBottomNavigation.getCurrentItem() == 0) {
                        analytics.showTooltips(FrontPageFragmentsHolder.this, "homescreen");
                    }
                }
            }
        });

        // Each item handler follows the same steps: log its label, close the menu, then navigate.
        // This one puts ClubSchedule in place of the activity's R.id.content and adds the
        // transaction to the back stack under the class's simple name, so Back returns to this
        // screen.
        menuItemBookClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String label = ((FloatingActionButton)view).getLabelText();
                eventBus.post(new ActionEvent(Action.MENU_FAB_ITEM, label));
                fabMenu.close(true);

                Fragment fragment = new ClubSchedule();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(fragment.getClass().getSimpleName())
                        .replace(R.id.content, fragment)
                        .commit();
            }
        });

        menuItemPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String label = ((FloatingActionButton)view).getLabelText();
                eventBus.post(new ActionEvent(Action.MENU_FAB_ITEM, label));

                // Request code 863 is matched in onActivityResult, where result 1 opens a user
                // profile and result 2 opens a group.
                final Intent intent = CreatePostActivity.createIntent(getActivity());
                startActivityForResult(intent, 863);
                fabMenu.close(true);
            }
        });

        menuItemFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String label = ((FloatingActionButton)view).getLabelText();
                eventBus.post(new ActionEvent(Action.MENU_FAB_ITEM, label));
                fabMenu.close(true);
                // FoodLauncher receives the activity twice, once as context and once cast to
                // BaseActivity, so the host must extend BaseActivity.
                FoodLauncher.open(getActivity(), (BaseActivity) getActivity());
            }
        });

        menuItemProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String label = ((FloatingActionButton)view).getLabelText();
                eventBus.post(new ActionEvent(Action.MENU_FAB_ITEM, label));
                fabMenu.close(true);
                fragmentNavigator.navigateTo(ProgressTrackerFragment.class, null, true, false);
            }
        });

        menuItemWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String label = ((FloatingActionButton)view).getLabelText();
                eventBus.post(new ActionEvent(Action.MENU_FAB_ITEM, label));
                fabMenu.close(true);

                analytics.markTooltipSeen("fab_workout");

                Bundle fragmentBundle = new Bundle();
                // Passes the start of the current day, so the workout overview opens on today.
                fragmentBundle.putLong("extra_selected_date", DateUtils.getStartOfDay(System.currentTimeMillis()));
                fragmentNavigator.navigateTo(WorkoutOverviewFragment.class, fragmentBundle, true, false);
            }
        });

        menuItemHeartRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String label = ((FloatingActionButton)view).getLabelText();
                eventBus.post(new ActionEvent(Action.MENU_FAB_ITEM, label));
                fabMenu.close(true);

                // If either device is connected, the heart rate screen opens directly; with
                // neither connected, the device connection screen opens instead.
                if (jstyleDevice.isConnected() || neohealthDevice.isConnected()) {
                    connectionManager.openHeartRate(0L);
                } else {
                    connectionManager.openDeviceConnection();
                }
            }
        });

        menuItemExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String label = ((FloatingActionButton)view).getLabelText();
                eventBus.post(new ActionEvent(Action.MENU_FAB_ITEM, label));
                fabMenu.close(true);

                // Opens the exercise picker with the current time as its timestamp.
                connectionManager.openExercisePicker(Timestamp.now());
            }
        });

        // When community is off, the post item also goes to fabMenu.removeMenuButton, in addition to the
        // club.hasSocial check above.
        if (!communityEnabled) {
            fabMenu.removeMenuButton(menuItemPost);
        }

        /*
        Load up tabs, decide which ones to show
         */
        if (openScanner) {
            openQrScanner();
        }

        // Indexes 0 to 2 are always present. Groups is appended as index 3 only when the club has
        // social. onPrepareOptionsMenu, onOptionsItemSelected, onJoinGroupsClicked and
        // onPageSelected refer to that index. The landing tab is the only one given an empty third
        // argument.
        List<BottomNavigationItem> tabs = new ArrayList<>();
        tabs.add(new BottomNavigationItem(getResources().getString(R.string.menu_app_landingpage), getResources().getDrawable(R.drawable.ic_home_black_24dp), ""));
        tabs.add(new BottomNavigationItem(getResources().getString(R.string.frontpage_tab_stream), getResources().getDrawable(R.drawable.ic_stream_black_24dp), getResources().getString(R.string.frontpage_tab_stream)));
        tabs.add(new BottomNavigationItem(getResources().getString(R.string.frontpage_tab_notifiations), getResources().getDrawable(R.drawable.ic_notifications_black_24dp), getResources().getString(R.string.frontpage_title_notifiation_center)));
        if (club.hasSocial()) {
            tabs.add(new BottomNavigationItem(getResources().getString(R.string.search_tab_groups), getResources().getDrawable(R.drawable.ic_group_black_24dp), getResources().getString(R.string.search_tab_groups)));
        }

        /* Setup the PagerAdapter */
        frontPageAdapter.setup(tabs, mBottomNavigation, mPager, this, getChildFragmentManager());

        // Restores the toolbar for the restored tab. If the fragment is recreated on tab 2,
        // currentPage is 2 and the toolbar is hidden; on tab 0, mToolbar is attached to the host.
        boolean isLandingPageShown = currentPage == 0;
        if (isLandingPageShown) {
            showToolbar();
        } else {
            hideToolbar();
        }
        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Clears the activity title so only the toolbar content shows.
        getActivity().setTitle(null);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the tab so that onCreateView can restore the toolbar state and onResume the FAB
        // state.
        outState.putInt("current_page", currentPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Initial state of FAB
        if (currentPage == 0) {
            fabMenu.showMenuButton(false);
        } else {
            fabMenu.hideMenuButton(false);
        }

        // Refresh the pages of the pager.
        frontPageAdapter.pagerAdapter.notifyDataSetChanged();
        // Calls getItem for every position and discards the returned fragments; with four tabs
        // that is positions 0 through 3.
        for (int i = 0; i < frontPageAdapter.pagerAdapter.getCount(); i++) {
            frontPageAdapter.pagerAdapter.getItem(i);
        }

        // Load the number of unread notifications when there are changes
        syncSubscription = ClubSyncManager.subscribe(new SyncListener() {
            @Override
            public void onSync() {
                loadUnreadNotificationCount();
            }
        });

        // Also loads the count immediately, so the badge is current even if no sync event arrives.
        loadUnreadNotificationCount();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Show the homescreen tooltips after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBottomNavigation != null && mBottomNavigation.getCurrentItem() == 0) {
                    analytics.showTooltips(FrontPageFragmentsHolder.this, "homescreen");
                }
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by request code: 862 comes from openQrScanner, 863 from the post item and
        // 864 from search. Request code 1 opens the activity overview, and only on RESULT_OK.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    connectionManager.openActivityOverview(Timestamp.now(), true);
                }
                break;
            case 862:
                // For the scanner, the result code chooses the action. Result 0 opens a scanned
                // activity and result 1 a scanned login, both using scannedId read as a long that
                // defaults to 0. Result 2 posts scannedId read as a string.
                if (data != null) {
                    if (resultCode == 0) {
                        long scannedId = data.getLongExtra("scannedId", 0);
                        connectionManager.openScannedActivity(scannedId, Timestamp.now());
                    } else if (resultCode == 1) {
                        long scannedId = data.getLongExtra("scannedId", 0);
                        connectionManager.openScannedLogin(scannedId, Timestamp.now());
                    } else if (resultCode == 2) {
                        // Kept in qrDialog so that showError can cancel it. Otherwise its OK
                        // button closes it.
                        AlertDialog.Builder qrBuilder = new AlertDialog.Builder(getActivity());
                        qrBuilder.setMessage(R.string.lfconnect_processing);
                        qrBuilder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        qrDialog = qrBuilder.create();
                        qrDialog.show();

                        String id = data.getStringExtra("scannedId");
                        VelratoAppBase.tracker.logEvent("qr_code", 1, new String[0]);

                        // A JSONException from put is only logged, and the post is still sent with
                        // the object as it stands.
                        JSONObject postObject = new JSONObject();
                        try {
                            postObject.put("qr_text", id);
                        } catch (JSONException e) {
                            ErrorLogger.log(e);
                        }

                        // The request runs on the io scheduler and delivers on the main thread. An
                        // unsuccessful response shows its error message, and an error signal goes
                        // to ErrorResponseSubscriber.
                        qrApi.post(postObject)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ApiResponse>() {
                                    @Override
                                    public void call(ApiResponse response) {
                                        if (!response.isSuccessful()) {
                                            showError(response.getErrorMessage());
                                        }
                                    }
                                }, new ErrorResponseSubscriber());
                    }
                }
                break;
            case 863:
                // Result 1 opens the user given by user_id, which defaults to 0. Result 2 opens
                // the group given by the group string.
                if (resultCode == 1) {
                    final int userId = data.getIntExtra("user_id", 0);
                    openUserProfile(userId);

                } else if (resultCode == 2) {
                    final String group = data.getStringExtra("group");
                    openGroup(group);
                }
                break;
            case 864:
                // Search uses result codes 601 and 602. For 601, userInfo holds a UserInfo as
                // JSON, which Gson parses to get the user id.
                if (resultCode == 601) {
                    final String userInfo = data.getStringExtra("userInfo");
                    UserInfo user = new Gson().fromJson(userInfo, UserInfo.class);
                    openUserProfile(user.userId);
                } else if (resultCode == 602) {
                    final String group = data.getStringExtra("group");
                    openGroup(group);
                }
                break;
        }
    }

    /**
     * Subscriber for error response.
     */
    final class ErrorResponseSubscriber implements Action1 {
        /**
         * Error callback for the QR post. It casts the error to ApiResponseException and shows the
         * message from its response.
         */
        @Override
        public final void call(Object o) {
            final ApiResponseException errorResponse = (ApiResponseException) o;
            showError(errorResponse.response.getErrorMessage());
        }
    }

    /**
     * A null message falls back to the network error text. Any processing dialog is cancelled
     * first, so only the error dialog remains.
     */
    protected final void showError(String errorMessage) {
        if (errorMessage == null) {
            errorMessage = getResources().getString(R.string.signuplogin_error_network_message);
        }

        if (qrDialog != null) {
            qrDialog.cancel();
        }

        dialogFactory.showErrorDialog(getResources().getString(R.string.error), errorMessage);
    }

    private void openGroup(String group) {
        // Passes the group string under the group key to GroupFragment. openUserProfile passes its
        // id the same way, with the same navigation flags.
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("group", group);
        fragmentNavigator.navigateTo(GroupFragment.class, fragmentBundle, false, true);
    }

    private void openUserProfile(int userId) {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putInt("user_id", userId);
        fragmentNavigator.navigateTo(UserProfile.class, fragmentBundle, false, true);
    }

    private void openQrScanner() {
        // QrCaptureActivity starts with request code 862 only after permission is granted. A
        // denial returns without opening anything.
        permissionRequester.request(new PermissionRequest.Callback() {
            @Override
            public void onGranted() {
                startActivityForResult(QrCaptureActivity.createIntent(getActivity()), 862);
            }

            @Override
            public void onDenied() {
                // No op
            }
        });
    }

    protected final void loadUnreadNotificationCount() {
        // Counts rows in the notification table whose viewed column is 0, on the io scheduler, and
        // hands the count to the adapter badge on the main thread. Errors go to ErrorHandler.
        notificationRepository.count(new RawQuery("SELECT * FROM notification WHERE viewed = 0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer unreadCount) {
                        frontPageAdapter.setUnreadNotificationCount(unreadCount);
                    }
                }, new ErrorHandler());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop listening for sync events
        if ((syncSubscription != null) && !syncSubscription.isUnsubscribed()) {
            syncSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the search, filter and scan items; onPrepareOptionsMenu then decides which of
        // them are visible.
        inflater.inflate(R.menu.menu_social_tabs, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Adjust toolbar stuff according to the current pager item

        try {
            // Builds a new detector each time the menu is prepared, and releases it once asked.
            // showQR needs both the "feature.enable_qrcodes" flag and detector.isOperational().
            BarcodeDetector detector = new BarcodeDetector.Builder(getActivity().getApplicationContext()).build();
            // The stored preference overrides the resource default, and the scan item can show
            // only if this flag is on and the detector is operational.
            boolean qrCodesFeatureEnabled = Virtuagym.prefs.getBoolean("feature.enable_qrcodes", getResources().getBoolean(R.bool.feature_enable_qrcodes_default));
            boolean showQR = qrCodesFeatureEnabled && detector.isOperational();
            detector.release();
            int currentPageIndex = mPager.getCurrentItem();

            MenuItem search = menu.findItem(R.id.search);
            MenuItem filter = menu.findItem(R.id.filter);
            MenuItem scanQr = menu.findItem(R.id.menu_scan_qr_code);

            // The visibility pass is skipped when search is absent. Page 0 shows only scan, when
            // showQR is true. Page 1 shows filter, plus search when the club has social. Page 3
            // shows only search. Page 2 and any other index hide all three.
            if (search != null) {
                if (currentPageIndex == 0) {
                    search.setVisible(false);
                    filter.setVisible(false);
                    scanQr.setVisible(showQR);
                } else if (currentPageIndex == 1) {
                    search.setVisible(club.hasSocial());
                    filter.setVisible(true);
                    scanQr.setVisible(false);
                } else if (currentPageIndex == 3) {
                    search.setVisible(true);
                    filter.setVisible(false);
                    scanQr.setVisible(false);
                } else  {
                    search.setVisible(false);
                    filter.setVisible(false);
                    scanQr.setVisible(false);
                }
            }
        } catch (Exception exception) {
            // Ignored: the menu keeps its current state.
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Tapping home marks the menu tooltip as seen, then falls through the checks below to the
        // super call.
        if (item.getItemId() == android.R.id.home) {
            analytics.markTooltipSeen("homescreen_menu");
        }

        if (item.getItemId() == R.id.search) {
            // Open the search screen
            SocialSearchActivity.SearchType searchType = (mPager.getCurrentItem() == 3) ? SocialSearchActivity.SearchType.GROUPS : SocialSearchActivity.SearchType.MEMBERS;
            Intent intent = SocialSearchActivity.createIntent(getActivity(), searchType);
            startActivityForResult(intent, 864);
            return true;
        } else if (item.getItemId() == R.id.filter) {
            // Filter acts only on the stream tab, where it opens the updates selection spinner of
            // that page.
            if (mPager.getCurrentItem() == 1) {
                // socialUpdatesFragment is set when getPageFragment created or reused page 1.
                socialUpdatesFragment.mUpdatesSelectionSpinner.performClick();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_scan_qr_code) {
            openQrScanner();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Tooltips are dismissed while the views still exist, and ButterKnife.reset comes last.
        // The cast requires the host to be a MainActivity.
        analytics.dismissAll();

        ((MainActivity) getActivity()).removeToolbar();
        ButterKnife.reset(this);
    }

    @Override
    public final void onJoinGroupsClicked() {
        // Index 3 is the groups tab, which exists only when the club has social.
        mBottomNavigation.setCurrentItem(3);
    }

    @Override
    public ArrayList<Tooltip> getTooltips() {
        // Once the fragment is detached, getResources cannot be used, so an empty list is
        // returned.
        if (!isAdded()) {
            return new ArrayList<>(0);
        }

        final ArrayList<Tooltip> tooltips = new ArrayList<>();

        // Four homescreen tooltips: the FAB icon plus three anchor views bound from the layout.
        // The menu tooltip points right and the rest point up.
        tooltips.add(new Tooltip("homescreen_fab_button", getResources().getString(R.string.tooltip_homescreen_fab), fabMenu.getMenuIconView(), TooltipView.Position.TOP, true));
        tooltips.add(new Tooltip("homescreen_groups", getResources().getString(R.string.tooltip_homescreen_groups), mGroupsTooltipHolder, TooltipView.Position.TOP, true));
        tooltips.add(new Tooltip("homescreen_stream", getResources().getString(R.string.tooltip_homescreen_stream), mUpdatesTooltipHolder, TooltipView.Position.TOP, true));
        tooltips.add(new Tooltip("homescreen_menu", getResources().getString(R.string.tooltip_homescreen_menu), mMenuTooltipAnker, TooltipView.Position.RIGHT, true));

        return tooltips;
    }

    @Override
    public final Fragment getPageFragment(int position) {
        BaseFragment fragment;

        // Reuse the existing child fragments when the pager already holds one for every page.
        if (!getChildFragmentManager().getFragments().isEmpty() && getChildFragmentManager().getFragments().size() == mPager.getChildCount()
                && position < getChildFragmentManager().getFragments().size()) {
            // Assumes the child fragment manager lists fragments in page order and that each one
            // is a BaseFragment. Restored pages are kept and joined as new ones are below.
            fragment = (BaseFragment) getChildFragmentManager().getFragments().get(position);
            // A reused stream page gets this holder as its joinGroupsListener again, so its join
            // action reaches the current holder.
            if (fragment instanceof SocialUpdatesFragment) {
                socialUpdatesFragment = (SocialUpdatesFragment) fragment;
                socialUpdatesFragment.joinGroupsListener = this;
            } else if (fragment instanceof GroupGridFragment) {
                groupGridFragment = (GroupGridFragment) fragment;
            }
        } else {
            // New pages by position: 0 landing, 1 stream, 2 notifications, 3 groups. Any other
            // position gets a fresh LandingPage that no field keeps.
            switch (position) {
                case 0:
                    landingPage = new LandingPage();
                    fragment = landingPage;
                    break;
                case 1:
                    socialUpdatesFragment = new SocialUpdatesFragment();
                    socialUpdatesFragment.joinGroupsListener = this;
                    fragment = socialUpdatesFragment;
                    break;
                case 2:
                    notificationCenterFragment = new NotificationCenterFragment();
                    fragment = notificationCenterFragment;
                    break;
                case 3:
                    groupGridFragment = new GroupGridFragment();
                    fragment = groupGridFragment;
                    break;
                default:
                    fragment = new LandingPage();
                    break;
            }
        }

        return fragment;
    }

    @Override
    public final void onPageSelected(int newPageIndex) {
        // Recording the tab first means onSaveInstanceState and onResume see the new value.
        currentPage = newPageIndex;
        // Refresh menu
        getActivity().supportInvalidateOptionsMenu();

        boolean isLandingPageShown = newPageIndex == 0;
        // Leaving the landing page calls fabMenu.hideMenuButton and hides the toolbar. Case 0 below calls
        // fabMenu.showMenuButton and shows the toolbar again.
        if (!isLandingPageShown) {
            // Animated here, unlike the immediate switch in onResume.
            fabMenu.hideMenuButton(true);
            hideToolbar();
        }

        switch (newPageIndex) {
            case 0:
                fabMenu.showMenuButton(true);
                showToolbar();
                break;
            case 1:
                analytics.markTooltipSeen("homescreen_stream");
                eventBus.post(new ScreenViewEvent(Screen.STREAM));
                break;
            // Setting the badge to 0 lasts until the next loadUnreadNotificationCount, which
            // replaces it with the count of rows still marked unviewed.
            case 2:
                // Reset the unread notifications badge.
                frontPageAdapter.setUnreadNotificationCount(0);
                eventBus.post(new ScreenViewEvent(Screen.NOTIFICATION_CENTER));
                break;
            case 3:
                // Null when getPageFragment never created or reused the groups page.
                if (groupGridFragment != null) {
                    // Skipped when groupGridFragment is null.
                    groupGridFragment.selected = true;
                }
                analytics.markTooltipSeen("homescreen_groups");
                eventBus.post(new ScreenViewEvent(Screen.GROUP_OVERVIEW));
                break;
        }
    }

    private void hideToolbar() {
        // Hides the fragment's own toolbar, then has the host remove it and restore its default
        // toolbar. showToolbar reverses this.
        mToolbar.setVisibility(View.GONE);
        ((ToolbarHost) getActivity()).removeToolbar();
        ((ToolbarHost) getActivity()).restoreDefaultToolbar();
    }

    private void showToolbar() {
        ((ToolbarHost) getActivity()).setToolbar(mToolbar, true);
        mToolbar.setPadding(0, 0, 0, 0);
        mToolbar.setVisibility(View.VISIBLE);
    }
}
