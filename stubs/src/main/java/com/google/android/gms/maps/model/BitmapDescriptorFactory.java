// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory (Play services Maps is not served here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes the marker images that MarkerOptions.icon takes. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() { }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // No initialisation check is made here, unlike the library, which throws when called
        // before the maps library is initialised.
        return new BitmapDescriptor(image, 0);
    }

    /** The resource is looked up when the marker is drawn, with the map's resources. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
