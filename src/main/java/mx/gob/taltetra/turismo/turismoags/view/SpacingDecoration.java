/*
 * Adds spacing before every item but the first: on the left when a LinearLayoutManager lays the
 * list out horizontally, and on top in every other case, any other layout manager included. No
 * spacing is added after the last item.
 */
package mx.gob.taltetra.turismo.turismoags.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given spacing, in pixels, between consecutive items of a list: beside each item
 * after the first in a horizontal list, above it in a vertical one.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The first item and a view with no adapter position get no offset, so the list starts
        // flush with its padding; e.g. spacing 16 on three items gives 0, 16 and 16.
        if (position == RecyclerView.NO_POSITION || position == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}
