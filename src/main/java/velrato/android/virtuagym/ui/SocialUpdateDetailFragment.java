/*
 * Inflates the detail layout and turns the "update" argument from JSON into a SocialUpdate with
 * Gson. UpdateViewHolder binds that update. When "open_comment" is true, the comments view is
 * scrolled into sight once layout has run.
 */
package velrato.android.virtuagym.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import velrato.android.common.ui.BaseFragment;
import velrato.android.virtuagym.db.SocialUpdate;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.viewholder.UpdateViewHolder;

/**
 * Shows the update given as JSON under "update"; opens at its comments when "open_comment" is set.
 */
public class SocialUpdateDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_social_update_detail, container, false);
        final UpdateViewHolder holder = new UpdateViewHolder(rootView.findViewById(R.id.update));
        // Requires non-null arguments holding the update JSON; missing arguments throw here.
        holder.bind(new Gson().fromJson(getArguments().getString("update"), SocialUpdate.class));
        if (getArguments().getBoolean("open_comment")) {
            // Posted so it runs after layout; before layout the comments view's width and height
            // are 0, and the rectangle would be empty.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    // The rectangle covers the whole comments view in its own coordinates; true
                    // asks for an immediate scroll without animation.
                    holder.comments.requestRectangleOnScreen(new Rect(0, 0, holder.comments.getWidth(), holder.comments.getHeight()), true);
                }
            });
        }
        return rootView;
    }
}
