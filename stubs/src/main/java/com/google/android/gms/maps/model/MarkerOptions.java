// Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions (Play services Maps is not served here).
package com.google.android.gms.maps.model;

/** What GoogleMap.addMarker draws: position, title and icon, set builder style. */
public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions() { }

    public MarkerOptions position(LatLng latLng) {
        // A null position is kept here, unlike the library, which throws IllegalArgumentException.
        this.position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** null keeps the default marker, which the stand-in map draws as the title alone. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
