// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (Play services Maps is not served here).
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A marker's image: either a bitmap or a drawable resource. Made only by BitmapDescriptorFactory;
 * the stand-in map draws it beside the marker's title (see Marker).
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    Drawable toDrawable(Resources resources) {
        if (bitmap != null) {
            return new BitmapDrawable(resources, bitmap);
        }
        return resources.getDrawable(resourceId, null);
    }
}
