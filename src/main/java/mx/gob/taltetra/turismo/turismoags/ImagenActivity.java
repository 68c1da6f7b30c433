/*
 * Shows one image full screen in a zoomable TouchImageView, loading the URL from the "liga_imagen"
 * extra with Picasso and showing a placeholder while it loads.
 */
package mx.gob.taltetra.turismo.turismoags;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;

public final class ImagenActivity extends BaseActivity {
    /**
     * Views found by id, kept for reuse by getCachedView; created on first use.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imagen);
        String stringExtra = getIntent().getStringExtra("liga_imagen");

        RequestCreator loadbuilder = Picasso.with(this).load(stringExtra).placeholder(R.drawable.vivaags_generica);

        loadbuilder.into((TouchImageView) getCachedView(R.id.imageView), null);
        ((TouchImageView) getCachedView(R.id.imageView)).setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public final void onMove() {
                TouchImageView touchImageView = (TouchImageView) getCachedView(R.id.imageView);
                touchImageView.getScrollPosition();
                touchImageView.getZoomedRect();
                touchImageView.getCurrentZoom();
            }
        });
    }

    /**
     * Calls findViewById only when the id has no non-null entry, so an id with no view is searched
     * again on each call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
