/*
 * Base fragment for update streams that loads pages of social updates into a RecyclerView and
 * animates the opening of an update's detail. recyclerView must be set before setupList runs, and
 * setupList must run before refresh or loadPage, which use the adapter it creates. Each loaded
 * page fills the list either by forcing loader 0 through the supplied callbacks or directly from
 * the task's cursor. Clicking an item serializes it, slides the other visible cards off screen,
 * moves the clicked card up, fades in overlayContainer and opens the detail when that card stops.
 * animateCollapse reverses the offsets and schedules a reload.
 */
package velrato.android.virtuagym.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import velrato.android.common.ui.BaseActivity;
import velrato.android.virtuagym.db.SocialUpdate;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.task.LoadSocialUpdatesTask;
import velrato.android.virtuagym.ui.adapter.UpdatesAdapter;
import velrato.android.virtuagym.ui.viewholder.UpdateViewHolder;

import java.util.HashMap;

public class UpdateStreamFragment extends RefreshAppBarFragment implements UpdateViewHolder.ItemClickListener {

    /**
     * Faded in by animateExpand and out by animateCollapse; it must be set before an item is
     * clicked.
     */
    protected LinearLayout overlayContainer;

    public interface DetailNavigator {
        void openDetail(Bundle b);
    }

    // Opens the detail screen of a clicked update
    protected DetailNavigator detailNavigator;

