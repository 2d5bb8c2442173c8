/*
 * Exercises several shared widgets inside a MainActivity built fresh before each test. One test
 * checks that an action-mode controller starts only once and reports when it finishes. Others
 * drive a calendar pager with a recording adapter, checking its start page, its date arithmetic
 * and its selection callbacks. A card subclass is checked for its title, overflow dialog and
 * bottom-bar wiring, and the challenge card is checked against rows inserted into the app
 * database. The test subclasses record what they are handed, so the assertions can inspect it
 * afterward.
 */
package velrato.android.virtuagym.structure.presentation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.presentation.widget.actionmode.AbstractActionModeCallback;
import velrato.android.virtuagym.structure.presentation.widget.actionmode.ActionModeController;
import velrato.android.virtuagym.structure.presentation.widget.calendarviewpager.CalendarPagerAdapter;
import velrato.android.virtuagym.structure.presentation.widget.calendarviewpager.CalendarViewPager;
import velrato.android.virtuagym.structure.presentation.widget.card.base.BaseCard;
import velrato.android.virtuagym.structure.presentation.widget.card.challenge.view.ChallengeCard;
import velrato.android.virtuagym.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private MainActivity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Records each ActionMode it creates and lets the base class inflate the social tabs menu;
     * prepare and click return false, so the menu is left as it is and items go unhandled.
     */
    static class TabsCallback extends AbstractActionModeCallback<AbstractActionModeCallback.ActionModeListener> {
        final List<ActionMode> created = new ArrayList<>();

        TabsCallback(AppCompatActivity activity) {
            super(activity);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The mode is recorded before delegating, so the test can count creations and read the
            // inflated menu.
            created.add(mode);
            return super.onCreateActionMode(mode, menu);
        }

        @Override
        protected int getMenuResource() {
            return R.menu.menu_social_tabs;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
    }

    /**
     * Exists only to fix the generic types around TabsCallback; the test reads its callback field
     * directly.
     */
    static class TabsController extends ActionModeController<AbstractActionModeCallback.ActionModeListener, TabsCallback> {
        TabsController(TabsCallback callback) {
            super(callback);
        }
    }

    @Test
    public void actionModeStartsOnceWithTheMenuAndFinishes() {
        TabsController controller = new TabsController(new TabsCallback(activity));
        // A one-element array lets the lambdas increment a counter they capture.
        int[] finished = {0};
        controller.start(() -> finished[0]++);
        assertTrue(controller.callback.isActionModeActive());
        assertEquals(1, controller.callback.created.size());
        Menu menu = controller.callback.created.get(0).getMenu();
        assertNotNull(menu.findItem(R.id.menu_scan_qr_code));

        // A second start while the mode is active must not create another action mode.
        controller.start(() -> finished[0]++);
        assertEquals(1, controller.callback.created.size());

        controller.finish();
        assertFalse(controller.callback.isActionModeActive());
        // Finishing notifies once, so the count is 1 even though start was called twice.
        assertEquals(1, finished[0]);
    }

    /**
     * Keeps a fixed span and records every date passed to createFragment, returning an empty
     * fragment, so the test can see which pages were built.
     */
    static class SpanAdapter extends CalendarPagerAdapter {
        final CalendarSpan span;
        final List<Timestamp> created = new ArrayList<>();

        SpanAdapter(AppCompatActivity activity, CalendarSpan span) {
            super(activity.getSupportFragmentManager());
            this.span = span;
        }

        @Override
        public CalendarSpan getSpan() {
            return span;
        }

        @Override
        public Fragment createFragment(Timestamp date) {
            created.add(date);
            return new Fragment();
        }
    }

    private static Timestamp date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field first, so two calls for the same day give equal millis and
        // compare equal; months are the zero-based Calendar constants.
        calendar.clear();
        calendar.set(year, month, day, 12, 0);
        return Timestamp.fromMillis(calendar.getTimeInMillis());
    }

    private CalendarViewPager pager() {
        CalendarViewPager pager = new CalendarViewPager(activity, null);
        // Gives the pager a generated id, since pages built as fragments are attached to their
        // container by its id.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        return pager;
    }

    @Test
    public void datePagerOpensOnTheSetDateAndReportsSelectedDates() {
        CalendarViewPager pager = pager();
        SpanAdapter adapter = new SpanAdapter(activity, CalendarPagerAdapter.CalendarSpan.WEEK);
        adapter.setDate(date(2024, Calendar.MARCH, 6));
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // The set date is placed at page 500, and the other pages count spans away from it.
        assertEquals(500, pager.getCurrentItem());
        // Idling the main looper let the pager build the start page, so the set date reached
        // createFragment.
        assertTrue(adapter.created.contains(date(2024, Calendar.MARCH, 6)));

        List<Timestamp> selected = new ArrayList<>();
        pager.setOnDateSelectedListener(selected::add);
        pager.setCurrentItem(502);
        // Two pages forward in a week span is 14 days, so 6 March becomes 20 March, which is
        // reported to the listener once.
        assertEquals(Arrays.asList(date(2024, Calendar.MARCH, 20)), selected);

        // The pager takes only calendar adapters; any other PagerAdapter is rejected with
        // IllegalArgumentException.
        try {
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return 0;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return false;
                }
            });
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void datePagerKeepsItsSetDateAndReportsNoJump() {
        SpanAdapter adapter = new SpanAdapter(activity, CalendarPagerAdapter.CalendarSpan.MONTH);
        adapter.setDate(date(2024, Calendar.JANUARY, 31));
        // In a month span, one page forward from 31 January lands on 29 February, the last day of
        // that month in 2024, instead of running into March.
        assertEquals(date(2024, Calendar.FEBRUARY, 29), adapter.getDateAt(501));
        // Looking up a later page leaves the set date at page 500 unchanged.
        assertEquals(date(2024, Calendar.JANUARY, 31), adapter.getDateAt(500));

        CalendarViewPager pager = pager();
        List<Timestamp> selected = new ArrayList<>();
        pager.setOnDateSelectedListener(selected::add);
        pager.setAdapter(adapter);
        // Setting the adapter after the listener is registered does not report the opening date as
        // a selection.
        assertTrue(selected.isEmpty());
    }

    /**
     * A card with a title, two overflow options and a bottom bar; it records the chosen option's
     * position and counts clicks on the bar.
     */
    static class GoalsCard extends BaseCard {
        int chosen = -1;
        int barClicks;

        GoalsCard(Context context) {
            super(context);
        }

        @Override
        public String getTitle() {
            return "Goals";
        }

        @Override
        public View createContent(Context context) {
            return new TextView(context);
        }

        @Override
        public String[] getOverflowOptions() {
            return new String[]{"Edit", "Hide"};
        }

        @Override
        public AdapterView.OnItemSelectedListener getOverflowOptionsOnItemSelectedListener() {
            return new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    chosen = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
        }

        @Override
        public String getBottomLeftTitle() {
            return "All goals";
        }

        @Override
        public OnClickListener getBottomActionBarClickListener() {
            // Counts clicks, which lets the test check that the bar is wired to this listener.
            return v -> barClicks++;
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTitleOptionsAndBottomBar() {
        GoalsCard card = new GoalsCard(activity);
        assertEquals("Goals", text(card, R.id.card_title));
        assertEquals("All goals", text(card, R.id.action_left_text));

        // The overflow button opens a dialog that lists the options.
        card.findViewById(R.id.overflow_menu).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking position 1 picks "Hide"; the card passes it to its item-selected listener, and
        // the dialog closes.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(1, card.chosen);
        assertFalse(dialog.isShowing());

        card.findViewById(R.id.bottom_action_bar).performClick();
        assertEquals(1, card.barClicks);
    }

    @Test
    public void cardWithoutOptionsKeepsTheOverflowHidden() {
        // A card that overrides only createContent has no options and no bottom action, so both
        // controls stay hidden.
        BaseCard card = new BaseCard(activity) {
            @Override
            public View createContent(Context context) {
                return new TextView(context);
            }
        };
        assertEquals(View.GONE, card.findViewById(R.id.overflow_menu).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.bottom_action_bar).getVisibility());
    }

    private static void addChallenge(int id, String name, int progress, int finished) {
        // Bound arguments fill the row; finished set to 1 marks a completed challenge, which the
        // card leaves out.
        Virtuagym.database.getWritableDatabase().execSQL("INSERT INTO challenge (id, name, progress, finished) VALUES (?, ?, ?, ?)",
                new Object[]{id, name, progress, finished});
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void challengeCardShowsRunningChallengesOrNoContent() {
        ChallengeCard none = new ChallengeCard(activity);
        // With no rows, the no-content view shows, both challenge slots are hidden, and the title
        // keeps a trailing space with no count.
        assertTrue(shown(none.mNoContentView));
        assertFalse(shown(none.mChallenge1Name) || shown(none.mChallenge2Name));
        assertEquals("Challenges ", text(none, R.id.card_title));

        addChallenge(1, "Run 10 km", 40, 0);
        // Only the unfinished challenge counts, so the card fills one slot and shows "(1)".
        addChallenge(2, "Old one", 100, 1);
        ChallengeCard one = new ChallengeCard(activity);
        assertFalse(shown(one.mNoContentView));
        assertEquals("Run 10 km", one.mChallenge1Name.getText().toString());
        assertEquals("40%", one.mChallenge1ProgressText.getText().toString());
        // With only one challenge running, the second slot's name and progress bar stay hidden.
        assertFalse(shown(one.mChallenge2Name) || shown(one.mChallenge2ProgressBar));
        assertEquals("Challenges (1)", text(one, R.id.card_title));

        addChallenge(3, "Swim", 75, 0);
        ChallengeCard two = new ChallengeCard(activity);
        // Once two challenges are running, Swim fills the second slot.
        assertEquals("Swim", two.mChallenge2Name.getText().toString());
        assertEquals("75%", two.mChallenge2ProgressText.getText().toString());
        assertTrue(shown(two.mChallenge1Name) && shown(two.mChallenge2ProgressBar));
        assertEquals("Challenges (2)", text(two, R.id.card_title));
    }

    @Test
    public void challengeCardIgnoresAThirdChallenge() {
        addChallenge(1, "Run", 10, 0);
        addChallenge(2, "Swim", 20, 0);
        addChallenge(3, "Row", 30, 0);
        ChallengeCard card = new ChallengeCard(activity);
        // With three running, the second slot holds Swim, Row is left out, and the title count
        // stops at 2.
        assertEquals("Swim", card.mChallenge2Name.getText().toString());
        assertEquals("Challenges (2)", text(card, R.id.card_title));
    }
}
