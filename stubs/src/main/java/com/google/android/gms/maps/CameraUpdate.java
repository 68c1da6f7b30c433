// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (Play services Maps is not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Locale;

/**
 * Where the camera goes: a centre with a zoom level, or an area to fit with a padding in pixels.
 * Made by CameraUpdateFactory; GoogleMap keeps the last one it applied and shows it.
 */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * describe has no counterpart in the library's CameraUpdate, which exposes nothing about where
     * it moves the camera.
     */
    String describe() {
        if (bounds != null) {
            return String.format(Locale.US, "Área %.5f, %.5f – %.5f, %.5f · margen %d px",
                    bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude, padding);
        }
        return String.format(Locale.US, "Centro %.5f, %.5f · zoom %.1f",
                target.latitude, target.longitude, zoom);
    }
}
