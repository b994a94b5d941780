package ar.com.dorderio.mobile.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the list nears its end, and onBottomReached only when the last row starts
 * or stops touching the bottom edge.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    int firstVisibleItem, visibleItemCount, totalItemCount, lastVisibleItem;

    private int currentPage = 1;
    private LinearLayoutManager mLinearLayoutManager;
    private boolean mBottomReached = false;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        lastVisibleItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.

        if (loading) {
            // A load counts as finished only when the item count grows. If a load adds nothing,
            // loading stays true and no further pages are requested.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example with 20 items, 8 of them on screen and a threshold of 5: the next page is
        // requested once the first visible position reaches 7, since 20 - 8 <= 7 + 5.
        if (!loading && (totalItemCount - visibleItemCount)
                > 0 && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))) {
            // currentPage starts at 1, so the first request asks for page 2.
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }

        // Needs at least two children. The last child counts as reached when its bottom is at or
        // above the padded bottom of the view.
        if (recyclerView.getChildCount() > 1) {
            if (recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() - (recyclerView.getHeight() - recyclerView.getPaddingBottom() + recyclerView.getScrollY()) <= 0) {
                if (!mBottomReached) {
                    mBottomReached = true;
                    onBottomReached(true);
                }
            } else {
                if (mBottomReached) {
                    mBottomReached = false;
                    onBottomReached(false);
                }
            }
        }
    }

    public abstract void onLoadMore(int currentPage);

    public abstract void onBottomReached(boolean isVisible);

}
