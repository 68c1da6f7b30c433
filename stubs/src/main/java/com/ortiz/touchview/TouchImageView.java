// Stand-in for the TouchImageView library's com.ortiz.touchview.TouchImageView (not served here).
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image can be zoomed with a pinch or a double tap and panned with a drag.
 * At zoom 1 the whole image fits the view, centred; the zoom goes up to MAX_ZOOM, and a double
 * tap goes to DOUBLE_TAP_ZOOM around the tapped point, or back to 1. The image never leaves
 * the view: along an axis where it is smaller than the view it stays centred.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 3F;
    private static final float DOUBLE_TAP_ZOOM = 2F;

    public interface OnTouchImageViewListener {
        /** Called each time the image is zoomed or panned. */
        void onMove();
    }

    // The image is drawn at scale fitScale * currentZoom, its top left corner at (left, top).
    private Matrix matrix;
    private float fitScale = 1F;
    private float currentZoom = 1F;
    private float left;
    private float top;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnTouchImageViewListener touchImageViewListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is held within 1..MAX_ZOOM throughout the pinch, unlike the library,
                // which lets a pinch overshoot those limits and springs back once the fingers
                // lift.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // No fling is handled here, so the image stops when the finger lifts, unlike the library,
        // which keeps it sliding after a fling.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                left -= distanceX;
                top -= distanceY;
                showImage(true);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = currentZoom == 1F ? DOUBLE_TAP_ZOOM : 1F;
                // The new zoom is applied in one step, unlike the library, which animates the
                // double-tap zoom.
                zoomBy(target / currentZoom, e.getX(), e.getY());
                return true;
            }
        });
        fitImage();
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.touchImageViewListener = listener;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /**
     * The point of the image at the centre of the view, as fractions (0..1) of the image's width
     * and height; null without an image.
     */
    public PointF getScrollPosition() {
        Drawable drawable = getDrawable();
        if (!hasImage(drawable)) {
            return null;
        }
        return new PointF(relativeX(drawable, getWidth() / 2F), relativeY(drawable, getHeight() / 2F));
    }

    /** The part of the image that the view shows, as fractions (0..1) of the image's size. */
    public RectF getZoomedRect() {
        Drawable drawable = getDrawable();
        if (!hasImage(drawable)) {
            return new RectF(0F, 0F, 1F, 1F);
        }
        return new RectF(relativeX(drawable, 0F), relativeY(drawable, 0F),
                relativeX(drawable, getWidth()), relativeY(drawable, getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private boolean hasImage(Drawable drawable) {
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0;
    }

    private float relativeX(Drawable drawable, float viewX) {
        float x = (viewX - left) / (drawable.getIntrinsicWidth() * fitScale * currentZoom);
        return Math.max(0F, Math.min(1F, x));
    }

    private float relativeY(Drawable drawable, float viewY) {
        float y = (viewY - top) / (drawable.getIntrinsicHeight() * fitScale * currentZoom);
        return Math.max(0F, Math.min(1F, y));
    }

    /** Back to zoom 1, the image fitted and centred (a new image, or a new view size). */
    private void fitImage() {
        // The super constructor may set an image before the fields exist.
        if (matrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        currentZoom = 1F;
        if (!hasImage(drawable) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        fitScale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        showImage(false);
    }

    /** Zooms by factor, within 1..MAX_ZOOM, keeping the image point under (focusX, focusY) there. */
    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = Math.max(1F, Math.min(MAX_ZOOM, currentZoom * factor));
        float applied = zoom / currentZoom;
        left = focusX - (focusX - left) * applied;
        top = focusY - (focusY - top) * applied;
        currentZoom = zoom;
        showImage(true);
    }

    /** Keeps the image in the view, draws it, and tells the listener when it was moved. */
    private void showImage(boolean moved) {
        Drawable drawable = getDrawable();
        if (!hasImage(drawable)) {
            return;
        }
        float scale = fitScale * currentZoom;
        left = keepInView(left, drawable.getIntrinsicWidth() * scale, getWidth());
        top = keepInView(top, drawable.getIntrinsicHeight() * scale, getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        setImageMatrix(matrix);
        if (moved && touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    private static float keepInView(float start, float imageSize, float viewSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2F;
        }
        return Math.max(viewSize - imageSize, Math.min(0F, start));
    }
}
