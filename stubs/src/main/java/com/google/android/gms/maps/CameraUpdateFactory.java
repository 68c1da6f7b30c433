// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdateFactory (Play services Maps is not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Makes the CameraUpdates that GoogleMap.moveCamera and animateCamera take. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() { }

    /** Fits the area in the map, leaving padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Works without MapsInitializer, unlike the library, whose factory throws until it has
        // been initialized.
        return new CameraUpdate(null, 0F, bounds, padding);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }
}
