/*
 * Row holder for SocialUpdateListAdapter; it adds only a click callback type to UpdateViewHolder.
 */
package velrato.android.virtuagym.structure.presentation.widget.socialupdate.viewholder;

import android.view.View;

import velrato.android.virtuagym.ui.viewholder.UpdateViewHolder;

/**
 * A row of the social update list.
 */
public class SocialUpdateViewHolder extends UpdateViewHolder {

    public interface OnItemClickListener {
        /**
         * scrollToComments is false for a tap on the row and true for a tap on the comments
         * button.
         */
        void onItemClick(int position, boolean scrollToComments);
    }

    public SocialUpdateViewHolder(View itemView) {
        super(itemView);
    }
}
