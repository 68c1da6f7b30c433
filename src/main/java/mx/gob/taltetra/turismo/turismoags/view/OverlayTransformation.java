/*
 * Copies the source into a new ARGB bitmap of the same size, tints it with the colour, recycles
 * the source and returns the copy. The key carries the colour in hex, so Picasso caches each tint
 * apart.
 */
package mx.gob.taltetra.turismo.turismoags.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that lays a colour over the image, so that text drawn on top of it stays
 * readable. The colour's alpha sets how much of the image shows through, e.g. 0x83000000 darkens
 * it by about half. Transparent corners left by an earlier transformation stay transparent.
 */
public class OverlayTransformation implements Transformation {

    private final int color;

    public OverlayTransformation(int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // A null paint copies the source pixels unchanged, alpha included, and SRC_ATOP then reads
        // that alpha.
        canvas.drawBitmap(source, 0, 0, null);
        // SRC_ATOP keeps the overlay inside the image's opaque pixels.
        canvas.drawColor(color, PorterDuff.Mode.SRC_ATOP);

        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "overlay(color=" + Integer.toHexString(color) + ")";
    }
}
