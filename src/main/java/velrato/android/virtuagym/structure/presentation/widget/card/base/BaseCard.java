/*
 * A card view that inflates a shared card layout into itself, gets its dependencies injected, then
 * fills the title, overflow menu, bottom action bar and content area by calling overridable hooks.
 * Subclasses customise it only through those hooks, all of which run from the constructor via
 * init. Because they run during the superclass constructor, overrides must not rely on subclass
 * fields set in the subclass constructor. onContentCreated runs last, once the content view is in
 * place.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velrato.android.common.structure.domain.color.ColorResolver;
import velrato.android.virtuagym.injection.ComponentLocator;
import velrato.android.virtuagym.pro.mydailymotion.R;

public class BaseCard extends RelativeLayout {

    ColorResolver colorResolver;
    private TextView titleView;
    private TextView bottomLeftTextView;
    private RelativeLayout bottomActionBar;
    private FrameLayout contentContainer;
    private View overflowMenuView;

    public BaseCard(Context context) {
        super(context);
        init(context);
    }

    public BaseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // The layout is attached to this view, so the findViewById calls below find the card's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.base_card, this, true);

        // Injection must come before the bottom bar setup, which reads colorResolver.
        ComponentLocator.forView(this).inject(this);

        titleView = (TextView) findViewById(R.id.card_title);
        setTitle(getTitle());

        // The overflow button is shown only when a subclass supplies options; the options are read
        // again on each click, so they can change after creation.
        if (getOverflowOptions() != null) {
            overflowMenuView = findViewById(R.id.overflow_menu);
            overflowMenuView.setVisibility(VISIBLE);
            overflowMenuView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setItems(getOverflowOptions(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // The listener receives the chosen index as the position, with null
                            // parent and view and an id of 1. A subclass that returns options must
                            // also return a listener here.
                            getOverflowOptionsOnItemSelectedListener().onItemSelected(null, null, i, 1);
                        }
                    });
                    builder.show();
                }
            });
        }

        bottomActionBar = (RelativeLayout) findViewById(R.id.bottom_action_bar);
        // A subclass enables the bottom bar by returning a click listener; its left text is tinted
        // with the primary color. With no listener the whole bar is removed from layout.
        if (getBottomActionBarClickListener() != null) {
            bottomLeftTextView = (TextView) findViewById(R.id.action_left_text);
            bottomLeftTextView.setTextColor(colorResolver.getPrimaryColor());
            bottomLeftTextView.setText(getBottomLeftTitle());
            bottomActionBar.setOnClickListener(getBottomActionBarClickListener());
        } else {
            bottomActionBar.setVisibility(GONE);
        }

        contentContainer = (FrameLayout) findViewById(R.id.content);
        // The default returns null, so subclasses are expected to supply a view here, since the
        // result is added to the container unchecked.
        View content = createContent(context);
        contentContainer.addView(content);

        // Called after the content view has been added, so overrides can look up views inside the
        // content.
        onContentCreated();
    }

    public void onContentCreated() {
        // override me
    }

    public String getBottomLeftTitle() {
        return null;
    }

    public OnClickListener getBottomActionBarClickListener() {
        return null;
    }

    public String getTitle() {
        return "Title";
    }

    public View createContent(Context context) {
        return null;
    }

    protected void setTitle(String title) {
        titleView.setText(title);
    }

    public String[] getOverflowOptions() {
        return null;
    }

    public AdapterView.OnItemSelectedListener getOverflowOptionsOnItemSelectedListener() {
        return null;
    }
}
