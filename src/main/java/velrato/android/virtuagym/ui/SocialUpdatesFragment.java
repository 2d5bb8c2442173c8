/*
 * Shows a paged list of social updates with a stream filter spinner, pull-to-refresh and a card
 * inviting the user to join groups. Every load goes through loadPage, which runs a
 * LoadSocialUpdatesTask for one page and filter. When the task finishes, the main-stream rows are
 * read from the socialupdate table on an io thread, mapped to models and handed to the adapter on
 * the main thread. A successful item action repeats the same read without a new task. Scrolling,
 * swipe refresh, the spinner and the page interface methods all call loadPage, and the loading
 * flag makes a call that arrives during a load be dropped, not queued.
 */
package velrato.android.virtuagym.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;

import velrato.android.common.structure.data.db.CursorMapperFunction;
import velrato.android.common.structure.data.db.QueryBuilder;
import velrato.android.common.structure.data.db.operation.SelectOperation;
import velrato.android.common.structure.domain.db.socialupdate.SocialUpdateRepository;
import velrato.android.common.structure.domain.model.socialupdate.SocialUpdateModel;
import velrato.android.common.ui.BaseFragment;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.injection.ComponentLocator;
import velrato.android.virtuagym.db.SocialUpdate;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.BottomNavigationBar;
import velrato.android.virtuagym.structure.presentation.widget.socialupdate.SocialUpdateListAdapter;
import velrato.android.virtuagym.structure.presentation.widget.socialupdate.viewholder.SocialUpdateViewHolder;
import velrato.android.virtuagym.task.LoadSocialUpdatesTask;
import velrato.android.virtuagym.task.SocialUpdateActionTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

