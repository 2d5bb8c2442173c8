/*
 * Robolectric tests of the home-screen fragment holder: bottom tabs, the floating-action menu, the
 * options items shown per tab, the notification badge, and the screens opened from activity
 * results. Each test runs against a local ApiServer on a free port. Where needed it seeds SQLite
 * rows or shared preferences before launch, then starts MainActivity from the package's launch
 * intent and keeps the FrontPageFragmentsHolder found in R.id.content. Clicks are followed by a
 * main-looper drain and a read of the next started intent. Options menus are built into a detached
 * MenuBuilder and prepared by hand, and asynchronous outcomes are polled with waitFor.
 */
package velrato.android.virtuagym.ui.frontpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.data.preferences.Preferences;
import velrato.android.common.structure.domain.model.club.Club;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.club.ui.clubSchedule.ClubSchedule;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerFragment;
import velrato.android.virtuagym.structure.presentation.screen.scanner.QrCaptureActivity;
import velrato.android.virtuagym.structure.presentation.screen.workout.overview.view.WorkoutOverviewFragment;
import velrato.android.virtuagym.ui.GroupFragment;
import velrato.android.virtuagym.ui.MainActivity;
import velrato.android.virtuagym.ui.PlainScreenActivity;
import velrato.android.virtuagym.ui.SocialUpdatesFragment;
import velrato.android.virtuagym.ui.message.CreatePostActivity;
import velrato.android.virtuagym.ui.profile.UserProfile;
import velrato.android.virtuagym.ui.search.SocialSearchActivity;

