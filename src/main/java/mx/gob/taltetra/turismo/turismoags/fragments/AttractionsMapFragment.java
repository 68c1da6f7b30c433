package mx.gob.taltetra.turismo.turismoags.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mx.gob.taltetra.turismo.turismoags.AtractivoDetalleActivity;
import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.api.EventDatabase;
import mx.gob.taltetra.turismo.turismoags.api.TourismService;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoMapa;
import mx.gob.taltetra.turismo.turismoags.model.DatosMapa;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.model.Lugar;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;

import okhttp3.OkHttpClient;

/**
 * Map of attractions and event places. Each marker object is mapped back to its model, so a tap
 * can open either an attraction detail or a subzone event list.
 */
public class AttractionsMapFragment extends SupportMapFragment
        implements OnMapReadyCallback {
    //region Class members
    private GoogleMap map;
    private Map<Marker, AtractivoMapa> attractiveMarkers;
    private Map<Marker, Lugar> placeMarkers;
    //endregion

    //region Constructor
    public AttractionsMapFragment() { }
    //endregion

    // region Fragment overrides

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logScreen(getActivity(), AttractionsMapFragment.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The maps must exist before populateMap and the tap handlers, which fill and read them
        // without null checks.
        this.attractiveMarkers = new HashMap<>();
        this.placeMarkers = new HashMap<>();
        getMapAsync(this);
    }

    // endregion

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        try {
            boolean success;

            // The night bits of uiMode choose the dark style, the light style, or resource id 0
            // when the mode is undefined. A missing resource is only logged below, and the rest of
            // the setup still runs.
            switch (this.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK) {
                // En caso de estar utilizando un modo nocturno, utilizamos el estilo
                // nocturno para el mapa.
                case Configuration.UI_MODE_NIGHT_YES:
                    success = googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(getActivity(),
                                    R.raw.estilo_oscuro)
                    );
                    break;
                // Y utilizamos el modo de estilo de día en caso contrario.
                case Configuration.UI_MODE_NIGHT_NO:
                    success = googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(getActivity(),
                                    R.raw.estilo_claro)
                    );
                    break;
                // Si no estamos seguros, no se especifica un recurso de estilo.
                default:
                    success = googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(getActivity(),
                                    0)
                    );
                    break;
            }

            // Si hay una falla al especificar el estilo.
            if (!success) {
                Log.e("FLUX", "Style parsing failed.");
            }

        } catch (Resources.NotFoundException e) {
            Log.e("FLUX", "Can't find style. Error: ", e);
        }

        // Habilitamos los botones de acuerdo y verificamos si el usuario
        // nos otorgó su ubicación.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // This runs when either fine or coarse location is granted. No permission is requested
            // here.
            googleMap.setMyLocationEnabled(true);

        }

        // Nos posicionamos sobre Aguascalientes.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(21.881441, -102.294362), 13F
        ));

        // Every marker tap is logged the same way, whichever map the marker belongs to.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Analytics.logEvent(getActivity(), "Mapa", "Pin", "Pin");
                marker.showInfoWindow();
                // return true to override default behaviour
                // (focus on marker and display info snippet)
                return false;
            }
        });

        // The attraction map is checked first. Any marker not found there is treated as a place
        // marker and looked up in placeMarkers.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Cuando se clickea sobre el ícono de información del marcador, se lanza
                // el detalle del atractivo en forma de Activity standalone.
                AtractivoMapa markerItem;
                Lugar placeMarkerItem;
                Log.d("MARKER", "Marcar");
                Log.d("MARKER", String.valueOf(marker.getId()));
                Log.d("MARKER", String.valueOf(attractiveMarkers.size()));
                Log.d("MARKER", String.valueOf(placeMarkers.size()));
                Log.d("MARKER", String.valueOf(marker.getId()));

                if (attractiveMarkers.containsKey(marker)) {
                    Log.d("marker", attractiveMarkers.get(marker).getNombre());
                    Analytics.logEvent(getActivity(), "Mapa", "Info", attractiveMarkers.get(marker).getNombre());

                    markerItem = attractiveMarkers.get(marker);
                    // Create and fill up an Intent.
                    Intent intent = new Intent(getActivity(), AtractivoDetalleActivity.class);
                    intent.putExtra("titulo",
                            markerItem.getNombre());
                    intent.putExtra("id_atractivo",
                            markerItem.getId());
                    startActivity(intent);

                } else {
                    Log.d("marker", placeMarkers.get(marker).getSubzona());
                    placeMarkerItem = placeMarkers.get(marker);
                    if (placeMarkerItem != null) {
                        Analytics.logEvent(getActivity(), "Mapa", "Info", placeMarkerItem.getSubzona());
                        searchEventsBySubzone(placeMarkerItem.getId(), placeMarkerItem.getSubzona());
                    }

                }
            }
        });

        // Descargamos la información sobre los atractivos.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // The cast requires getActivity() to be a MainActivity. Any other type throws ClassCastException
        // here.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(((MainActivity) getActivity()).getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TourismService service = retrofit.create(TourismService.class);
        Call<DatosMapa> mapDataCall = service.getAttractionsMap();
        // Markers appear only once MapDataCallback passes a successful response to populateMap.
        mapDataCall.enqueue(new MapDataCallback(this));
    }

    /**
     * Events are looked up by place id. The subzone name is used only as the list title. When
     * there are no events, nothing changes.
     */
    private void searchEventsBySubzone (int placeId, String subzona) {
        EventDatabase db = ((VAApplication) getActivity().getApplication()).getDatabase();

        try {
            db.open();

        } catch (SQLException e) {
            e.printStackTrace();

        }

        List<Evento> events = db.getEventsBySubzone(placeId);

        if (events.size () > 0) {
            EventListFragment eventListFragment = new EventListFragment();
            eventListFragment.setEvents(events);
            eventListFragment.setTitle(subzona);
            eventListFragment.setToolbarTitle("MAPA");

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.add(R.id.content, eventListFragment, "atractivos");
            // This uses the same back-stack name as the search transaction in
            // CategoriesEventsFragment.
            transaction.addToBackStack("FRAGMENT_STACK");
            transaction.commit();

        }

    }

    /**
     * This is static so MapDataCallback, which only holds the fragment, can fill it. It does
     * nothing when getActivity() is null or isAdded() is false. It expects map to be set already, which holds
     * because onMapReady() assigns map before it issues the request.
     */
    static void populateMap (AttractionsMapFragment fragment, DatosMapa data) {
        if (fragment.getActivity() != null) {
        if (fragment.isAdded()) {
            List<Lugar> lugares = null;

            EventDatabase db = ((VAApplication) fragment.getActivity().getApplication()).getDatabase();

            try {
                db.open();

            } catch (SQLException e) {
                e.printStackTrace();

            }

            // Places come from the local database, not from the response. Only places that have
            // events get a marker.
            lugares = db.getPlacesWithEvents();

            int padding = 0;
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            // Each pin is decoded once per category and reused for every attraction in it, keyed
            // by category id.
            SparseArray<Bitmap> categoryPins = new SparseArray<>();
            DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
            for (DatosMapa.Categoria categoria : data.getCategorias()) {

                Log.d("MARKER", categoria.getNombre());
                Log.d("MARKER", categoria.getPin());
                byte[] decodedByteArray = Base64.decode(categoria.getPin(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);

                // Escalamos el mapa de acuerdo al factor de escalamiento
                // actual.
                int scaleX = (int) (bitmap.getWidth() * metrics.scaledDensity);
                int scaleY = (int) (bitmap.getHeight() * metrics.scaledDensity);
                // Each pin is scaled by scaledDensity with a truncating cast. For example, a 24x32
                // image at scaledDensity 2.0 becomes 48x64 pixels.
                bitmap = Bitmap.createScaledBitmap(bitmap, scaleX, scaleY, false);
                categoryPins.put(categoria.getId(), bitmap);

            }

            // Introducimos un marcador por cada atractivo.
            for (AtractivoMapa atractivo : data.getAtractivos()) {
                // Establecemos el ícono
                BitmapDescriptor icono = BitmapDescriptorFactory.fromBitmap(
                        categoryPins.get(atractivo.getIdCategoria()));

                // A marker is placed only when both position.latitude and position.longitude are non-zero. Only
                // such a position is added to the bounds, so the fitted area holds just the markers.
                LatLng position = new LatLng(atractivo.getLatitud(), atractivo.getLongitud());

                // Y la posición del marcador.
                if ((position.latitude != 0) && (position.longitude != 0)) {
                    // Y generamos el marcador.
                    MarkerOptions options = new MarkerOptions()
                            .position(position)
                            .title(atractivo.getNombre())
                            .icon(icono);

                    // Relacionamos el marcador con el atractivo mediante un
                    // diccionario.
                    fragment.attractiveMarkers.put(fragment.map.addMarker(options), atractivo);

                    // Añadimos la posición al rectángulo límite.
                    boundsBuilder.include(position);
                }

            }

            // Every place gets the same blue drawable, titled with its subzone, while attractions
            // use their category pin.
            for (Lugar lugar : lugares) {
                LatLng position = new LatLng(lugar.getLatitud(), lugar.getLongitud());
                BitmapDescriptor placeIcon =
                        BitmapDescriptorFactory.fromResource(R.drawable.marker_blue);
                // Generamos el marcador.
                MarkerOptions options = new MarkerOptions()
                        .position(position)
                        .icon(placeIcon)
                        .title(lugar.getSubzona());
                Marker googleMarker = fragment.map.addMarker(options);
                // Relacionamos el marcador con el lugar mediante un
                // diccionario.
                fragment.placeMarkers.put(googleMarker, lugar);

                // Añadimos la posición al rectángulo límite.
                boundsBuilder.include(position);

            }

            // Si existe al menos un atractivo, ajustamos el mapa de acuerdo
            // a sus ubicaciones.
            if (fragment.attractiveMarkers.size() > 0) {
                // Bounds are fitted only when at least one attraction has a marker. Places
                // alone never move the camera, even though their positions were added to the
                // builder.
                LatLngBounds bounds = boundsBuilder.build();
                int dpi = fragment.getResources().getDisplayMetrics().densityDpi;
                float densidadActual = fragment.getResources().getDisplayMetrics().density;
                // dpi / 10 is integer division done before scaling. For example, densityDpi 420
                // and density 2.625 give 42 * 2.625 = 110.25, which is truncated to 110 px of
                // padding.
                float padding_float = (dpi / 10) * densidadActual;
                padding = (int) padding_float;
                fragment.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));

            }
        }
    }
    }

}
