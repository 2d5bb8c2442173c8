/*
 * Robolectric tests of the home screen's social-update stream, run against a local ApiServer that
 * records every request it receives. Each test starts the server on a free port and points
 * ApiLoader.BASE_URL_PROPERTY at it. It then launches MainActivity and finds the stream page among
 * the child fragments of the fragment in R.id.content. Loads finish asynchronously, so waitFor
 * alternates short sleeps with draining the main looper until a condition holds. The last test
 * hosts a bare UpdateStreamFragment subclass to check the loading row and the rise-and-collapse
 * animation around an opened card.
 */
package velrato.android.virtuagym.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.db.SocialUpdate;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.frontpage.FrontPageFragmentsHolder;
import velrato.android.virtuagym.structure.presentation.widget.socialupdate.viewholder.SocialUpdateViewHolder;

@RunWith(RobolectricTestRunner.class)
public class SocialUpdateStreamTest {

    private ApiServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so tests never clash over a fixed one;
        // baseUrl then reports the port actually bound.
        server = ApiServer.start(0);
        System.setProperty(ApiLoader.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps a later test from inheriting the URL of this stopped server.
        System.clearProperty(ApiLoader.BASE_URL_PROPERTY);
    }

    /**
     * The condition is checked before each wait, so one that is already true returns at once.
     * Otherwise the loop runs up to 500 rounds of a 10 ms sleep and a drain, about five seconds.
     * The final assertion then fails the test rather than letting it continue on stale state.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Under Robolectric the main looper runs posted work only when idled, so results
            // handed back to the UI thread would never apply without this.
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Launches the app and returns the stream page of its home screen. */
    private SocialUpdatesFragment showSocialUpdates() {
        // setup() takes the activity through create, start, resume and visible. The idle after it
        // runs the fragment work the home screen posted, so the holder's child pages exist before
        // they are searched.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Fragment holder = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Pages are matched by type rather than by index. Null comes back when no page is a
        // SocialUpdatesFragment, and callers then fail on first use.
        for (Fragment page : holder.getChildFragmentManager().getFragments()) {
            if (page instanceof SocialUpdatesFragment) {
                return (SocialUpdatesFragment) page;
            }
        }
        return null;
    }

    /**
     * Waits for the loading flag to drop, then drains once more so work posted as the load ended
     * also runs. It returns the same fragment so it can wrap showSocialUpdates.
     */
    private static SocialUpdatesFragment loaded(SocialUpdatesFragment fragment) throws InterruptedException {
        waitFor(() -> !fragment.loading);
        shadowOf(getMainLooper()).idle();
        return fragment;
    }

    /**
     * Null when that position has no laid-out row, so call it only after the list has shown the
     * row.
     */
    private static SocialUpdateViewHolder row(SocialUpdatesFragment fragment, int position) {
        return (SocialUpdateViewHolder) fragment.mCardList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theStreamLoadsPagesOpensAnUpdateAndRereadsAfterALike() throws Exception {
        final SocialUpdatesFragment fragment = showSocialUpdates();
        waitFor(() -> fragment.adapter.items.size() == 10);
        // Two refreshes back to back: the count of 2 below (the first load plus one refresh) shows
        // that the second adds no request.
        fragment.refreshFirstPage();
        fragment.refreshFirstPage();
        loaded(fragment);

        assertEquals(2, server.receivedPaths().size());
        assertEquals("/social_updates?page=1&filter=buddies_self&stream_type=0&card_type=0", server.receivedPaths().get(1));
        assertEquals(10, fragment.adapter.items.size());
        assertEquals("Ran 5 km before work.", fragment.adapter.items.get(0).text);
        // With items present the join-group card stays hidden; the next test shows it after an
        // empty read.
        assertEquals(View.GONE, fragment.mGroupCard.getVisibility());

        // Row 1 holds the update with id 102. Tapping its comments starts
        // SocialUpdateDetailActivity with the update as JSON under "update" and open_comment set.
        row(fragment, 1).comments.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialUpdateDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, new Gson().fromJson(intent.getStringExtra("update"), SocialUpdate.class).id);
        assertTrue(intent.getBooleanExtra("open_comment", false));

        // The like's outcome shows in item 0 once liked turns true, with a count of 3 read back.
        row(fragment, 0).like.performClick();
        waitFor(() -> fragment.adapter.items.get(0).liked);
        assertEquals(3, fragment.adapter.items.get(0).likes);

        // Scrolling 10000 pixels passes the list's end and starts page 2, which adds one update to
        // reach 11. The page-2 read sits at index 3, which leaves exactly one request between the
        // refresh and it.
        fragment.mCardList.scrollBy(0, 10000);
        waitFor(() -> fragment.adapter.items.size() == 11);
        assertEquals("/social_updates?page=2&filter=buddies_self&stream_type=0&card_type=0", server.receivedPaths().get(3));
    }

