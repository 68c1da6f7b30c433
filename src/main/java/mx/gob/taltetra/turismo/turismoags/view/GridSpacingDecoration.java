/*
 * Computes the offsets RecyclerView leaves around each grid cell from the cell's column, span and
 * row. Without a GridLayoutManager, the position alone gives the column and row, with a span of 1.
 * With one, its SpanSizeLookup gives them, so a wide cell shifts the columns of the cells after
 * it.
 */
package mx.gob.taltetra.turismo.turismoags.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid of spanCount columns. With includeEdge the same
 * spacing is also left at the grid's outer edges. A cell spanning several columns, such as a
 * header given its span by the grid's SpanSizeLookup, is spaced as one wide cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, returns without setting any
        // offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // The fallback assumes every item takes one column, e.g. position 7 with 3 columns is
        // column 1 of row 2.
        int column = position % spanCount;
        int span = 1;
        int row = position / spanCount;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
            column = lookup.getSpanIndex(position, spanCount);
            span = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }

        // Each column gets the same share of the spacing, e.g. 2 columns and 30 px give 30/15 on
        // the first cell and 15/30 on the second with the edges, 0/15 and 15/0 without.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            // A cell spanning both of 2 columns, with 30 px and the edges, gets 30 left and
            // (0+2)*30/2 = 30 right, like the outer sides of two single cells.
            outRect.right = (column + span) * spacing / spanCount;
            // Only the first row gets top spacing while every row gets bottom spacing, so rows sit
            // spacing apart and the grid has spacing above and below.
            if (row == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + span) * spacing / spanCount;
            // Without the edges, only the rows after the first get top spacing, so the first row
            // touches the top of the list.
            if (row > 0) {
                outRect.top = spacing;
            }
        }
    }
}