    protected UpdatesAdapter adapter;
    protected LinearLayoutManager layoutManager;
    protected DefaultItemAnimator itemAnimator;
    /**
     * Passed to each LoadSocialUpdatesTask as its view.
     */
    protected View headerView;
    protected RecyclerView recyclerView;
    protected boolean loadComplete = false;
    protected int cardType;
    protected SpacingItemDecoration spacingDecoration;
    private EndlessScrollListener scrollListener;
    /**
     * Set by animateExpand; cleared only by the branch of animateCollapse that reverses a selected
     * view.
     */
    protected boolean expanded;
    protected LoaderManager loaderManager;
    /**
     * When both this and loaderManager are set, finished loads refill the list through loader 0
     * instead of the task's cursor.
     */
    protected LoaderManager.LoaderCallbacks loaderCallbacks;
    /**
     * The Y translation given to each visible adapter position when the detail opens; entries are
     * removed as collapse reverses them.
     */
    private HashMap<Integer, Integer> animatedOffsets = new HashMap<>();
    protected boolean hasMore = true;
    /**
     * Sent with every load started by refresh or by scrolling.
     */
    protected String filter = "";
    protected int offset = 0;
    protected boolean loadMoreEnabled = true;
    protected int page = 1;
    protected boolean initialLoad = true;
    /**
     * Passed as the stream argument of each task.
     */
    protected int streamType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default navigator asks the host, which must be a BaseActivity, to show the detail
        // fragment with the bundle; it does nothing once the fragment has lost its activity.
        detailNavigator = new DetailNavigator() {
            @Override
            public void openDetail(Bundle b) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showFragment(SocialUpdateDetailFragment.class, b, true, false);
                }
            }
        };
    }

    /**
     * May be called again, for example with another itemsType. The decoration is removed before
     * being added so it is not applied twice, while the layout manager, animator, scroll listener
     * and adapter are created anew, dropping the old adapter's items.
     */
    protected final void setupList(int itemsType) {
        cardType = itemsType;

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        itemAnimator = new DefaultItemAnimator();
        // Removals start unanimated; animateExpand later raises this to 300 ms.
        itemAnimator.setRemoveDuration(0);
        recyclerView.setItemAnimator(itemAnimator);

        if (spacingDecoration == null) {
            // 8 density-independent pixels each way, truncated; at density 3.0 that is 24 pixels.
            spacingDecoration = new SpacingItemDecoration(
                    (int) (8 * getActivity().getResources().getDisplayMetrics().density),
                    (int) (8 * getActivity().getResources().getDisplayMetrics().density));
        } else {
            recyclerView.removeItemDecoration(spacingDecoration);
        }
        recyclerView.addItemDecoration(spacingDecoration);

        scrollListener = new EndlessScrollListener(recyclerView, layoutManager, 5);
        scrollListener.setOnLoadMoreListener(new EndlessScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // Pages requested by scrolling use the filter field as it is at that moment.
                loadPage(currentPage, filter);
            }
        });

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }
        adapter = new UpdatesAdapter(getActivity());
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the refresh indicator before the load starts, unless there is no refresh layout.
     */
    public final void refresh() {
        // Reset offset and page before loading the first page
        offset = 0;
        page = 1;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        loadPage(page, filter);
    }

    /**
     * Start the loading process
     */
    protected final void loadPage(int pageNumber, String filter) {
        adapter.showLoadingIndicator = true;
        // Rebinds the last position so the adapter can show the loading indicator there.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        LoadSocialUpdatesTask loader = new LoadSocialUpdatesTask(headerView, pageNumber, streamType);
        loader.filter = filter;
        loader.cardType = cardType;
        loader.hasMore = hasMore;
        loader.listener = new LoadSocialUpdatesTask.Listener() {
            @Override
            public void onLoaded(Cursor c) {
                // The fragment may no longer be attached when the load finishes
                if (isAdded()) {
                    // With a loader wired, the task's cursor is not used: loader 0 is initialised
                    // or reused and forced to reload, and its callbacks refill the list.
                    if (loaderManager != null && loaderCallbacks != null) {
                        loaderManager.initLoader(0, null, loaderCallbacks).forceLoad();
                    } else {
                        adapter.changeCursor(c);
                        adapter.showLoadingIndicator = false;
                    }
                    initialLoad = false;

                    // Only page 1 scrolls back to the top; later pages keep the current scroll
                    // position.
                    if (pageNumber == 1) {
                        layoutManager.scrollToPosition(0);
                    }
                }
            }
        };
        loader.swipeRefreshLayout = swipeRefreshLayout;
        loader.execute();
    }

    // On item click
    @Override
    public final void onItemClick(View itemView, int position, boolean commentClick) {
        SocialUpdate update = adapter.getItem(SocialUpdate.class, position);
        // Kept for animateExpand, and for animateCollapse to reverse later.
        selectedView = itemView;
        selectedPosition = position;

        Gson gson = new Gson();
        String serializedUpdate = gson.toJson(update);
        if (!TextUtils.isEmpty(serializedUpdate)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("open_comment", commentClick);
            bundle.putString("update", serializedUpdate);

            animateExpand(bundle);
        }
    }

    private View selectedView;
    private int selectedPosition;
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    private void animateExpand(final Bundle b) {
        if (this.appBarController != null) {
            this.appBarController.setExpanded(true);
        }
        // Remember the range of visible items
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // Animate removals from now on
        itemAnimator.setRemoveDuration(300L);
        recyclerView.setItemAnimator(itemAnimator);

        View commentedByHolder = selectedView.findViewById(R.id.commented_by_holder);
        // Without a commented-by row its height counts as 0.
        int commentedByHeight = commentedByHolder != null ? commentedByHolder.getMeasuredHeight() : 0;
        int positionSelectedView = getTopLocation(selectedView);
        int statusBarHeight = getStatusBarHeight();
        // Example: a card whose top is at y 700 on screen, with an action bar of 168 px, a status
        // bar of 72 px and no commented-by row, gives getTopLocation 532 and selectedViewTop 460.
        int selectedViewTop = positionSelectedView - statusBarHeight + commentedByHeight;

        // For items below and above the clicked item, we want to move them below and above the screen, so we can
        // hide them from view
        int displayHeight = 0;
        int animatedHeight = 0;

        // Keep track of the index in the layout manager of the visible views
        int layoutManagerIndex = 0;
        int selectedIndex = 0;

        // Position i and child index layoutManagerIndex advance together, so the child at that
        // index is the view for position i.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {

            // Don't animate the selected view
            if (i != selectedPosition) {

                View currentChildView = layoutManager.getChildAt(layoutManagerIndex);
                // With selectedViewTop 460, each card above moves by -920 px; each card below, on
                // a 1920 px display at density 3.0, moves by 2 × (1920 − 460) − 6 = 2914 px.
                if (i < selectedPosition) {
                    // Use negative view top as views above the selected one, so they also get animated above the screen
                    animatedHeight = -2 * selectedViewTop;
                } else {
                    // For views below the clicked item, first get the displayHeight
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    displayHeight = size.y;

                    // Animate the view _under_ the bottom of the screen, taking the view top into account
                    int bottomAnimationOffset = (int) (getActivity().getResources().getDisplayMetrics().density * 2);
                    animatedHeight = 2 * (displayHeight - selectedViewTop) - bottomAnimationOffset;
                }
                // Store the animation offset
                animatedOffsets.put(i, animatedHeight);

                // Do the actual animation and set it's offset
                currentChildView.animate().translationY(animatedHeight)
                        .setDuration(250L)
                        .setInterpolator(new AccelerateInterpolator());
            } else {
                // Remember where the selected view is
                selectedIndex = layoutManagerIndex;
            }
            layoutManagerIndex++;
        }

        // Move the selected view up under the app bar, then open the detail
        View currentChildView = layoutManager.getChildAt(selectedIndex);
        // With an app bar controller, the card moves up by selectedViewTop less appBarOffset (460
        // px with offset 0); without one, its target translation is 0. Its listener opens the
        // detail when this 350 ms move ends, and animateCollapse clears that listener so reversing
        // does not open it again.
        currentChildView.animate()
                .translationY(this.appBarController == null ? 0 : -selectedViewTop + this.appBarOffset)
                .setDuration(350L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        detailNavigator.openDetail(b);
                    }
                });

        // The overlay is made visible first so that its fade to full opacity over 300 ms can be
        // seen.
        overlayContainer.setVisibility(View.VISIBLE);
        overlayContainer.animate().alpha(1f).setInterpolator(new DecelerateInterpolator()).setDuration(300L);

        expanded = true;
    }

    // Top of the view on screen, below the action bar
    private int getTopLocation(View view) {
        // The theme's action bar size in pixels, or 0 if the theme does not define it.
        TypedArray array = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarSize = (int) array.getDimension(0, 0.0F);
        array.recycle();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] - actionBarSize;
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension; an identifier of 0 means it was not
        // found, and the height then counts as 0.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
    }

    protected final void animateCollapse() {
        // Reload the list after 900 ms
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reload runs only if the fragment is still attached and a loader is wired;
                // the 900 ms delay matches the duration of the cards' return animation.
                if (isAdded() && loaderManager != null && loaderCallbacks != null) {
                    loaderManager.initLoader(0, null, loaderCallbacks).forceLoad();
                }
            }
        }, 900L);
        // Nothing was selected, so there are no offsets to undo and the items are just rebound.
        if (selectedView == null) {
            adapter.notifyDataSetChanged();
        } else {
            // Reverse animations asynchronously
            int layoutManagerIndex = 0;
            // Reuses the visible range saved by animateExpand; the children may have changed
            // since, so missing ones are skipped.
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                // Don't animate the selected view
                if (i != selectedPosition) {
                    // Skip views that no longer exist
                    View newView = layoutManager.getChildAt(layoutManagerIndex);
                    if (newView != null) {
                        newView.animate().translationY(0).setDuration(900).setInterpolator(new DecelerateInterpolator(5));
                    }
                    // The stored offset is dropped even when its view no longer exists.
                    animatedOffsets.remove(i);
                }
                layoutManagerIndex++;
            }

            // Move the selected view back
            selectedView.animate().translationY(0).setDuration(250L).setInterpolator(new DecelerateInterpolator()).setListener(null);

            // Fade out the overlay
            overlayContainer.animate().alpha(0f).setInterpolator(new DecelerateInterpolator()).setDuration(300L);

            // Reached only when a view was selected; the path with no selection leaves expanded as
            // it was.
            expanded = false;
        }
    }
}
