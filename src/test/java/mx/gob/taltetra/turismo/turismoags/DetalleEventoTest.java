/*
 * Tests the event detail and image viewer under Robolectric, using events read back from the app's
 * database after a sync against the server that Servidor starts once for the class. Each test
 * syncs first, takes an Evento through evento(id), sometimes edits its fields, and opens the
 * detail through abrir. abrir round-trips the intent through a Parcel, so the activity only sees
 * fields that survive parcelling. The checks cover the shown texts, the intents started by the
 * place, the links and the photo, the list of similar events, and agendar. agendar writes a diary
 * row, which diario reads back, and posts a notification whose dismiss action turns the reminder
 * off.
 */
package mx.gob.taltetra.turismo.turismoags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mx.gob.taltetra.turismo.turismoags.api.DiaryDao;
import mx.gob.taltetra.turismo.turismoags.api.DiaryDbHelper;
import mx.gob.taltetra.turismo.turismoags.model.Categoria;
import mx.gob.taltetra.turismo.turismoags.model.EventItem;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.model.Horario;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;

/** Event detail, image viewer, agendar and the reminder's dismissal (events of stubs/server/datos). */
@RunWith(RobolectricTestRunner.class)
public class DetalleEventoTest {

    /**
     * The shared locale for dia and the schedule format, so expectations use the same Spanish
     * month and weekday names as the activity.
     */
    private static final Locale ES = new Locale("es", "MX");
    /**
     * Set in sincronizar before each test; evento, abrir(Evento) and diario all depend on it.
     */
    private VAApplication app;

    @BeforeClass
    public static void servidor() {
        Servidor.iniciar();
    }

    @Before
    public void sincronizar() {
        // Robolectric creates a fresh application for each test, so the sync is awaited per test
        // rather than once per class.
        app = (VAApplication) RuntimeEnvironment.getApplication();
        Servidor.esperarSincronizacion(app);
    }

    /** A synced event as the Eventos tab reads it (its rows come from getCategoriesWithEvents). */
    private Evento evento(int id) {
        // Re-reads every category from the database on each call and returns the first event with
        // the id; an unknown id fails the test with an AssertionError.
        for (Categoria categoria : app.getDatabase().open().getCategoriesWithEvents()) {
            for (Evento evento : categoria.getEventos()) {
                if (evento.getId() == id) {
                    return evento;
                }
            }
        }
        throw new AssertionError("no event " + id);
    }

    /** Starts the detail with the intent as Android hands it over: parcelled. */
    private static DetalleEventoActivity abrir(Intent intent) {
        // The intent is written to a Parcel and read back from position 0, and the Parcel is then
        // recycled.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copia = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The class loader lets the detail unparcel the Evento extra.
        copia.setExtrasClassLoader(Evento.class.getClassLoader());
        return Robolectric.buildActivity(DetalleEventoActivity.class, copia).setup().get();
    }

    private DetalleEventoActivity abrir(Evento evento) {
        return abrir(new Intent(app, DetalleEventoActivity.class).putExtra("evento", evento));
    }

    /**
     * Returns null for a TextView that is not VISIBLE, so assertNull means the field is hidden,
     * whether GONE or INVISIBLE, rather than merely empty.
     */
    private static String texto(DetalleEventoActivity detalle, int id) {
        TextView vista = detalle.findViewById(id);
        return vista.getVisibility() == View.VISIBLE ? vista.getText().toString() : null;
    }

    private static String dia(long utc) {
        // The quoted 'de' is literal text, and format(Object) accepts the long of milliseconds;
        // the fifth day of a month gives "5 de " followed by the full month name.
        return new SimpleDateFormat("d 'de' MMMM", ES).format(utc);
    }

