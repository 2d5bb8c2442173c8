/*
 * Binds one SocialUpdate to the views of a row: author, text, like and comment counts, and a
 * commented-by line shown only when there is a name.
 */
package velrato.android.virtuagym.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import velrato.android.virtuagym.db.SocialUpdate;
import velrato.android.virtuagym.pro.mydailymotion.R;

/**
 * Shows one update in the row_social_update layout.
 */
public class UpdateViewHolder extends RecyclerView.ViewHolder {

    public interface ItemClickListener {
        void onItemClick(View itemView, int position, boolean commentClick);
    }

    public final Button like;
    public final Button comments;
    private final TextView userName;
    private final TextView text;
    private final View commentedByHolder;
    private final TextView commentedBy;

    /**
     * Looks up every view once here, so bind can run again for each reused row without searching
     * the layout.
     */
    public UpdateViewHolder(View itemView) {
        super(itemView);
        userName = itemView.findViewById(R.id.user_name);
        text = itemView.findViewById(R.id.text);
        like = itemView.findViewById(R.id.like);
        comments = itemView.findViewById(R.id.comments);
        commentedByHolder = itemView.findViewById(R.id.commented_by_holder);
        commentedBy = itemView.findViewById(R.id.commented_by);
    }

    public void bind(SocialUpdate update) {
        userName.setText(update.userName);
        text.setText(update.text);
        // Any non-zero liked picks the liked string, and both strings are formatted with the like
        // count; e.g. liked=1 and likes=4 fill 4 into the liked text.
        like.setText(itemView.getContext().getString(update.liked != 0 ? R.string.social_update_liked : R.string.social_update_like, update.likes));
        comments.setText(itemView.getContext().getString(R.string.social_update_comments, update.comments));
        // A null or empty commentedBy hides the whole holder; the text below is still set, so it
        // is formatted even while hidden.
        commentedByHolder.setVisibility(TextUtils.isEmpty(update.commentedBy) ? View.GONE : View.VISIBLE);
        commentedBy.setText(itemView.getContext().getString(R.string.social_update_commented_by, update.commentedBy));
    }
}
