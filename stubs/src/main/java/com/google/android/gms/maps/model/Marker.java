// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (Play services Maps is not served here).
package com.google.android.gms.maps.model;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A marker of the stand-in GoogleMap, drawn as one row of its list: the icon, then the title (or
 * the position when there is no title). Its info window is drawn in the row itself: while shown,
 * the title is bold on a highlight that keeps the text readable on a light or a dark map style.
 */
public final class Marker {
    private static final int INFO_WINDOW_COLOR = 0x40808080;

    private final String id;
    private final TextView row;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker, which hands in the row the marker is drawn in. */
    public Marker(String id, MarkerOptions options, TextView row) {
        this.id = id;
        this.row = row;
        row.setText(options.title != null ? options.title : String.valueOf(options.position));
        if (options.icon != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(
                    options.icon.toDrawable(row.getResources()), null, null, null);
        }
    }

    /** "m0", "m1", ... in the order the markers were added, as the library numbers them. */
    public String getId() {
        return id;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        row.setTypeface(null, Typeface.BOLD);
        row.setBackgroundColor(INFO_WINDOW_COLOR);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        row.setTypeface(null, Typeface.NORMAL);
        row.setBackground(null);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
