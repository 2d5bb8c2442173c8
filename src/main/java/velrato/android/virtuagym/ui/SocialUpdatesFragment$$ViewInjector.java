/*
 * Binds the views of a social updates layout into the fragment. Each id is looked up as a required
 * view and cast into the matching field, and the group card and join button get debounced click
 * listeners that call the fragment's handlers. inject must run before those fields are read. reset
 * nulls the five fields but leaves the click listeners on the views.
 */
package velrato.android.virtuagym.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import velrato.android.virtuagym.pro.mydailymotion.R;

public class SocialUpdatesFragment$$ViewInjector<T extends SocialUpdatesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.updates_selection, "field 'mUpdatesSelectionSpinner'");
    target.mUpdatesSelectionSpinner = finder.castView(view, R.id.updates_selection, "field 'mUpdatesSelectionSpinner'");
    // The card view both fills mGroupCard and receives the click listener, so one lookup serves
    // both, and its description names both uses.
    view = finder.findRequiredView(source, R.id.join_group_card, "field 'mGroupCard' and method 'onClickCard'");
    target.mGroupCard = finder.castView(view, R.id.join_group_card, "field 'mGroupCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onClickCard();
        }
      });
    view = finder.findRequiredView(source, R.id.list, "field 'mCardList'");
    target.mCardList = finder.castView(view, R.id.list, "field 'mCardList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.white_bg, "field 'mWhiteBg'");
    target.mWhiteBg = finder.castView(view, R.id.white_bg, "field 'mWhiteBg'");
    // The join button is looked up only to attach its handler; no field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.join_groups, "method 'onClickJoinGroups'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onClickJoinGroups();
        }
      });
  }

  @Override public void reset(T target) {
    target.mUpdatesSelectionSpinner = null;
    target.mGroupCard = null;
    target.mCardList = null;
    target.mSwipeRefreshLayout = null;
    target.mWhiteBg = null;
  }
}
