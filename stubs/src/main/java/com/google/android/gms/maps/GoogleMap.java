// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (Play services Maps is not served here).
package com.google.android.gms.maps;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The map is a renderer of Google's and is not rebuilt here. This stand-in draws it plainly in the
 * list that SupportMapFragment shows:
 * <ul>
 * <li>the first row tells the camera (the centre and zoom, or the area and padding, that the last
 * moveCamera or animateCamera set) and whether my location is on;</li>
 * <li>each added marker is one row below it (see Marker);</li>
 * <li>a tap on a marker's row hides the other info windows and runs the marker-click listener;
 * unless that returns true, the marker's info window is shown, as the library does by default;</li>
 * <li>a tap on a marker whose info window is shown is a tap on the info window: it runs the
 * info-window-click listener;</li>
 * <li>setMapStyle checks the style's JSON and applies the colours of its rules for every feature:
 * "geometry" as the background and "labels.text.fill" as the text colour.</li>
 * </ul>
 */
public final class GoogleMap {
    private final LinearLayout content;
    private final TextView cameraRow;
    private final ColorStateList defaultTextColors;
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    // The library's map starts over (0, 0), zoomed out.
    private CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 2F);
    private Integer textColor;
    private boolean myLocationEnabled;

    GoogleMap(LinearLayout content) {
        this.content = content;
        this.cameraRow = newRow();
        this.defaultTextColors = cameraRow.getTextColors();
        content.addView(cameraRow);
        showCamera();
    }

    public interface OnMarkerClickListener {
        /** true when the listener handled the tap, so the info window is not shown. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        TextView row = newRow();
        final Marker marker = new Marker("m" + markers.size(), options, row);
        row.setOnClickListener(v -> onRowTapped(marker));
        markers.add(marker);
        content.addView(row);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        // Any update is taken at once, unlike the library, which throws IllegalStateException for
        // a bounds update before the map has been laid out.
        camera = update;
        showCamera();
    }

    /** There is no animation to run: the camera goes straight to where the animation would end. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * null goes back to the default look. A style whose JSON is not an array of rules, or whose
     * colours do not parse, is not applied and gives false.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        Integer background = null;
        Integer text = null;
        if (style != null) {
            try {
                JSONArray rules = new JSONArray(style.getJson());
                for (int i = 0; i < rules.length(); i++) {
                    JSONObject rule = rules.getJSONObject(i);
                    String color = ruleColor(rule);
                    // Rules for one kind of feature (roads, water, ...) have nothing to colour here.
                    if (rule.has("featureType") || color == null) {
                        continue;
                    }
                    String element = rule.optString("elementType", "all");
                    if (element.equals("geometry")) {
                        background = Color.parseColor(color);
                    } else if (element.equals("labels.text.fill")) {
                        text = Color.parseColor(color);
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                return false;
            }
        }
        content.setBackgroundColor(background != null ? background : Color.TRANSPARENT);
        textColor = text;
        for (int i = 0; i < content.getChildCount(); i++) {
            colorText((TextView) content.getChildAt(i));
        }
        return true;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked here, unlike the library, which throws
        // SecurityException when neither fine nor coarse location is granted.
        myLocationEnabled = enabled;
        showCamera();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void onRowTapped(Marker marker) {
        if (marker.isInfoWindowShown()) {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
            return;
        }
        for (Marker other : markers) {
            if (other != marker) {
                other.hideInfoWindow();
            }
        }
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            // Only the info window opens here, while the library's default also moves the camera
            // to the marker; this stub leaves the camera where it was.
            marker.showInfoWindow();
        }
    }

    private static String ruleColor(JSONObject rule) throws JSONException {
        JSONArray stylers = rule.optJSONArray("stylers");
        for (int i = 0; stylers != null && i < stylers.length(); i++) {
            JSONObject styler = stylers.getJSONObject(i);
            if (styler.has("color")) {
                return styler.getString("color");
            }
        }
        return null;
    }

    private void showCamera() {
        cameraRow.setText(camera.describe() + (myLocationEnabled ? " · mi ubicación activada" : ""));
    }

    private TextView newRow() {
        float density = content.getResources().getDisplayMetrics().density;
        TextView row = new TextView(content.getContext());
        row.setMinHeight((int) (48 * density));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        row.setCompoundDrawablePadding((int) (8 * density));
        colorText(row);
        return row;
    }

    private void colorText(TextView row) {
        if (textColor != null) {
            row.setTextColor(textColor);
        } else if (defaultTextColors != null) {
            row.setTextColor(defaultTextColors);
        }
    }
}
