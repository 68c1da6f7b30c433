/*
 * Opens MainActivity under Robolectric on the calendar tab after the app has synced with the
 * server that Servidor starts once for the class. It then checks which day cells carry a dot, what
 * the list below the calendar shows for a chosen day, that a row starts the event detail, and how
 * the toolbar and its up action scroll the page back. Every test goes through abrirCalendario
 * first, because the calendar only has data after the sync. The helpers then page the calendar to
 * a date, find that day's cell by walking the view tree and comparing each DayView's date
 * reflectively, tap it, and read the rows of the eventos RecyclerView.
 */
package mx.gob.taltetra.turismo.turismoags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;

/**
 * The Calendario tab after the sync from the stand-in server (stubs/server/datos/datos.json, whose
 * schedules are days from today): the days with events, a day's events, and scrolling back up.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

    /** Days from today with an active event still to come, from datos.json. */
    private static final List<Integer> DIAS_CON_EVENTOS = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 13, 14);

    /**
     * Runs once before any test, so every activity built later syncs against the same data.
     */
    @BeforeClass
    public static void servidor() {
        Servidor.iniciar();
    }

    /**
     * The order matters: the sync is awaited before the calendar tab is selected, so the calendar
     * is built from stored events. The wait that follows lets the tab's views load before callers
     * look them up.
     */
    private static MainActivity abrirCalendario() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Servidor.esperarSincronizacion((VAApplication) activity.getApplication());
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_calendario);
        Servidor.esperar(300);
        return activity;
    }

    /**
     * Calendar.add on DAY_OF_MONTH carries over month and year boundaries and accepts negative
     * values, so hoyMas(-12) lands in the previous month when today is early in a month; the base
     * is the current clock, like the data's schedules.
     */
    private static Calendar hoyMas(int dias) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dias);
        return calendar;
    }

    /** The shown cell of a day, after paging the calendar to its month as a user does. */
    private static TextView celda(MainActivity activity, Calendar fecha) throws Exception {
        MaterialCalendarView calendario = activity.findViewById(R.id.calendario);
        CalendarDay dia = CalendarDay.from(fecha);
        // Paging to the day's month makes its cell a laid-out child; without this, buscarCelda
        // returns null for a day outside the month on screen and the assertion below fails.
        calendario.setCurrentDate(dia);
        Servidor.esperar(50);
        TextView celda = buscarCelda(calendario, dia);
        assertNotNull("no cell for " + dia, celda);
        return celda;
    }

    /**
     * Searches depth first and returns the first visible DayView whose date equals dia, or null.
     * DayView is matched by simple class name and its getDate is called through reflection because
     * the class is not imported here; invisible DayViews are passed over and fall through to the
     * ViewGroup check.
     */
    private static TextView buscarCelda(View vista, CalendarDay dia) throws Exception {
        if (vista.getClass().getSimpleName().equals("DayView") && vista.getVisibility() == View.VISIBLE) {
            Method getDate = vista.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return dia.equals(getDate.invoke(vista)) ? (TextView) vista : null;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                TextView celda = buscarCelda(((ViewGroup) vista).getChildAt(i), dia);
                if (celda != null) {
                    return celda;
                }
            }
        }
        return null;
    }

    /**
     * Taps the cell for today plus dias and returns the same eventos RecyclerView each time, so a
     * second call shows the newly chosen day's events.
     */
    private static RecyclerView elegirDia(MainActivity activity, int dias) throws Exception {
        celda(activity, hoyMas(dias)).performClick();
        Servidor.esperar(300);
        return activity.findViewById(R.id.eventos);
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    /** Lets a smooth scroll run: the clock moves on a frame at a time and the screen is drawn. */
    private static void dibujar(MainActivity activity) {
        View raiz = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            raiz.draw(canvas);
        }
    }

    /**
     * findViewById returns the first match in tree order, so starting from the content container
     * reaches the calendar's toolbar rather than the activity's, which shares the id.
     */
    private static Toolbar barraDelCalendario(MainActivity activity) {
        return activity.findViewById(R.id.content).findViewById(R.id.toolbar);
    }

    @Test
    public void eligeUnDiaConDosEventosYAbreUno() throws Exception {
        MainActivity activity = abrirCalendario();
        RecyclerView eventos = elegirDia(activity, 1);

        assertEquals(View.VISIBLE, eventos.getVisibility());
        assertEquals(2, eventos.getChildCount());
        Calendar manana = hoyMas(1);
        // The expected day and month are computed at run time from tomorrow's date, because the
        // schedules are relative to today; the es-MX locale gives the Spanish month abbreviation
        // that the rows must show.
        String dia = new SimpleDateFormat("dd", new Locale("es", "MX")).format(manana.getTime());
        String mes = new SimpleDateFormat("MMM", new Locale("es", "MX")).format(manana.getTime());
        String[][] filas = {{"Pedro Páramo", "19:00", "$200"}, {"Concierto de la Orquesta Sinfónica", "20:00", "$150 a $350"}};
        for (int i = 0; i < filas.length; i++) {
            View fila = eventos.getChildAt(i);
            assertEquals(dia, texto(fila, R.id.dia));
            assertEquals(mes, texto(fila, R.id.mes));
            assertEquals(filas[i][0], texto(fila, R.id.titulo));
            assertEquals(filas[i][1], texto(fila, R.id.hora));
            assertEquals(View.VISIBLE, fila.findViewById(R.id.costo).getVisibility());
            assertEquals(filas[i][2], texto(fila, R.id.costo));
        }

        // The Evento extra is read back with getParcelableExtra, which proves the tapped row
        // passed its own event.
        eventos.getChildAt(0).performClick();
        Intent detalle = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalleEventoActivity.class.getName(), detalle.getComponent().getClassName());
        assertEquals("Pedro Páramo", ((Evento) detalle.getParcelableExtra("evento")).getNombre());
    }

    @Test
    public void soloSeListanLasHorasDelDiaElegido() throws Exception {
        // The parade is at 18:00 on days 2, 3 and 4; the workshop at 11:00 on days 2 and 9; only
        // the workshop has a cost.
        RecyclerView eventos = elegirDia(abrirCalendario(), 2);

        // The rows are ordered by hour, so the 11:00 workshop comes before the 18:00 parade.
        assertEquals(2, eventos.getChildCount());
        View taller = eventos.getChildAt(0);
        View desfile = eventos.getChildAt(1);
        assertEquals("Taller de papel picado", texto(taller, R.id.titulo));
        assertEquals("11:00", texto(taller, R.id.hora));
        assertEquals("Desfile de Calaveras", texto(desfile, R.id.titulo));
        assertEquals("18:00", texto(desfile, R.id.hora));
        assertEquals(View.GONE, desfile.findViewById(R.id.costo).getVisibility());
    }

    /**
     * Checks 29 cells, from -12 to 16, and compares ordered lists, so an extra dot on a past day
     * or an absent one on any listed day fails the test.
     */
    @Test
    public void losDiasMarcadosSonLosDiasConEventos() throws Exception {
        MainActivity activity = abrirCalendario();
        List<Integer> marcados = new ArrayList<>();
        // From before the past event (days -10 and -9) to after the last one.
        for (int dias = -12; dias <= 16; dias++) {
            CharSequence etiqueta = celda(activity, hoyMas(dias)).getText();
            // A label that is not Spanned, or that has no DotSpan over its text, counts as
            // unmarked.
            if (etiqueta instanceof Spanned
                    && ((Spanned) etiqueta).getSpans(0, etiqueta.length(), DotSpan.class).length > 0) {
                marcados.add(dias);
            }
        }
        assertEquals(DIAS_CON_EVENTOS, marcados);
    }

    /**
     * Day 1 is chosen first so that the list already holds two events; the empty count on day 10
     * then proves the adapter was emptied rather than never filled.
     */
    @Test
    public void unDiaSinEventosNoListaNinguno() throws Exception {
        MainActivity activity = abrirCalendario();
        assertEquals(2, elegirDia(activity, 1).getAdapter().getItemCount());

        RecyclerView eventos = elegirDia(activity, 10);
        assertEquals(0, eventos.getAdapter().getItemCount());
        assertEquals(0, eventos.getChildCount());
    }

    @Test
    public void laBarraYArribaVuelvenAlInicio() throws Exception {
        MainActivity activity = abrirCalendario();
        elegirDia(activity, 1);
        NestedScrollView scroll = activity.findViewById(R.id.nsv);
        Toolbar barra = barraDelCalendario(activity);

        // scrollTo clamps to the largest possible offset, so 10000 just means the bottom; the
        // check that follows confirms there is content to scroll before the tap.
        scroll.scrollTo(0, 10000);
        assertTrue(scroll.getScrollY() > 0);
        barra.performClick();
        // Without drawing frames the smooth scroll would stay part way, and the offset would not
        // reach 0.
        dibujar(activity);
        assertEquals(0, scroll.getScrollY());

        scroll.scrollTo(0, 10000);
        assertTrue(scroll.getScrollY() > 0);
        barra.findViewById(R.id.nav_arriba).performClick();
        dibujar(activity);
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void laBarraDelCalendarioSustituyeALaDeLaActividadMientrasSeMuestra() {
        MainActivity activity = abrirCalendario();
        // The activity's toolbar comes first in activity_main.
        Toolbar barraActividad = activity.findViewById(R.id.toolbar);
        // While the calendar tab is shown, the activity's toolbar is hidden and the calendar's own
        // toolbar carries the nav_arriba item.
        assertEquals(View.GONE, barraActividad.getVisibility());
        assertTrue(barraDelCalendario(activity).isShown());
        assertNotNull(barraDelCalendario(activity).getMenu().findItem(R.id.nav_arriba));

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_directorio);
        Servidor.esperar(300);
        // After switching tabs the activity's toolbar is visible again, takes the tab's title, and
        // receives later setTitle calls.
        assertEquals(View.VISIBLE, barraActividad.getVisibility());
        assertEquals("Directorio", barraActividad.getTitle().toString());
        activity.setTitle("Agencias de viajes");
        assertEquals("Agencias de viajes", barraActividad.getTitle().toString());
    }
}