public class SocialUpdatesFragment extends BaseFragment implements BottomNavigationBar.Page {
    /**
     * Its mapper turns each cursor row of the database reads into a SocialUpdateModel.
     */
    SocialUpdateRepository repository;
    @InjectView(R.id.updates_selection)
    public Spinner mUpdatesSelectionSpinner;
    @InjectView(R.id.join_group_card)
    CardView mGroupCard;
    @InjectView(R.id.list)
    RecyclerView mCardList;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.white_bg)
    LinearLayout mWhiteBg;
    SocialUpdateListAdapter adapter;
    /**
     * Both the join button and the group card forward to this; while it is null their clicks do
     * nothing.
     */
    public JoinGroupsListener joinGroupsListener;
    private View rootView;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener endlessScrollListener;
    /**
     * True while a page load is running, and loadPage ignores calls while it is set. It is cleared
     * by the database-read callbacks below, by a load that ends while the fragment is detached and
     * when the view, and with it the read, goes away.
     */
    boolean loading;
    /** The database reads, cancelled when the view goes away. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Filter sent with each load. Only a spinner selection that the user touched changes it and
     * reloads the first page: positions 0, 1 and 2 give buddies_self, buddies and group.
     */
    private String streamType = "buddies_self"; // by default show own and friends updates
    private int page = 1;
    /**
     * True only until the first onCreateView, so page 1 is loaded automatically once per fragment
     * instance and not again when the view is recreated.
     */
    private boolean initialized = true;
    /**
     * Cleared after every completed read, so the join card can only be shown for an empty result
     * of the first read; any later read hides it.
     */
    boolean showJoinGroupCard = true;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // onCreateView dereferences adapter and repository, and nothing in this class assigns them.
        // They must therefore be filled by this injection before the view is created.
        ComponentLocator.forActivity(getActivity()).inject(this);
    }

    /**
     * The button and the card share one action; the injector attaches both handlers with debounced
     * clicks.
     */
    @OnClick (R.id.join_groups)
    void onClickJoinGroups() {
        if(joinGroupsListener != null) {
            joinGroupsListener.onJoinGroupsClicked();
        }
    }

    @OnClick (R.id.join_group_card)
    void onClickCard() {
        if(joinGroupsListener != null) {
            joinGroupsListener.onJoinGroupsClicked();
        }
    }

    public interface JoinGroupsListener {
        void onJoinGroupsClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the returned view is attached by the fragment
        // machinery.
        rootView = inflater.inflate(R.layout.fragment_social_updates_main, container, false);
        // Fills every @InjectView field and click handler, which all the following lines use, so
        // it must come first.
        ButterKnife.inject(this, rootView);

        mCardList.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
        // Spacing of 8 and 15 density-independent pixels is converted to pixels and truncated; at
        // density 2.0 this gives 16 and 30.
        SpacingItemDecoration decoration = new SpacingItemDecoration((int) (8 * getActivity().getResources().getDisplayMetrics().density),
                (int) (15 * getActivity().getResources().getDisplayMetrics().density));

        mCardList.addItemDecoration(decoration);

        // After an item action succeeds, the list is re-read from the database with the same query
        // and card rules as loadPage, without fetching a new page.
        adapter.actionListener = new SocialUpdateActionTask.Listener() {
            @Override
            public void onSuccess() {
                // Skips the read when the fragment is detached, since the callback would touch
                // views and the adapter.
                if (isAdded()) {
                    // Read the main stream updates from the database
                    QueryBuilder.Query query = new QueryBuilder().select()
                            .appendList("FROM", new String[]{"socialupdate"})
                            .appendColumn("WHERE", "stream_type")
                            .equalTo(Integer.valueOf(SocialUpdateModel.StreamType.MAIN.value))
                            .build();
                    // The query and row mapping run on an io thread and the result arrives on the
                    // main thread, where views may be changed; adding it to subscriptions lets
                    // onDestroyView cancel it.
                    subscriptions.add(new SelectOperation(query).execute()
                            .map(new CursorMapperFunction(repository.mapper))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<SocialUpdateModel>>() {
                                        @Override
                                        public void call(List<SocialUpdateModel> updates) {
                                            // Example: if the first read returns 0 rows, the card
                                            // is shown and the adapter keeps its items; if a later
                                            // read returns 0 rows, showJoinGroupCard is already
                                            // false, so the card is hidden and the adapter gets
                                            // the empty list.
                                            if(updates.size() == 0 && showJoinGroupCard) {
                                                mGroupCard.setVisibility(View.VISIBLE);
                                            } else {
                                                mGroupCard.setVisibility(View.GONE);
                                                adapter.items = updates;
                                                adapter.notifyDataSetChanged();
                                            }

                                            showJoinGroupCard = false;
                                            loading = false;
                                        }
                                    }, new ReadFailed()
                            ));
                }
            }

            @Override
            public void onFailure() {

            }
        };

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // A removal duration of 0 makes removed cards vanish at once.
        animator.setRemoveDuration(0);
        mCardList.setItemAnimator(animator);

        // Page requests triggered by scrolling go to loadPage, which ignores them while another
        // load is running.
        endlessScrollListener = new EndlessScrollListener(mCardList, layoutManager, 5);
        endlessScrollListener.setOnLoadMoreListener(new EndlessScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                loadPage(currentPage);
            }
        });

        // Opening an update converts the model to a SocialUpdate and serializes it with Gson. The
        // JSON and the open_comment flag go to the detail activity, which is started only when the
        // JSON is non-empty.
        adapter.onItemClickListener = new SocialUpdateViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position, boolean scrollToComments) {
                // Retrieve the update
                SocialUpdateModel update = adapter.getItem(position);

                // Serialize it
                SocialUpdate db = new SocialUpdate();
                db.setFromModel(update);
                Gson gson = new Gson();
                String serializedUpdate = gson.toJson(db);

                if (!TextUtils.isEmpty(serializedUpdate)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("open_comment", scrollToComments);
                    bundle.putString("update", serializedUpdate);

                    Intent intent = SocialUpdateDetailActivity.createIntent(getActivity(), bundle);
                    getActivity().startActivity(intent);
                }
            }
        };

        mCardList.setAdapter(adapter);

        // Set up header
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.social_updates_stream_options, android.R.layout.simple_spinner_dropdown_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The order of the entries in social_updates_stream_options must match the positions 0 to
        // 2 that SpinnerListener maps to stream types.
        mUpdatesSelectionSpinner.setAdapter(arrayAdapter);

        SpinnerListener spinnerListener = new SpinnerListener();

        // The listener is registered for touches too, so that only selections preceded by a touch
        // reload the list; the selection the spinner reports on its own when it is first laid out
        // is ignored.
        mUpdatesSelectionSpinner.setOnTouchListener(spinnerListener);
        mUpdatesSelectionSpinner.setOnItemSelectedListener(spinnerListener);

        if (initialized) {
            initialized = false;
            loadPage(1);
        }
        // Pulling to refresh reloads page 1; the indicator is turned off in loadPage's onLoaded
        // callback.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }
        });

        return rootView;
    }

    /**
     * Tells user selections apart from ones the spinner makes itself: a touch sets touched, and
     * onItemSelected acts only while it is set and then clears it, so each touch allows one
     * reload.
     */
    final class SpinnerListener implements View.OnTouchListener, AdapterView.OnItemSelectedListener {

        boolean touched = false;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            touched = true;
            // Returning false leaves the touch unconsumed, so the spinner still opens its
            // dropdown.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (touched) {
                touched = false;
                // Positions outside 0 to 2 leave the filter unchanged. The first page is then
                // reloaded with it.
                switch (position) {
                    case 0:
                        streamType = "buddies_self";
                        break;
                    case 1:
                        streamType = "buddies";
                        break;
                    case 2:
                        streamType = "group";
                        break;
                }
                // loadPage ignores this while a load runs; the new filter then applies from the
                // next load.
                refreshFirstPage();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Example: while page 2 is loading, a call for page 1 returns at once; once the read clears
     * loading, the next call starts. The task always asks for the MAIN stream, filtered by
     * streamType, with the card type from the app settings.
     */
    private void loadPage(int currentPage) {
        if (!loading) {
            loading = true;
            page = currentPage;
            LoadSocialUpdatesTask loader = new LoadSocialUpdatesTask(rootView, currentPage, SocialUpdateModel.StreamType.MAIN.value);
            loader.filter = streamType;
            loader.cardType = Virtuagym.settings.getCardType();
            loader.hasMore = true;
            loader.listener = new LoadSocialUpdatesTask.Listener() {
                @Override
                public void onLoaded(Cursor cursor) {
                    // Stops the refresh indicator whether or not the fragment is still attached.
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (SocialUpdatesFragment.this.isAdded()) {
                        // Read the main stream updates from the database
                        QueryBuilder.Query query = new QueryBuilder().select()
                                .appendList("FROM", new String[]{"socialupdate"})
                                .appendColumn("WHERE", "stream_type")
                                .equalTo(Integer.valueOf(SocialUpdateModel.StreamType.MAIN.value))
                                .build();
                        subscriptions.add(new SelectOperation(query).execute()
                                .map(new CursorMapperFunction(repository.mapper))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<List<SocialUpdateModel>>() {
                                            @Override
                                            public void call(List<SocialUpdateModel> updates) {
                                                if(updates.size() == 0 && showJoinGroupCard) {
                                                    mGroupCard.setVisibility(View.VISIBLE);
                                                } else {
                                                    mGroupCard.setVisibility(View.GONE);
                                                    adapter.items = updates;
                                                    adapter.notifyDataSetChanged();
                                                }

                                                showJoinGroupCard = false;
                                                loading = false;
                                            }
                                        }, new ReadFailed()
                                ));
                    } else {
                        // No read runs while detached, so the flag is cleared here; otherwise
                        // later loads would be ignored until the view is destroyed.
                        loading = false;
                    }
                }
            };
            loader.swipeRefreshLayout = mSwipeRefreshLayout;
            loader.execute();
        }
    }

    /**
     * A failed database read ends the load, so later loads can start.
     */
    final class ReadFailed implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
            loading = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the pending reads but keeps the CompositeSubscription usable, which
        // matters because a recreated view adds new reads to the same field.
        subscriptions.clear();
        loading = false;
    }

    /**
     * Both page animation hooks play the given animation resource on the root view; before
     * onCreateView has run, nothing happens.
     */
    @Override
    public void animateFromResource(int id) {
        startAnimation(id);
    }

    @Override
    public void animateFromResourceAlt(int id) {
        startAnimation(id);
    }

    /**
     * The host activity must be a MainActivity, or the cast throws.
     */
    @Override
    public void setActionBarTitle(String title) {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    /**
     * Requests page 1 and scrolls to the top at once, before the load finishes; refreshFirstPage
     * does the same.
     */
    @Override
    public void resetToFirstPage() {
        loadPage(1);
        mCardList.scrollToPosition(0);
    }

    @Override
    public void refreshFirstPage() {
        loadPage(1);
        mCardList.scrollToPosition(0);
    }

    private void startAnimation(int id) {
        if (rootView != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), id);
            rootView.startAnimation(animation);
        }
    }
}
