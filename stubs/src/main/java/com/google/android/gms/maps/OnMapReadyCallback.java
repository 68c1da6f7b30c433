// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (Play services Maps is not served here).
package com.google.android.gms.maps;

/** Receives the map from SupportMapFragment.getMapAsync once the fragment's view exists. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
