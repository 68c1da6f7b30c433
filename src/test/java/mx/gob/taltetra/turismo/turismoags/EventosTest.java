/*
 * Robolectric tests for the events side: the sync the app runs at start against the test server
 * and what it stores in the "vivaags" database, the Eventos tab with its group pages and category
 * rows, group taps and search leading to EventListFragment, and the EventDatabase rules beneath
 * them. Screen tests start MainActivity and wait for the first sync, then read views after a short
 * wait. Rule tests write fixed rows through guardar(), with times relative to now, and read them
 * back both through EventDatabase and with raw SQL on the same file via archivo(). The hasData
 * test shows each test starts with the database empty.
 */
package mx.gob.taltetra.turismo.turismoags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mx.gob.taltetra.turismo.turismoags.api.EventDatabase;
import mx.gob.taltetra.turismo.turismoags.fragments.CategoriesEventsFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.EventListFragment;
import mx.gob.taltetra.turismo.turismoags.model.Categoria;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.model.Grupo;
import mx.gob.taltetra.turismo.turismoags.model.Horario;
import mx.gob.taltetra.turismo.turismoags.model.Lugar;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;

/** The events sync at start, the Eventos tab (groups, categories) and the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventosTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000; the L suffix keeps the product a
     * long.
     */
    private static final long DIA = 24L * 60 * 60 * 1000;

    @BeforeClass
    public static void servidor() {
        Servidor.iniciar();
    }

    // ------------------------------------------------------------------ the jobs, from the start

    @Test
    public void sincronizaTodoAlIniciarYDespuesSoloLoQueCambio() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VAApplication app = (VAApplication) activity.getApplication();
        // Blocks until the app has stored its first sync, so the table counts below are final.
        Servidor.esperarSincronizacion(app);
        SQLiteDatabase sql = archivo(app);
        // Counts are read straight from the tables with SQL, not through EventDatabase.
        assertEquals(2, contar(sql, "grupos"));
        assertEquals(5, contar(sql, "categorias"));
        assertEquals(5, contar(sql, "lugares"));
        // Event 8 only had past schedules: deleted after saving.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 9), ids(sql));
        // Event 3 keeps three schedules read back through the app's own database object.
        assertEquals(3, app.getDatabase().open().getSchedules(3).size());

        // The next start asks only for what changed since the last sync: nothing, so an event
        // removed here stays removed (a full download would bring it back).
        long ultima = ultimaSincronizacion(app);
        // Deleted with raw SQL behind the app, so only a full download could restore it.
        sql.delete("eventos", "identificador = 4", null);
        // Calling onCreate again on the same application starts the start-up sync once more
        // without a new process.
        app.onCreate();
        // Polls at most 200 times with 50 ms waits, about 10 s of looper time, until the stored
        // time changes; if it never does, the assertNotEquals below fails.
        for (int i = 0; i < 200 && ultimaSincronizacion(app) == ultima; i++) {
            Servidor.esperar(50);
        }
        assertNotEquals(ultima, ultimaSincronizacion(app));
        assertEquals(Arrays.asList(1, 2, 3, 5, 6, 7, 9), ids(sql));
        sql.close();
    }

    @Test
    public void laPestanaMuestraLosGruposYUnaFilaPorCategoria() throws IOException {
        MainActivity activity = abrirEventos();
        // ViewPager2's first child is its internal RecyclerView, whose adapter has one page per
        // group.
        RecyclerView paginas = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.view_pager)).getChildAt(0);
        assertEquals(2, paginas.getAdapter().getItemCount());
        // Each group's image is the remote-config "grupos" entry of its id.
        assertTrue(imagenDelServidor("grupo1.png").sameAs(imagen(hijo(paginas, R.id.grupoNombre, "Festival de Calaveras"), R.id.grupoImagen)));
        assertTrue(imagenDelServidor("grupo2.png").sameAs(imagen(hijo(paginas, R.id.grupoNombre, "Temporada Cultural"), R.id.grupoImagen)));

        // Deportes has no events; the inactive recital and the past food show are left out.
        ViewGroup categorias = activity.findViewById(R.id.categorias);
        // Category titles are gathered in row order, so the assertion also checks the alphabetical
        // order of the rows.
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < categorias.getChildCount(); i++) {
            nombres.add(texto(categorias.getChildAt(i), R.id.tv_categoria));
        }
        assertEquals(Arrays.asList("Exposiciones", "Infantiles", "Música", "Teatro"), nombres);
        // Child 2 is Música, from the order just asserted.
        RecyclerView musica = categorias.getChildAt(2).findViewById(R.id.eventos);
        // The texts are sorted because the order of events inside a row is not under test.
        assertEquals(Arrays.asList("Concierto de la Orquesta Sinfónica", "Concierto en el Jardín de San Marcos"),
                ordenados(textos(musica, R.id.titulo)));

        // Exposición de grabado: schedules 6 and 13 days from today.
        RecyclerView exposiciones = categorias.getChildAt(0).findViewById(R.id.eventos);
        View tarjeta = hijo(exposiciones, R.id.titulo, "Exposición de grabado mexicano");
        // The date is the first and the last schedule day, each formatted by dia and joined with "
        // - ".
        assertEquals(dia(6) + " - " + dia(13), texto(tarjeta, R.id.fecha));
        assertTrue(imagen(tarjeta, R.id.imagen) != null);

        tarjeta.findViewById(R.id.titulo).performClick();
        // Tapping the card's title starts the detail activity with event 4.
        assertEquals(4, detalleAbierto(activity).getId());
    }

    @Test
    public void sinLaClaveGruposLosGruposSeMuestranSinImagen() throws Exception {
        // Before the remote config is fetched, "grupos" has no value.
        Field instancia = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instancia.setAccessible(true);
        Constructor<FirebaseRemoteConfig> vacia = FirebaseRemoteConfig.class.getDeclaredConstructor(JSONObject.class);
        vacia.setAccessible(true);
        Object configuracion = instancia.get(null);
        instancia.set(null, vacia.newInstance(new JSONObject()));
        // The finally block puts back the earlier instance so later tests see the normal
        // configuration.
        try {
            MainActivity activity = abrirEventos();
            RecyclerView paginas = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.view_pager)).getChildAt(0);
            // Read directly instead of through imagen(), which would wait for a bitmap that never
            // comes.
            assertNull(((ImageView) hijo(paginas, R.id.grupoNombre, "Festival de Calaveras").findViewById(R.id.grupoImagen)).getDrawable());
        } finally {
            instancia.set(null, configuracion);
        }
    }

    @Test
    public void tocarUnGrupoListaLosEventosDeEseGrupo() {
        MainActivity activity = abrirEventos();
        RecyclerView paginas = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.view_pager)).getChildAt(0);
        // The group's card is found in the pager by its name text.
        hijo(paginas, R.id.grupoNombre, "Festival de Calaveras").performClick();
        Servidor.esperar(100);

        // Whatever fragment sits in the content container now is the one on screen.
        Fragment lista = mostrado(activity);
        assertTrue(lista instanceof EventListFragment);
        assertEquals("Festival de Calaveras", texto(lista.getView(), R.id.titulo));
        // Group 1's events; category 1 (Música) would list the symphony concert instead.
        assertEquals(Arrays.asList("Concierto en el Jardín de San Marcos", "Desfile de Calaveras",
                        "Lectura de leyendas", "Taller de papel picado"),
                ordenados(textos(lista.getView().findViewById(R.id.recyclerView), R.id.titulo)));

        // Back returns to the tab and its "Eventos" title.
        activity.onBackPressed();
        Servidor.esperar(100);
        assertTrue(mostrado(activity) instanceof CategoriesEventsFragment);
        assertEquals("Eventos", activity.getTitle().toString());

        // Leaving the list for another tab keeps that tab's title.
        paginas = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.view_pager)).getChildAt(0);
        // The group list is opened again and then left through the bottom navigation instead of
        // back.
        hijo(paginas, R.id.grupoNombre, "Festival de Calaveras").performClick();
        Servidor.esperar(100);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_calendario);
        Servidor.esperar(100);
        assertEquals("Calendario", activity.getTitle().toString());
    }

    @Test
    public void buscarListaLasCoincidenciasYAtrasVuelve() {
        MainActivity activity = abrirEventos();
        SearchView busqueda = activity.findViewById(R.id.searchView);
        // SearchView hands on no blank query: the tab stays.
        busqueda.setQuery("   ", true);
        Servidor.esperar(100);
        assertTrue(mostrado(activity) instanceof CategoriesEventsFragment);

        // Submitting a query opens EventListFragment with the query text as typed for its title.
        busqueda.setQuery("concierto", true);
        Servidor.esperar(100);
        Fragment lista = mostrado(activity);
        assertTrue(lista instanceof EventListFragment);
        assertEquals("concierto", texto(lista.getView(), R.id.titulo));
        RecyclerView resultados = lista.getView().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Concierto de la Orquesta Sinfónica", "Concierto en el Jardín de San Marcos"),
                ordenados(textos(resultados, R.id.titulo)));
        hijo(resultados, R.id.titulo, "Concierto de la Orquesta Sinfónica").performClick();
        // The detail intent carries event 1, the symphony concert.
        assertEquals(1, detalleAbierto(activity).getId());

        activity.onBackPressed();
        Servidor.esperar(100);
        assertTrue(mostrado(activity) instanceof CategoriesEventsFragment);
        assertEquals("Eventos", activity.getTitle().toString());

        // Only the inactive recital has "guitarra" in it.
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("guitarra", true);
        Servidor.esperar(100);
        lista = mostrado(activity);
        assertEquals("guitarra", texto(lista.getView(), R.id.titulo));
        // The inactive recital is left out of the search, leaving no rows.
        assertEquals(Collections.emptyList(), textos(lista.getView().findViewById(R.id.recyclerView), R.id.titulo));
    }

    // ------------------------------------------------------------------ the rules they rest on

    @Test
    public void quedanFueraLosHorariosTerminadosYLosEventosInactivos() {
        // Event 1 has one schedule that ended yesterday and one from tomorrow to the day after.
        EventDatabase db = guardar();
        long ahora = System.currentTimeMillis();

        // getSchedules drops ended schedules: of event 1's two, only the one ending in two days
        // remains.
        List<Horario> horarios = db.getSchedules(1);
        assertEquals(1, horarios.size());
        assertTrue(horarios.get(0).getFinUTC() > ahora);

        // Only event 1 counts: 2 is inactive, 3 has only a past schedule and 4 has none.
        List<Categoria> categorias = db.getCategoriesWithEvents();
        assertEquals(1, categorias.size());
        assertEquals(Collections.singletonList(1), idsDe(categorias.get(0).getEventos()));
        assertEquals(1, categorias.get(0).getEventos().get(0).getHoraios().size());
        assertEquals(Collections.singletonList(1), idsDe(db.getGroupsWithEvents().get(0).getEventos()));
        List<Evento> encontrados = db.searchEvents("Evento");
        assertEquals(Collections.singletonList(1), idsDe(encontrados));
        // Its next start is the future schedule's, in milliseconds.
        assertEquals(horarios.get(0).getInicioUTC(), encontrados.get(0).getInicioUTC());
    }

    @Test
    public void hasDataEsFalsoMientrasUnaDeLasCuatroTablasEsteVacia() {
        // The application's database starts empty here, so hasData is false before anything is
        // saved.
        EventDatabase db = ((VAApplication) RuntimeEnvironment.getApplication()).getDatabase();
        assertFalse(db.hasData());
        SQLiteDatabase sql = archivo(RuntimeEnvironment.getApplication());
        // Each round refills through guardar, expects true, then empties one of the four tables;
        // the groups table is not among them.
        for (String tabla : new String[]{"categorias", "eventos", "lugares", "horarios"}) {
            guardar();
            assertTrue(db.hasData());
            sql.delete(tabla, null, null);
            // The table name is the failure message, naming the table that did not make hasData
            // false.
            assertFalse(tabla, db.hasData());
        }
        sql.close();
    }

    @Test
    public void deleteExpiredEventsBorraSoloLosEventosSinHorarioVigente() {
        EventDatabase db = guardar();
        // 3 has only a past schedule, 4 none; 1 still has a future one, as has the inactive 2.
        assertEquals(2, db.deleteExpiredEvents());
        SQLiteDatabase sql = archivo(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(1, 2), ids(sql));
        sql.close();
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app on an empty database and waits for the first sync, with no tab change. */
    private static MainActivity abrirEventos() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the application's sync before the tab is read.
        Servidor.esperarSincronizacion((VAApplication) activity.getApplication());
        Servidor.esperar(100);
        return activity;
    }

    /** Saves, through the app's EventDatabase, one category, group and place and four events. */
    private static EventDatabase guardar() {
        // Times relative to now keep past and future schedules correct whenever the test runs.
        long ahora = System.currentTimeMillis();
        EventDatabase db = ((VAApplication) RuntimeEnvironment.getApplication()).getDatabase();
        // Groups come only from the server's JSON.
        db.saveGroups(Collections.singletonList(new Gson().fromJson("{\"id\": 1, \"nombre\": \"Grupo\"}", Grupo.class)));
        // The category, group, place and every event use id 1, so the links between them all
        // resolve.
        db.saveCategories(Collections.singletonList(new Categoria(1, "Categoría", null)));
        db.savePlaces(Collections.singletonList(new Lugar(1, "Lugar", 21.88, -102.29)));
        // Event 1 has a past and a future schedule, 2 is inactive with a future one, 3 has only a
        // past one, 4 has none.
        db.saveEvents(Arrays.asList(
                evento(1, true, new Horario(ahora - 2 * DIA, ahora - DIA), new Horario(ahora + DIA, ahora + 2 * DIA)),
                evento(2, false, new Horario(ahora + DIA, ahora + 2 * DIA)),
                evento(3, true, new Horario(ahora - 2 * DIA, ahora - DIA)),
                evento(4, true)));
        return db;
    }

    /**
     * Every event goes to category 1, group 1 and subzone 1, and the given schedules are copied
     * into a mutable list.
     */
    private static Evento evento(int id, boolean activo, Horario... horarios) {
        Evento evento = new Evento(id, "Evento " + id, "Descripción", null, null);
        evento.setIdCategoria(1);
        evento.setIdGrupo(1);
        evento.setIdSubzona(1);
        evento.setActivo(activo);
        evento.setHoraios(new ArrayList<>(Arrays.asList(horarios)));
        return evento;
    }

    private static SQLiteDatabase archivo(Context context) {
        // Opens a second connection to the same "vivaags" file the app writes, read-write so tests
        // can delete rows behind the app; callers close it.
        return SQLiteDatabase.openDatabase(context.getDatabasePath("vivaags").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static int contar(SQLiteDatabase sql, String tabla) {
        try (Cursor c = sql.rawQuery("SELECT COUNT(*) FROM " + tabla, null)) {
            // COUNT(*) always returns one row; the 0 branch covers a cursor without one.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static List<Integer> ids(SQLiteDatabase sql) {
        List<Integer> ids = new ArrayList<>();
        // Sorted by id so the result compares with fixed lists in id order.
        try (Cursor c = sql.rawQuery("SELECT identificador FROM eventos ORDER BY identificador", null)) {
            while (c.moveToNext()) {
                ids.add(c.getInt(0));
            }
        }
        return ids;
    }

    private static List<Integer> idsDe(List<Evento> eventos) {
        List<Integer> ids = new ArrayList<>();
        for (Evento evento : eventos) {
            ids.add(evento.getId());
        }
        return ids;
    }

    private static long ultimaSincronizacion(Context context) {
        // 0 when no sync has been stored yet.
        return context.getSharedPreferences("sincronizacion", Context.MODE_PRIVATE).getLong("ultima_sincronizacion", 0);
    }

    private static Fragment mostrado(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static Evento detalleAbierto(MainActivity activity) {
        // Throws NullPointerException if nothing was started; otherwise checks the target class,
        // then reads the event sent as the "evento" extra.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalleEventoActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("evento");
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** Lays the list out large enough for every item, then reads each item's text. */
    private static List<String> textos(RecyclerView lista, int id) {
        // An exact 10000 by 10000 pixel layout lets RecyclerView bind every item that fits rather
        // than only those on the normal screen, so getChildCount counts them.
        lista.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 10000, 10000);
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            textos.add(texto(lista.getChildAt(i), id));
        }
        return textos;
    }

    private static List<String> ordenados(List<String> textos) {
        // Sorts in place and returns the same list.
        Collections.sort(textos);
        return textos;
    }

    private static View hijo(RecyclerView lista, int id, String texto) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (texto(lista.getChildAt(i), id).equals(texto)) {
                return lista.getChildAt(i);
            }
        }
        // Throws instead of returning null, so a missing row fails with its text in the message.
        throw new AssertionError("No se muestra " + texto);
    }

    /**
     * The bitmap that Picasso put in the image view, waiting for it to arrive. Picasso hands its
     * results on in batches after a delay on the looper clock, which Servidor.esperar moves on.
     */
    private static Bitmap imagen(View vista, int id) {
        ImageView imagen = vista.findViewById(id);
        Servidor.esperarHasta(() -> imagen.getDrawable() instanceof BitmapDrawable);
        Drawable drawable = imagen.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static Bitmap imagenDelServidor(String nombre) throws IOException {
        // The path is relative, so it resolves against the directory the tests run from.
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/server/datos/imagenes", nombre));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static String dia(int dias) {
        // Start of that day in the default zone, formatted with the es-MX "MMM d" pattern:
        // abbreviated month name then the day without padding.
        Date fecha = Date.from(LocalDate.now().plusDays(dias).atStartOfDay(ZoneId.systemDefault()).toInstant());
        return new SimpleDateFormat("MMM d", new Locale("es", "MX")).format(fecha);
    }
}