    /** Runs the main looper and moves the clock on, so Picasso's delayed batches are delivered. */
    private static void esperarReloj() {
        Servidor.esperar(50);
        // Callers repeat this up to 40 times while a placeholder is still shown, giving Picasso up
        // to about 10 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Taps agendar and chooses the schedule at that position; returns the dialog's options. */
    private static List<String> agendar(DetalleEventoActivity detalle, int opcion) {
        // Collects the option labels before clicking, because the click dismisses the dialog;
        // opcion is a 0-based position in that list.
        detalle.findViewById(R.id.agendar).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        List<String> opciones = new ArrayList<>();
        for (int i = 0; i < dialogo.getListView().getAdapter().getCount(); i++) {
            opciones.add(dialogo.getListView().getAdapter().getItem(i).toString());
        }
        shadowOf(dialogo.getListView()).performItemClick(opcion);
        return opciones;
    }

    private EventItem diario(int id) {
        // Opens and closes the DAO around each lookup; the event id is passed as a string.
        DiaryDao dao = new DiaryDao(app);
        dao.openDatabase();
        EventItem item = dao.findByEventId(String.valueOf(id));
        dao.closeDatabase();
        return item;
    }

    @Test
    public void unaTarjetaDeEventosAbreSuDetalleYSusSimilares() {
        // The app has synced (see sincronizar): it starts on the Eventos tab with the stored events.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If the Música category or the concert card is not found, musica or tarjeta stays null
        // and the loops below fail with a NullPointerException.
        Servidor.esperar(300);
        ViewGroup categorias = main.findViewById(R.id.categorias);
        RecyclerView musica = null;
        for (int i = 0; i < categorias.getChildCount(); i++) {
            if ("Música".equals(((TextView) categorias.getChildAt(i).findViewById(R.id.tv_categoria)).getText().toString())) {
                musica = categorias.getChildAt(i).findViewById(R.id.eventos);
            }
        }
        View tarjeta = null;
        for (int i = 0; i < musica.getChildCount(); i++) {
            if ("Concierto de la Orquesta Sinfónica".equals(((TextView) musica.getChildAt(i).findViewById(R.id.titulo)).getText().toString())) {
                tarjeta = musica.getChildAt(i);
            }
        }
        tarjeta.findViewById(R.id.imagen).performClick();
        DetalleEventoActivity detalle = abrir(shadowOf(main).getNextStartedActivity());

        List<Horario> horarios = detalle.evento.getHoraios();
        assertEquals(2, horarios.size());
        assertEquals("Concierto de la Orquesta Sinfónica", texto(detalle, R.id.tv_nombre));
        // With two schedules, the date reads as a range from the first start to the second start.
        assertEquals("Del " + dia(horarios.get(0).getInicioUTC()) + " al " + dia(horarios.get(1).getInicioUTC()),
                texto(detalle, R.id.fecha));
        assertEquals("$150 a $350", texto(detalle, R.id.costo_evento));
        assertEquals("La Orquesta Sinfónica de Aguascalientes interpreta obras de Manuel M. Ponce y José Pablo Moncayo.",
                texto(detalle, R.id.descripcion));
        assertEquals("Centro, Teatro Aguascalientes, Av. Aguascalientes Sur y Av. Chávez", texto(detalle, R.id.lugar));
        // Index 2 of getCompoundDrawables is the right-hand drawable, the map icon that an event
        // without coordinates lacks, as the last test shows.
        assertNotNull(((TextView) detalle.findViewById(R.id.lugar)).getCompoundDrawables()[2]);
        // Whole hours leave a trailing space where the minutes would follow.
        assertEquals("2 hr(s) ", texto(detalle, R.id.tvDuracion));
        assertEquals("https://example.org/sinfonica", texto(detalle, R.id.tv_pagina_web));
        assertEquals("https://www.facebook.com/sinfonica.ejemplo", texto(detalle, R.id.tv_facebook));
        assertNull(texto(detalle, R.id.tv_twitter));
        assertNull(texto(detalle, R.id.tv_instagram));

        // Similar: the other event of Música, which opens its own detail.
        RecyclerView similares = detalle.findViewById(R.id.eventos);
        // Exactly one similar event, the other Música event, which opens its own detail when
        // tapped.
        assertEquals(1, similares.getAdapter().getItemCount());
        similares.getChildAt(0).findViewById(R.id.imagen).performClick();
        DetalleEventoActivity otro = abrir(shadowOf(detalle).getNextStartedActivity());
        assertEquals("Concierto en el Jardín de San Marcos", texto(otro, R.id.tv_nombre));
    }

    @Test
    public void sinOtroDeSuCategoriaMuestraEventosRelacionados() {
        // Exposiciones has one current event: the sheet falls back to the other current events.
        RecyclerView similares = abrir(evento(4)).findViewById(R.id.eventos);
        List<String> otros = new ArrayList<>();
        // Only laid-out rows are compared, so the test checks the adapter's count and that each
        // visible title is one of these events.
        for (int id : new int[]{1, 2, 3, 5, 6, 9}) {
            otros.add(evento(id).getNombre());
        }
        assertEquals(otros.size(), similares.getAdapter().getItemCount());
        assertTrue(similares.getChildCount() > 0);
        for (int i = 0; i < similares.getChildCount(); i++) {
            assertTrue(otros.contains(((TextView) similares.getChildAt(i).findViewById(R.id.titulo)).getText().toString()));
        }
    }

    @Test
    public void lugarEnlacesEImagenAbrenLoSuyo() throws Exception {
        Evento evento = evento(1);
        // Both links are set before parcelling, so all four link views are shown.
        evento.setTwitter("https://twitter.com/sinfonica");
        evento.setInstagram("https://www.instagram.com/sinfonica");
        DetalleEventoActivity detalle = abrir(evento);

        detalle.findViewById(R.id.lugar).performClick();
        Intent mapa = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mapa.getAction());
        // The place opens an ACTION_VIEW directions URI built from the event's coordinates.
        assertEquals("http://maps.google.com/maps?daddr=21.8686,-102.2903", mapa.getDataString());
        int[] enlaces = {R.id.tv_pagina_web, R.id.tv_facebook, R.id.tv_twitter, R.id.tv_instagram};
        String[] ligas = {"https://example.org/sinfonica", "https://www.facebook.com/sinfonica.ejemplo",
                "https://twitter.com/sinfonica", "https://www.instagram.com/sinfonica"};
        for (int i = 0; i < enlaces.length; i++) {
            detalle.findViewById(enlaces[i]).performClick();
            Intent liga = shadowOf(detalle).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, liga.getAction());
            assertEquals(ligas[i], liga.getDataString());
        }
        // With no app that opens them, tapping a link opens nothing and the detail stays.
        shadowOf(app).checkActivities(true);
        for (int enlace : enlaces) {
            detalle.findViewById(enlace).performClick();
        }
        assertFalse(detalle.isFinishing());
        shadowOf(app).checkActivities(false);

