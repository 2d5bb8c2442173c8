/*
 * A RecyclerView adapter over a socialupdate cursor, with one extra row at the end for a loading
 * indicator. changeCursor swaps the cursor, closes the old one and redraws. At bind time getItem
 * turns the current row into JSON keyed by column name, and Gson reads that JSON into a
 * SocialUpdate. Row clicks and comment clicks both go to itemClickListener with the adapter
 * position; the flag is true only for comment clicks.
 */
package velrato.android.virtuagym.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import velrato.android.virtuagym.db.SocialUpdate;
import velrato.android.virtuagym.pro.mydailymotion.R;
import velrato.android.virtuagym.ui.viewholder.UpdateViewHolder;

/**
 * Shows the updates of a cursor over the socialupdate table, followed by a loading indicator row
 * that shows while showLoadingIndicator is set.
 */
public class UpdatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every position below the cursor's row count uses this type, and the one position after them
     * uses TYPE_LOADING.
     */
    private static final int TYPE_UPDATE = 0;
    private static final int TYPE_LOADING = 1;

    /**
     * Read only in onBindViewHolder, so a change shows once the loading row is bound again.
     */
    public boolean showLoadingIndicator;
    public UpdateViewHolder.ItemClickListener itemClickListener;
    private final Context context;
    /**
     * The adapter owns it: changeCursor closes it when a different cursor replaces it.
     */
    private Cursor cursor;

    public UpdatesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the new cursor's rows and closes the old cursor.
     */
    public void changeCursor(Cursor newCursor) {
        // Passing the same cursor again rebinds without closing it; passing null leaves only the
        // loading row.
        if (cursor != null && cursor != newCursor) {
            cursor.close();
        }
        cursor = newCursor;
        notifyDataSetChanged();
    }

    /**
     * The row at the position, read into the given type by its columns' names.
     */
    public <T> T getItem(Class<T> type, int position) {
        // The position must be below getUpdateCount().
        cursor.moveToPosition(position);
        JsonObject row = new JsonObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // INTEGER columns become numbers and other non-null columns become strings; NULL
            // columns are left out, so Gson keeps the field's default. Example: id=5 (INTEGER),
            // text "hi", image NULL give {"id":5,"text":"hi"}.
            if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                row.addProperty(cursor.getColumnName(i), cursor.getLong(i));
            } else if (!cursor.isNull(i)) {
                row.addProperty(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        return new Gson().fromJson(row, type);
    }

    private int getUpdateCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemCount() {
        // One more than the row count for the loading row; with no cursor the count is 1.
        return getUpdateCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 rows, positions 0 to 2 are updates and position 3 is the loading row.
        return position < getUpdateCount() ? TYPE_UPDATE : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new RecyclerView.ViewHolder(new ProgressBar(context)) {
            };
        }
        final UpdateViewHolder holder = new UpdateViewHolder(LayoutInflater.from(context).inflate(R.layout.row_social_update, parent, false));
        // The like button in list rows never responds; it is disabled when the holder is made.
        holder.like.setEnabled(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read at click time, so it stays right after rows move,
                    // though it can be RecyclerView.NO_POSITION during a layout change. false
                    // marks a click on the row itself.
                    itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition(), false);
                }
            }
        });
        holder.comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true marks a click on the comments view.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition(), true);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UpdateViewHolder) {
            ((UpdateViewHolder) holder).bind(getItem(SocialUpdate.class, position));
        } else {
            // The loading row is hidden with GONE rather than removed, so the item count stays at
            // the row count plus 1.
            holder.itemView.setVisibility(showLoadingIndicator ? View.VISIBLE : View.GONE);
        }
    }
}
