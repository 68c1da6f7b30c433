/*
 * Span sizes for the two-column subcategory grid built in AtractivosFragment.populate.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    HeaderSpanSizeLookup(AtractivosFragment fragment) {
    }

    // The first item spans both columns.
    @Override
    public int getSpanSize(int position) {
        // Position 0 returns 2. Every other position, for example 5, returns 1.
        return position == 0 ? 2 : 1;
    }
}
