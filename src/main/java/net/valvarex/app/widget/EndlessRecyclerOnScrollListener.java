/*
 * Scroll listener that tracks the first and last visible adapter positions and calls onLoadMore
 * when scrolling settles with the last item in view. onScrolled detects the layout manager type
 * once and caches it, then refreshes both positions on each scroll. onScrollStateChanged uses the
 * stored last position to decide on loading. Staggered grids are reduced to single values by
 * taking the largest last position and the smallest first position across spans.
 */
package net.valvarex.app.widget;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private LayoutManagerType layoutManagerType;
    private int lastVisibleItem;
    private int firstVisibleItem;
    /**
     * Reused across scrolls; its size is fixed by the span count at first use.
     */
    private int[] lastVisiblePositions;

    /**
     * Expects a non-empty array; for {7, 9, 8} it returns 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    /**
     * Expects a non-empty array; for {3, 1, 2} it returns 1.
     */
    private int findMin(int[] lastPositions) {
        int min = lastPositions[0];
        for (int value : lastPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }


    public enum LayoutManagerType {
        LinearLayout, StaggeredGridLayout, GridLayout
    }

    public int getFirstVisibleItemPosition() {
        return firstVisibleItem;
    }

    public int getLastVisibleItemPosition() {
        return lastVisibleItem;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        // Loads only once the list is idle and non-empty and the last visible position reaches the
        // final item. With 20 items, a last position of 19 triggers it. The position comes from
        // the latest onScrolled, so it is 0 before any scroll. The call repeats each time
        // scrolling settles at the end, so onLoadMore must handle repeated calls.
        if (childCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItem >= itemCount - 1) {
            onLoadMore(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The type is chosen on the first scroll only; swapping the layout manager later keeps the
        // cached type.
        if (layoutManagerType == null) {
            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of
            // it.
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LayoutManagerType.GridLayout;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LayoutManagerType.LinearLayout;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LayoutManagerType.StaggeredGridLayout;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LinearLayout:
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
            case GridLayout:
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastVisiblePositions == null) {
                    lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                lastVisibleItem = findMax(lastVisiblePositions);

                // Unlike the last-position array, this one is allocated on every scroll.
                int[] firstVisibleItemPosition = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPosition);
                firstVisibleItem = findMin(firstVisibleItemPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the RecyclerView whose scroll settled at the end.
     */
    protected abstract void onLoadMore(View view);
}
