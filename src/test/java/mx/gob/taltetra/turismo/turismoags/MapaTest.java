/*
 * Checks the Ubícame tab of MainActivity against the local test server, which is started once for
 * the class. It checks which markers appear, their pins and camera area, where tapping a marker's
 * info window leads, and how the map style follows night mode. Each test calls iniciar, which
 * builds the activity and waits until the start-up sync has stored events. It then calls
 * abrirMapa, which selects the tab and polls until the map view holds more than its first row. The
 * map is read as a LinearLayout of TextViews. The first row describes the camera area and padding.
 * Each later row is a marker, with its pin as the left compound drawable. The layout's background
 * is the style colour.
 */
package mx.gob.taltetra.turismo.turismoags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mx.gob.taltetra.turismo.turismoags.api.EventDatabase;
import mx.gob.taltetra.turismo.turismoags.fragments.AttractionsMapFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.EventListFragment;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.model.Horario;
import mx.gob.taltetra.turismo.turismoags.model.Lugar;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;

/** Ubícame: the map of attractions (from api/atractivos) and event places (from the synced database). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MapaTest {

    /**
     * Servidor.iniciar returns the instance already running on the port, so other test classes
     * that also call it share one server.
     */
    @BeforeClass
    public static void servidor() {
        Servidor.iniciar();
    }

    private static MainActivity iniciar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the database has data, so the places with events are stored before the map
        // reads them.
        Servidor.esperarSincronizacion((VAApplication) activity.getApplication());
        return activity;
    }

    /** Opens the Ubícame tab and waits (10 s at most) for the markers: the stand-in map's rows. */
    private static LinearLayout abrirMapa(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_ubicame);
        // Lets the tab's fragment transaction commit and the map fragment create its view before
        // it is looked up.
        Servidor.esperar(100);
        Fragment mapa = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(mapa instanceof AttractionsMapFragment);
        // Row 0 is the camera line, so a child count of 1 means no marker has been added yet. The
        // loop waits in 50 ms steps up to 200 times, which is the 10 s limit, then returns
        // whatever rows exist.
        LinearLayout filas = (LinearLayout) ((ViewGroup) mapa.getView()).getChildAt(0);
        for (int i = 0; i < 200 && filas.getChildCount() == 1; i++) {
            Servidor.esperar(50);
        }
        return filas;
    }

    private static List<String> textos(LinearLayout filas) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < filas.getChildCount(); i++) {
            textos.add(((TextView) filas.getChildAt(i)).getText().toString());
        }
        return textos;
    }

    /** The last row with that title (a place may share its name with an attraction). */
    private static TextView fila(LinearLayout filas, String titulo) {
        // lastIndexOf gives -1 for an absent title, and getChildAt(-1) gives null, so a missing
        // marker makes the caller fail on a null row.
        return (TextView) filas.getChildAt(textos(filas).lastIndexOf(titulo));
    }

    /** The first tap shows the marker's info window; the second taps the info window. */
    private static void tocarVentana(TextView fila) {
        fila.performClick();
        fila.performClick();
        // 300 ms lets the started activity or fragment transaction be handled before the caller
        // checks the result.
        Servidor.esperar(300);
    }

    private static int colorDelPin(TextView fila) {
        BitmapDrawable pin = (BitmapDrawable) fila.getCompoundDrawables()[0];
        // Samples the pin's centre pixel, so the check depends only on the colour at the pin's
        // centre, not on its shape.
        return pin.getBitmap().getPixel(pin.getBitmap().getWidth() / 2, pin.getBitmap().getHeight() / 2);
    }

    private static int fondo(LinearLayout filas) {
        return ((ColorDrawable) filas.getBackground()).getColor();
    }

    @Test
    public void ubicameMuestraLosAtractivosYLosLugaresConEventos() {
        LinearLayout filas = abrirMapa(iniciar());

        // The camera fits the markers only: Museo Regional de Historia (0, 0) gets no marker and
        // does not widen the area; xhdpi gives (320 / 10) * 2 = 64 px of padding.
        assertEquals(Arrays.asList(
                "Área 21.84240, -102.30240 – 21.88930, -102.28470 · margen 64 px",
                "Museo José Guadalupe Posada", "Museo de Aguascalientes", "Museo Nacional de la Muerte",
                "Catedral Basílica de la Asunción", "Templo de San Marcos", "Templo de San Antonio",
                "Parque Rodolfo Landeros", "Jardín de San Marcos", "Parque Tres Centurias",
                // The places that have events; Explanada municipal de Calvillo has no coordinates.
                "Teatro Aguascalientes", "Jardín de San Marcos", "Plaza de la Patria",
                "Museo de Arte Contemporáneo"), textos(filas));
        // Each attraction wears its main category's pin, decoded from Base64 and scaled (24 px × 2).
        assertEquals(0xFF8E44AD, colorDelPin(fila(filas, "Museo Nacional de la Muerte")));
        assertEquals(0xFFC0392B, colorDelPin(fila(filas, "Templo de San Antonio")));
        assertEquals(48, fila(filas, "Templo de San Antonio").getCompoundDrawables()[0].getIntrinsicWidth());
        // Out of night mode the light style (res/raw/estilo_claro) colours the map.
        assertEquals(0xFFF5F5F5, fondo(filas));
    }

    @Test
    public void tocarLaVentanaDeUnMarcadorAbreSuPantalla() {
        MainActivity activity = iniciar();
        // A place whose only event ended an hour ago still has a marker, but no current events.
        EventDatabase db = ((VAApplication) activity.getApplication()).getDatabase().open();
        // Id 6 ties this place to the event below through setIdSubzona, and its coordinates give
        // it a marker.
        db.savePlaces(Collections.singletonList(
                new Lugar(6, "Foro de las Artes", "Centro", "", "", 21.8850, -102.2930)));
        Evento terminado = new Evento(10, "Función terminada", "", "", "");
        terminado.setIdSubzona(6);
        terminado.setActivo(true);
        long ahora = System.currentTimeMillis();
        // The schedule ran from two hours (7,200,000 ms) to one hour (3,600,000 ms) before now, so
        // it has already ended when the map opens.
        terminado.setHoraios(Collections.singletonList(new Horario(ahora - 7200000L, ahora - 3600000L)));
        db.saveEvents(Collections.singletonList(terminado));
        // The map opens after both saves, so it can read the new place.
        LinearLayout filas = abrirMapa(activity);

        // An attraction opens its detail.
        tocarVentana(fila(filas, "Museo de Aguascalientes"));
        // getNextStartedActivity consumes the recorded intent, so the assertNull below sees only
        // activities started after this point.
        Intent detalle = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtractivoDetalleActivity.class.getName(), detalle.getComponent().getClassName());
        assertEquals("Museo de Aguascalientes", detalle.getStringExtra("titulo"));
        // 0 is only the fallback; 102 has to come from the tapped attraction's id.
        assertEquals(102, detalle.getIntExtra("id_atractivo", 0));

        // A place without current events opens nothing.
        tocarVentana(fila(filas, "Foro de las Artes"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AttractionsMapFragment);
        // An empty back stack shows that the tap pushed no fragment.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A place opens its current events, titled with its subzone: Plaza de la Patria's expired
        // Muestra gastronómica is left out.
        tocarVentana(fila(filas, "Plaza de la Patria"));
        Fragment lista = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(lista instanceof EventListFragment);
        assertEquals("Plaza de la Patria", ((TextView) lista.getView().findViewById(R.id.titulo)).getText().toString());
        RecyclerView eventos = lista.getView().findViewById(R.id.recyclerView);
        // Two events remain once the expired one is filtered out.
        assertEquals(2, eventos.getAdapter().getItemCount());

        // Leaving the list goes back to the map, titled "MAPA".
        activity.onBackPressed();
        // Lets the back-stack pop commit before the fragment and the title are read.
        Servidor.esperar(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AttractionsMapFragment);
        assertEquals("MAPA", activity.getTitle().toString());
    }

    @Test
    @Config(qualifiers = "night")
    public void elEstiloDelMapaSigueAlModoNocturno() {
        // Night mode: the dark style (res/raw/estilo_oscuro).
        assertEquals(0xFF212121, fondo(abrirMapa(iniciar())));

        // An undefined mode names no style: the error is logged and the map still comes up.
        MainActivity activity = iniciar();
        // Clearing the night bits leaves UI_MODE_NIGHT_UNDEFINED. It is done before abrirMapa, so
        // the map fragment reads the cleared mode when it picks its style.
        activity.getResources().getConfiguration().uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        // Drops earlier entries, so get(0) below is the first FLUX entry logged while this map
        // opens.
        ShadowLog.clear();
        LinearLayout filas = abrirMapa(activity);
        assertTrue(ShadowLog.getLogsForTag("FLUX").get(0).msg.startsWith("Can't find style"));
        // 14 rows is the camera line plus 13 markers, as in the first test, so a failed style
        // loses no markers.
        assertEquals(14, filas.getChildCount());
    }
}