    @Test
    public void theJoinGroupCardShowsOnTheFirstEmptyReadAndStaysWhenItsTabIsTapped() throws Exception {
        // With the server stopped every load fails, so the stream reads nothing and the join-group
        // card shows.
        server.stop();
        final SocialUpdatesFragment fragment = loaded(showSocialUpdates());
        ((FrontPageFragmentsHolder) fragment.getParentFragment()).mBottomNavigation.setCurrentItem(1);
        loaded(fragment);
        assertEquals(View.VISIBLE, fragment.mGroupCard.getVisibility());

        // An action's success must hide the card again; the change is polled for, not expected at
        // once.
        fragment.adapter.actionListener.onSuccess();
        waitFor(() -> fragment.mGroupCard.getVisibility() == View.GONE);
    }

    @Test
    public void onlyATouchedSpinnerSelectionReloadsWithItsFilter() throws Exception {
        final SocialUpdatesFragment fragment = loaded(showSocialUpdates());
        // A programmatic selection with no prior touch must not reload: the count stays at the
        // first page's single request.
        fragment.mUpdatesSelectionSpinner.setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, server.receivedPaths().size());

        // An ACTION_DOWN at (1, 1) marks the spinner as touched, so the selection that follows
        // reloads. The trailing "&" in the match tells the "buddies" filter apart from
        // "buddies_self".
        fragment.mUpdatesSelectionSpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fragment.mUpdatesSelectionSpinner.setSelection(1);
        waitFor(() -> server.receivedPaths().size() == 2);
        assertTrue(server.receivedPaths().get(1).contains("filter=buddies&"));
    }

    @Test
    public void aDetachedFragmentSkipsTheRereadAfterAnActionAndStillLoads() throws Exception {
        final SocialUpdatesFragment fragment = loaded(showSocialUpdates());
        // commitNow removes the fragment synchronously. Emptying the socialupdate table means a
        // reread after the action would leave the list empty.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        Virtuagym.database.getWritableDatabase().delete("socialupdate", null, null);

        fragment.adapter.actionListener.onSuccess();
        // A skipped reread has no condition to poll for, so a fixed 200 ms wait and a drain give
        // it time to happen before the count is checked.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();

        assertEquals(10, fragment.adapter.items.size());

        // The detached fragment must still finish a page load, with loading falling back to false.
        fragment.refreshFirstPage();
        waitFor(() -> !fragment.loading);
    }

    /** A caller's page that gives the stream its views. */
    public static class Stream extends UpdateStreamFragment {
        /**
         * Supplies the views UpdateStreamFragment works on. The root holds the list and an overlay
         * that starts gone and fully transparent. The root also serves as the header, and an
         * AppBarLayout is created but never added to the tree.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(getActivity());
            root.addView(recyclerView = new RecyclerView(getActivity()));
            root.addView(overlayContainer = new LinearLayout(getActivity()));
            overlayContainer.setVisibility(View.GONE);
            overlayContainer.setAlpha(0f);
            headerView = root;
            appBarController = new AppBarLayout(getActivity());
            return root;
        }
    }

    /**
     * h900dp gives a screen tall enough for rows 0 to 2 to be laid out together, which the
     * translation checks below need.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void theLoadingRowShowsWhileAPageLoadsThenAClickedCardRisesAndItsDetailOpens() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stream is hosted in a fresh container with a generated id, set as the whole content
        // view, apart from the home screen.
        FrameLayout page = new FrameLayout(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        final Stream stream = new Stream();
        activity.getSupportFragmentManager().beginTransaction().add(page.getId(), stream).commitNow();
        stream.setupList(0);
        shadowOf(getMainLooper()).idle();
        stream.loadPage(1, "");
        RecyclerView list = stream.recyclerView;
        // Measuring and laying out at the list's current size forces a layout pass, so position 0
        // has a row while the page is still loading. That row must be the visible loading row.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.getVisibility());
        waitFor(() -> stream.adapter.getItemCount() == 11);
        shadowOf(getMainLooper()).idle();

        View above = stream.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        View below = stream.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        View clicked = stream.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        // idleFor advances the paused clock by a second, so the click's animations run to their
        // end.
        clicked.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The clicked card and the one above it move up, and the one below moves down. The detail
        // fragment, tagged with its class name, gets update 102 with open_comment false, unlike
        // the comments tap.
        assertTrue(above.getTranslationY() < 0);
        assertTrue(below.getTranslationY() > 0);
        assertTrue(clicked.getTranslationY() < 0);
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag(SocialUpdateDetailFragment.class.getName());
        assertEquals(102, new Gson().fromJson(detail.getArguments().getString("update"), SocialUpdate.class).id);
        assertFalse(detail.getArguments().getBoolean("open_comment"));

        // animateCollapse must return every row to its place and the overlay to full transparency.
        stream.animateCollapse();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, above.getTranslationY(), 0f);
        assertEquals(0f, below.getTranslationY(), 0f);
        assertEquals(0f, clicked.getTranslationY(), 0f);
        assertEquals(0f, stream.overlayContainer.getAlpha(), 0f);
    }
}
