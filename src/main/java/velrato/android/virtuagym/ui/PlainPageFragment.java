/*
 * Builds a single TextView: the title, then one "key: value" line for each parameter. The
 * parameters field, which the class uses but does not declare, is taken over the fragment's
 * arguments. Subclasses only pass their title resource.
 */
package velrato.android.virtuagym.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import velrato.android.common.ui.BaseFragment;
import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * A plain page for a part of the app not built here: shows its title and its parameters.
 */
public class PlainPageFragment extends BaseFragment {

    /**
     * A string resource id, resolved in onCreateView.
     */
    private final int title;

    public PlainPageFragment(int title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder(getString(title));
        // Arguments are used only when parameters is null; a non-null but empty parameters bundle
        // shows the title alone.
        Bundle shown = parameters != null ? parameters : getArguments();
        if (shown != null) {
            for (String key : shown.keySet()) {
                // Example: title "Group" with parameter id=7 shows "Group", then "id: 7" on the
                // next line.
                text.append('\n').append(key).append(": ").append(shown.get(key));
            }
        }
        TextView view = new TextView(getActivity());
        int padding = getResources().getDimensionPixelSize(R.dimen.home_tooltip_padding);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(getResources().getColor(R.color.home_page_background));
        view.setText(text);
        return view;
    }
}