        detalle.findViewById(R.id.foto).performClick();
        Intent imagen = shadowOf(detalle).getNextStartedActivity();
        assertEquals(ImagenActivity.class.getName(), imagen.getComponent().getClassName());
        String url = imagen.getStringExtra("liga_imagen");
        // The viewer receives the image URL for event 1, built on api_base_url.
        assertEquals(app.getString(R.string.api_base_url) + "api/eventos/image/1/500", url);
        // Once the header has its image, drop it from Picasso's memory so the viewer loads it anew.
        ImageView cabecera = detalle.findViewById(R.id.imagen);
        for (int i = 0; i < 40 && shadowOf(cabecera.getDrawable()).getCreatedFromResId() == R.drawable.evento_sin_imagen; i++) {
            esperarReloj();
        }
        assertNotEquals(R.drawable.evento_sin_imagen, shadowOf(cabecera.getDrawable()).getCreatedFromResId());
        // Evicting the URL from Picasso's memory cache makes the viewer start on its placeholder,
        // which is what the assertion that follows depends on.
        Picasso.with(app).invalidate(url);
        // The captured intent is used without the Parcel round trip, since it carries only a
        // string extra.
        ImagenActivity visor = Robolectric.buildActivity(ImagenActivity.class, imagen).setup().get();
        ImageView vista = visor.findViewById(R.id.imageView);
        assertEquals(R.drawable.vivaags_generica, shadowOf(vista.getDrawable()).getCreatedFromResId());
        for (int i = 0; i < 40 && shadowOf(vista.getDrawable()).getCreatedFromResId() == R.drawable.vivaags_generica; i++) {
            esperarReloj();
        }
        Drawable cargada = vista.getDrawable();
        assertNotEquals(R.drawable.vivaags_generica, shadowOf(cargada).getCreatedFromResId());
        // Comparing the width with an image decoded straight from the server shows that the viewer
        // displays the served image rather than another drawable.
        try (InputStream servidor = new URL(url).openStream()) {
            assertEquals(BitmapFactory.decodeStream(servidor).getWidth(), ((BitmapDrawable) cargada).getBitmap().getWidth());
        }
    }

    @Test
    public void agendarGuardaEnElDiarioYAvisaUnaSolaVez() {
        DetalleEventoActivity detalle = abrir(evento(3));
        // Chooses position 1, the second of the event's three schedules; each option is its start
        // formatted as weekday, day, abbreviated month and time, in schedule order.
        List<String> opciones = agendar(detalle, 1);
        SimpleDateFormat formato = new SimpleDateFormat("EEEE d MMM HH:mm", ES);
        List<String> esperadas = new ArrayList<>();
        for (Horario horario : detalle.evento.getHoraios()) {
            esperadas.add(formato.format(horario.getInicioUTC()));
        }
        assertEquals(3, opciones.size());
        assertEquals(esperadas, opciones);

        EventItem guardado = diario(3);
        assertEquals("Pedro Páramo", guardado.getEvent());
        // The observations came through the parcelled intent.
        assertEquals("Para mayores de 12 años", guardado.getObservations());
        assertEquals(opciones.get(1), guardado.getTime());
        // A reminder value of 1 marks the reminder as on; dismissing the notification sets it to 0
        // in the next test.
        assertEquals(1, guardado.getRemainder());
        NotificationManager avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id equals the event id, and the dismiss action carries the same id as
        // notificationId.
        Notification aviso = shadowOf(avisos).getNotification(3);
        assertEquals("Pedro Páramo", aviso.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(opciones.get(1)));
        Intent descartar = shadowOf(aviso.actions[0].actionIntent).getSavedIntent();
        assertEquals("action_dismiss", descartar.getAction());
        assertEquals(3, descartar.getIntExtra("notificationId", 0));

        // A second agendar of the same event rewrites its row.
        agendar(detalle, 0);
        assertEquals(opciones.get(0), diario(3).getTime());
        try (Cursor filas = DiaryDbHelper.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM diary WHERE id_event = ?", new String[]{"3"})) {
            filas.moveToFirst();
            assertEquals(1, filas.getInt(0));
        }
    }

    @Test
    public void descartarElAvisoApagaElRecordatorio() throws Exception {
        agendar(abrir(evento(2)), 0);
        NotificationManager avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // send() fires the dismiss action, and the short wait lets it run before the notification
        // and the reminder are checked.
        shadowOf(avisos).getNotification(2).actions[0].actionIntent.send();
        Servidor.esperar(50);
        assertNull(shadowOf(avisos).getNotification(2));
        assertEquals(0, diario(2).getRemainder());
    }

    @Test
    public void fechaDeUnSoloDiaYEventoSinHorarios() {
        Evento evento = evento(1);
        Horario primero = evento.getHoraios().get(0);
        // The second schedule starts 60000 ms, one minute, after the first, so both fall on the
        // same day and the date shows one day instead of a range.
        evento.setHoraios(new ArrayList<>(Arrays.asList(primero,
                new Horario(primero.getInicioUTC() + 60000, primero.getFinUTC() + 60000))));
        assertEquals(dia(primero.getInicioUTC()), texto(abrir(evento), R.id.fecha));

        // Without schedules: the event's own start and end, and agendar only tells so.
        evento.setHoraios(new ArrayList<>());
        DetalleEventoActivity detalle = abrir(evento);
        assertEquals("Del " + dia(evento.getInicioUTC()) + " al " + dia(evento.getFinUTC()), texto(detalle, R.id.fecha));
        detalle.findViewById(R.id.agendar).performClick();
        // No schedules means no dialog at all, only the toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("El evento no tiene horarios para agendar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void costoYDuracion() {
        Evento evento = evento(1);
        evento.setEsGratis(true);
        // The duration is in seconds: 5400 is 90 minutes, shown as 1 hour and 30 minutes, while
        // 2700 below is under an hour and shows minutes alone.
        evento.setDuracion(5400);
        DetalleEventoActivity detalle = abrir(evento);
        assertEquals("Gratuito", texto(detalle, R.id.costo_evento));
        assertEquals("1 hr(s) 30 min(s)", texto(detalle, R.id.tvDuracion));

        evento.setEsGratis(false);
        // The literal text "null" as a cost, with esGratis false, is shown as a dash.
        evento.setCosto("null");
        evento.setDuracion(2700);
        detalle = abrir(evento);
        assertEquals("-", texto(detalle, R.id.costo_evento));
        assertEquals("45 min", texto(detalle, R.id.tvDuracion));
    }

    @Test
    public void enlacesVaciosYLugarSinCoordenadasNoSeMuestran() {
        Evento evento = evento(1);
        evento.setLink("");
        // Both an empty link and a whitespace-only link are hidden.
        evento.setFacebook("   ");
        DetalleEventoActivity detalle = abrir(evento);
        assertNull(texto(detalle, R.id.tv_pagina_web));
        assertNull(texto(detalle, R.id.tv_facebook));

        // Lectura de leyendas is at a place without coordinates: no map icon, and a tap opens nothing.
        detalle = abrir(evento(9));
        TextView lugar = detalle.findViewById(R.id.lugar);
        assertEquals("Calvillo, Explanada municipal de Calvillo, Centro de Calvillo", lugar.getText().toString());
        assertNull(lugar.getCompoundDrawables()[2]);
        lugar.performClick();
        // With no coordinates, tapping the place starts no activity.
        assertNull(shadowOf(detalle).getNextStartedActivity());
    }
}
