package velrato.android.virtuagym.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Listens to the list's scrolling and asks for the next page when scrolling down comes within the
 * threshold of the last item. It asks again only once the list has grown; a list that shrinks
 * (reloaded from page 1) starts again at page 1.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore(int currentPage);
    }

    private final LinearLayoutManager layoutManager;
    private final int visibleThreshold;
    private OnLoadMoreListener onLoadMoreListener;
    private int currentPage = 1;
    private int previousTotal;
    private boolean waiting;

    public EndlessScrollListener(RecyclerView recyclerView, LinearLayoutManager layoutManager, int visibleThreshold) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
        recyclerView.addOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (total < previousTotal) {
            currentPage = 1;
            waiting = false;
            previousTotal = total;
        } else if (waiting && total > previousTotal) {
            waiting = false;
            previousTotal = total;
        }
        if (!waiting && dy > 0 && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= total) {
            waiting = true;
            previousTotal = total;
            currentPage++;
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(currentPage);
            }
        }
    }
}