@RunWith(RobolectricTestRunner.class)
public class FrontPageFragmentsHolderTest {

    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FrontPageFragmentsHolder holder;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(ApiLoader.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiLoader.BASE_URL_PROPERTY);
    }

    /** Launches the app's launcher activity as Android does, and lets the home screen load. */
    private void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Starting from getLaunchIntentForPackage checks that the manifest's launcher entry is
        // MainActivity, instead of naming the class directly.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shows(controller.get());
    }

    /**
     * Re-reads the holder from the given activity, so it must run again after recreate, which
     * yields a new activity and holder.
     */
    private void shows(MainActivity shown) {
        activity = shown;
        holder = (FrontPageFragmentsHolder) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        idle();
    }

    /**
     * Inserts count notification rows, each with only viewed set to 0; a count of 0 inserts
     * nothing. It is called before launch so the badge counts them.
     */
    private static void unread(int count) {
        ContentValues row = new ContentValues();
        row.put("viewed", 0);
        for (int i = 0; i < count; i++) {
            Virtuagym.database.getWritableDatabase().insert("notification", null, row);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 250 rounds of a 20 ms sleep and a drain, about five seconds. A Callable lets
     * conditions throw checked exceptions, and the final assertion fails on timeout.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Looks only inside the holder's view and returns null when the item is absent, which the
     * features test relies on.
     */
    private View item(int id) {
        return holder.getView().findViewById(id);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each started activity is returned
     * once. It returns null when the click opened a fragment instead.
     */
    private Intent click(int id) {
        item(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads android.R.id.content, not the holder's R.id.content, which is where the screens opened
     * below are checked.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the count, case-insensitively, so the
     * badge is found by its number alone.
     */
    private boolean badgeShows(String count) {
        ArrayList<View> found = new ArrayList<>();
        holder.mBottomNavigation.findViewsWithText(found, count, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Builds a MenuBuilder outside the action bar and fills it with the holder's own
     * onCreateOptionsMenu. Visibility reflects a tab only after onPrepareOptionsMenu is called on
     * it.
     */
    private Menu menu() {
        Menu menu = new MenuBuilder(activity);
        holder.onCreateOptionsMenu(menu, activity.getMenuInflater());
        return menu;
    }

    @Test
    public void theLauncherShowsTheHomeScreenWhoseFabItemsOpenTheirScreens() throws Exception {
        unread(2);
        // Bluetooth LE is declared before launch, as the heart-rate FAB item is clicked below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        launch();

        // Four tabs when every feature is on; the features test expects three.
        assertEquals(4, holder.mBottomNavigation.getItemsCount());
        assertEquals(holder.mToolbar, activity.findViewById(R.id.toolbar));
        assertEquals(View.VISIBLE, holder.mToolbar.getVisibility());
        assertFalse(holder.fabMenu.isMenuButtonHidden());
        // The badge must reach the two rows inserted above once the count has loaded.
        waitFor(() -> badgeShows("2"));

        // Each activity click returns the intent it started. Progress and workout instead put a
        // fragment into android.R.id.content.
        assertEquals(CreatePostActivity.class.getName(), click(R.id.menu_item_post).getComponent().getClassName());
        assertEquals(activity.getString(R.string.home_fab_food), click(R.id.menu_item_food).getStringExtra(PlainScreenActivity.EXTRA_TITLE));
        assertTrue(click(R.id.menu_item_exercise).hasExtra("day"));
        assertEquals(activity.getString(R.string.home_title_device_connection), click(R.id.menu_item_heart_rate).getStringExtra(PlainScreenActivity.EXTRA_TITLE));
        click(R.id.menu_item_progress);
        assertTrue(shown() instanceof ProgressTrackerFragment);
        click(R.id.menu_item_workout);
        assertTrue(shown().getArguments().containsKey("extra_selected_date"));
        assertTrue(shown() instanceof WorkoutOverviewFragment);
        // Book class replaces the holder itself in R.id.content. It comes last because item and
        // click look inside the holder's view.
        click(R.id.menu_item_book_class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ClubSchedule);
    }

    @Test
    public void theTabsBadgeAndFilterFollowTheSelectedTab() throws Exception {
        unread(1);
        launch();
        waitFor(() -> badgeShows("1"));

        Menu menu = menu();
        // Rows are tabs 0 to 3 and columns are search, filter and QR scan: tab 1 shows search and
        // filter, and tab 3 only search. titles covers tabs 1 to 3, since tab 0 keeps its own
        // toolbar visible instead.
        boolean[][] visible = {{false, false, false}, {true, true, false}, {false, false, false}, {true, false, false}};
        int[] titles = {R.string.frontpage_tab_stream, R.string.frontpage_title_notifiation_center, R.string.search_tab_groups};
        for (int tab = 0; tab < 4; tab++) {
            // Each tab is selected and idled before the same menu is prepared again, so the
            // visibility read is that tab's.
            holder.mBottomNavigation.setCurrentItem(tab);
            idle();
            holder.onPrepareOptionsMenu(menu);
            assertEquals(tab == 0, holder.mToolbar.getVisibility() == View.VISIBLE);
            if (tab > 0) {
                assertEquals(activity.getString(titles[tab - 1]), activity.getSupportActionBar().getTitle());
            }
            assertEquals(visible[tab][0], menu.findItem(R.id.search).isVisible());
            assertEquals(visible[tab][1], menu.findItem(R.id.filter).isVisible());
            assertEquals(visible[tab][2], menu.findItem(R.id.menu_scan_qr_code).isVisible());
            if (tab == 1) {
                // On tab 1 the filter item must be handled, returning true.
                assertTrue(holder.onOptionsItemSelected(menu.findItem(R.id.filter)));
            }
        }
        // After the loop has passed the notification-centre tab (index 2), the badge for the one
        // unread row no longer shows.
        assertFalse(badgeShows("1"));
    }

    @Test
    public void aRotatedHomeScreenReachesItsRestoredStreamPage() {
        launch();
        // recreate destroys and rebuilds the activity as a rotation does. The new holder must
        // still reach its restored child pages.
        shows(controller.recreate().get());

        holder.mBottomNavigation.setCurrentItem(1);
        idle();
        assertTrue(holder.onOptionsItemSelected(menu().findItem(R.id.filter)));
        // Child fragment 1 is the stream page. Its join-groups button must switch the bottom bar
        // to tab 3, titled as the groups tab above.
        SocialUpdatesFragment page = (SocialUpdatesFragment) holder.getChildFragmentManager().getFragments().get(1);
        page.getView().findViewById(R.id.join_groups).performClick();
        assertEquals(3, holder.mBottomNavigation.getCurrentItem());
    }

    @Test
    public void aClubWithoutItsFeaturesHidesTheirFabItemsAndTheGroupsTab() {
        for (String feature : new String[] {Club.SOCIAL, Club.PROGRESS_TRACKER, Club.NUTRITION, Club.EXERCISES, Preferences.CLUB_SCHEDULE, "feature.enable_workouts"}) {
            // commit writes each flag synchronously, so all six are off before launch. The bottom
            // bar then drops to three tabs and none of the seven FAB items exists.
            RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE).edit().putBoolean(feature, false).commit();
        }
        launch();

        assertEquals(3, holder.mBottomNavigation.getItemsCount());
        for (int id : new int[] {R.id.menu_item_post, R.id.menu_item_progress, R.id.menu_item_food, R.id.menu_item_exercise,
                R.id.menu_item_book_class, R.id.menu_item_workout, R.id.menu_item_heart_rate}) {
            assertNull(item(id));
        }
        Menu menu = menu();
        // Tab 1 is set without an idle, and onPrepareOptionsMenu alone must hide search there,
        // unlike the all-features case.
        holder.mBottomNavigation.setCurrentItem(1);
        holder.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.search).isVisible());
    }

    @Test
    public void postAndSearchResultsOpenTheProfileOrTheGroup() {
        launch();
        // Result codes pass through as given: 1 with a user_id opens UserProfile, and 2 with a
        // group opens GroupFragment, each in android.R.id.content.
        result(click(R.id.menu_item_post), 1, new Intent().putExtra("user_id", 7));
        assertEquals(7, ((UserProfile) shown()).parameters.getInt("user_id"));
        result(click(R.id.menu_item_post), 2, new Intent().putExtra("group", "runners"));
        assertEquals("runners", ((GroupFragment) shown()).parameters.getString("group"));

        Intent search = search();
        // Search opens SocialSearchActivity for members. Result 601 carries the user as JSON under
        // "userInfo", whose userId 12 becomes the profile's user_id; 602 carries a group.
        assertEquals("MEMBERS", search.getStringExtra(SocialSearchActivity.EXTRA_SEARCH_TYPE));
        result(search, 601, new Intent().putExtra("userInfo", "{\"userId\":12}"));
        assertEquals(12, ((UserProfile) shown()).parameters.getInt("user_id"));
        result(search(), 602, new Intent().putExtra("group", "yoga"));
        assertEquals("yoga", ((GroupFragment) shown()).parameters.getString("group"));
    }

    private Intent search() {
        // Each call selects the search item from a freshly built menu and returns the activity it
        // started.
        holder.onOptionsItemSelected(menu().findItem(R.id.search));
        return shadowOf(activity).getNextStartedActivity();
    }

    private void result(Intent started, int resultCode, Intent data) {
        // receiveResult delivers the result to the activity for the request that started that
        // intent; the idle runs the screen change it triggers.
        shadowOf(activity).receiveResult(started, resultCode, data);
        idle();
    }

    private Intent scanner() {
        // CAMERA is granted first so the scan item starts QrCaptureActivity directly, which the
        // assertion requires.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        holder.onOptionsItemSelected(menu().findItem(R.id.menu_scan_qr_code));
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        return scanner;
    }

    /**
     * Dialogs are indexed in the order they were shown, and each must be an
     * android.app.AlertDialog.
     */
    private String message(int shown) {
        return shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(shown)).getMessage().toString();
    }

    @Test
    public void scannerResultsOpenTheScannedActivityOrLoginOrPostTheCode() throws Exception {
        launch();
        // Code 0 with a long id opens the scanned-activity screen, carrying the id as scanned_id;
        // code 1 opens the scanned-login screen.
        result(scanner(), 0, new Intent().putExtra("scannedId", 31L));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.home_title_scanned_activity), opened.getStringExtra(PlainScreenActivity.EXTRA_TITLE));
        assertEquals(31L, opened.getLongExtra("scanned_id", 0));
        result(scanner(), 1, new Intent().putExtra("scannedId", 32L));
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.home_title_scanned_login), opened.getStringExtra(PlainScreenActivity.EXTRA_TITLE));

        // Code 2 with a text id posts it to /qrcode, whose body must contain the scanned host. The
        // processing dialog is then the only dialog and stays up.
        result(scanner(), 2, new Intent().putExtra("scannedId", "https://lfconnect.example/lfconnect/4"));
        waitFor(() -> server.lastBody("/qrcode") != null);
        idle();
        assertTrue(server.lastBody("/qrcode").contains("lfconnect.example"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.lfconnect_processing), message(0));
        assertTrue(ShadowDialog.getShownDialogs().get(0).isShowing());

        // Code 2 without scannedId posts no qr_text, so the server answers 400 with "qr_text
        // missing". The second dialog closes and the third shows that error text.
        result(scanner(), 2, new Intent());
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 3);
        assertFalse(ShadowDialog.getShownDialogs().get(1).isShowing());
        assertEquals("qr_text missing", message(2));
    }

    @Test
    public void anUnreachableApiShowsTheNetworkErrorMessage() throws Exception {
        launch();
        Intent scanner = scanner();
        // The scanner is started while the server runs, and the server is stopped just before the
        // result. The post made for the result then fails to connect: the processing dialog closes
        // and the network error message follows.
        server.stop();
        result(scanner, 2, new Intent().putExtra("scannedId", "https://lfconnect.example/lfconnect/4"));
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertEquals(activity.getString(R.string.signuplogin_error_network_message), message(1));
    }
}
