/*
 * RecyclerView adapter over a public list of SocialUpdateModel items. onCreateViewHolder inflates
 * a row and wires its three click targets once per holder. onBindViewHolder turns the item at the
 * position into a SocialUpdate for the holder to bind. The click handlers read getAdapterPosition
 * when clicked, so they follow the row as it is reused for other items.
 */
package velrato.android.virtuagym.structure.presentation.widget.socialupdate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.socialupdate.SocialUpdateModel;
import velrato.android.virtuagym.db.SocialUpdate;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.structure.presentation.widget.socialupdate.viewholder.SocialUpdateViewHolder;
import velrato.android.virtuagym.task.SocialUpdateActionTask;

/**
 * Shows a list of updates. A row click opens the update, its comments button opens it at the
 * comments, and its like button runs the like action, told to actionListener.
 */
public class SocialUpdateListAdapter extends RecyclerView.Adapter<SocialUpdateViewHolder> {

    /**
     * Callers replace or change this list directly and the adapter is not told, so they must call
     * a notify method afterwards.
     */
    public List<SocialUpdateModel> items = new ArrayList<>();
    /**
     * Read when the like button is clicked, not when rows are built, so a listener set later still
     * takes effect.
     */
    public SocialUpdateActionTask.Listener actionListener;
    public SocialUpdateViewHolder.OnItemClickListener onItemClickListener;

    @Inject
    public SocialUpdateListAdapter() {
    }

    public SocialUpdateModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SocialUpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SocialUpdateViewHolder holder = new SocialUpdateViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_social_update, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read at click time, so it is the row's current one; it is
                    // NO_POSITION (-1) while the list is being changed. false means open the
                    // update.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), false);
                }
            }
        });
        holder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // true asks the listener to open the update scrolled to its comments.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), true);
                }
            }
        });
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task gets the id of the item shown in this row at the moment of the click.
                new SocialUpdateActionTask(getItem(holder.getAdapterPosition()).id, actionListener).execute();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SocialUpdateViewHolder holder, int position) {
        // A fresh SocialUpdate is made on every bind and filled from the model, because the holder
        // binds SocialUpdate objects, not models.
        SocialUpdate update = new SocialUpdate();
        update.setFromModel(getItem(position));
        holder.bind(update);
    }
}
