/*
 * Handles a tap on a child row of a DirectoryFragment's expandable category list by logging an
 * analytics event, then opening the category stored at that group and child position in the
 * fragment's childItems.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import mx.gob.taltetra.turismo.turismoags.util.Analytics;

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final DirectoryFragment fragment;

    CategoryChildClickListener(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int
            groupPosition, int childPosition, long id) {
        Analytics.logEvent(fragment.getActivity(),"Directorio","Categorías","Hijo");
        fragment.openCategory(fragment.childItems[groupPosition][childPosition]);

        // Returning true marks the click as handled.
        return true;
    }
}
