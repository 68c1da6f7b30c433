// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment (Play services Maps is not served here).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a GoogleMap. Its view is a scrolling list in which the stand-in GoogleMap
 * draws the camera and its markers (see GoogleMap). Each view gets a new map; getMapAsync hands it
 * over at once when the view exists, else keeps the callback until onViewCreated.
 */
public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;
    private boolean viewCreated;

    public SupportMapFragment() { }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.setFillViewport(true);
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        map = new GoogleMap(content);
        return scroll;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        while (!pendingCallbacks.isEmpty()) {
            pendingCallbacks.remove(0).onMapReady(map);
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        map = null;
        super.onDestroyView();
    }

    /** Must be called on the main thread, as in the library. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (viewCreated) {
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }
}
