/*
 * Item decoration that puts fixed spacing on each side of every RecyclerView item. In a grid it
 * drops the left spacing on the first column and the right spacing on the last column, so the
 * outer edges are flush.
 */
package net.valvarex.app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * Holds the four spacing values; the no-argument constructor makes them all 0.
     */
    private final Rect spacing;

    public SpaceItemDecoration() {
        this(0, 0, 0, 0);
    }


    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        spacing = new Rect(left, top, right, bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = spacing.left;
        outRect.top = spacing.top;
        outRect.right = spacing.right;
        outRect.bottom = spacing.bottom;
        //网格布局中首列去掉左间距，末列去掉右间距
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int position = parent.getChildAdapterPosition(view);
            // The column is the adapter position modulo the span count, which assumes each item
            // takes one span. With 3 spans, position 4 is column 1 and keeps both sides, while
            // position 5 is column 2 and loses its right spacing. With one span, every item is
            // column 0, so only the left spacing is removed.
            int cloum = position % layoutManager.getSpanCount();
            if (cloum == 0) {
                outRect.left = 0;
            } else if (cloum == layoutManager.getSpanCount() - 1) {
                outRect.right = 0;
            }
        }
    }

}
