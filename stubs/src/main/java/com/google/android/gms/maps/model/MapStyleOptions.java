// Stand-in for Google Maps' com.google.android.gms.maps.model.MapStyleOptions (Play services Maps is not served here).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A map style: the JSON array of style rules, checked when GoogleMap.setMapStyle applies it. */
public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    /**
     * Reads the style from a raw resource (UTF-8 JSON). An id that names no resource, such as 0,
     * or a resource that cannot be read throws Resources.NotFoundException, as in the library.
     */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId)
            throws Resources.NotFoundException {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return new MapStyleOptions(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Resources.NotFoundException("Failed to read resource " + resourceId + ": " + e);
        }
    }

    /** The style's JSON, read by the stand-in GoogleMap. */
    public String getJson() {
        return json;
    }
}
