/*
 * Drives the attractions screens of MainActivity through Robolectric as a user does, against a
 * server started once for the class, and checks what each level shows. Each test gets a fresh
 * activity. The helpers at the end open the tab, touch categories, submit searches and open
 * details. Each helper waits on the main looper until a list has rows or a condition holds, and
 * fails once the wait runs out. Rows are found by their text among the laid-out children, so every
 * row checked must fit on the 360x720 dp screen.
 */
package mx.gob.taltetra.turismo.turismoags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import mx.gob.taltetra.turismo.turismoags.adapter.AtractivoAdapter;
import mx.gob.taltetra.turismo.turismoags.adapter.CategoriaAdapter;
import mx.gob.taltetra.turismo.turismoags.fragments.AtractivosFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.CategoriasFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.SearchFragment;

/** Attractions: categories, subcategories, search and the attraction detail, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AtractivosTest {

    /**
     * Rebuilt for each test by iniciar; the fragment that fragments holds in R.id.content is the
     * screen on show.
     */
    private MainActivity activity;
    private FragmentManager fragments;

    @BeforeClass
    public static void servidor() {
        // Runs once for the class, before any activity is built.
        Servidor.iniciar();
    }

    @Before
    public void iniciar() {
        // setup takes the activity through create, start, resume and visible, so its views can be
        // found and touched.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragments = activity.getSupportFragmentManager();
    }

    // ---------------------------------------------------------------- categories

    @Test
    public void categoriasMuestraProgresoYCuadriculaDeColoresYLaSegundaVisitaNoLasPide() {
        BottomNavigationView navegacion = activity.findViewById(R.id.navigation);
        navegacion.setSelectedItemId(R.id.navigation_atractivos);
        // Commits the tab's fragment at once, so the progress view can be checked before the
        // categories arrive.
        fragments.executePendingTransactions();
        View raiz = mostrado().getView();
        assertEquals(View.VISIBLE, raiz.findViewById(R.id.progreso).getVisibility());

        RecyclerView lista = esperarLista(raiz, R.id.lista_categorias);
        assertEquals(View.GONE, raiz.findViewById(R.id.progreso).getVisibility());
        // 3 columns and 3 categories, as the server answers them.
        assertEquals(3, ((GridLayoutManager) lista.getLayoutManager()).getSpanCount());
        assertEquals(3, lista.getAdapter().getItemCount());
        View museos = hijo(lista, "Museos");
        ColorDrawable fondo = (ColorDrawable) museos.findViewById(R.id.layout_contenedor_imagen).getBackground();
        // ColorDrawable.getColor returns ARGB with alpha in the top byte, so 0xFF8E44AD is the
        // opaque colour sent for Museos.
        assertEquals(0xFF8E44AD, fondo.getColor());
        BitmapDrawable icono = (BitmapDrawable) ((android.widget.ImageView) museos.findViewById(R.id.icono)).getDrawable();
        assertNotNull(icono.getBitmap());
        // The categories are also kept in MainActivity, which the second visit below relies on.
        assertEquals(3, activity.getCategorias().size());

        // A later visit shows the list kept in MainActivity at once, with no request to wait for.
        navegacion.setSelectedItemId(R.id.navigation_eventos);
        fragments.executePendingTransactions();
        navegacion.setSelectedItemId(R.id.navigation_atractivos);
        fragments.executePendingTransactions();
        raiz = mostrado().getView();
        assertEquals(3, ((RecyclerView) raiz.findViewById(R.id.lista_categorias)).getAdapter().getItemCount());
        // Progress already GONE right after the transaction shows that no request was awaited.
        assertEquals(View.GONE, raiz.findViewById(R.id.progreso).getVisibility());
    }

    @Test
    public void categoriaSinSubcategoriasMuestraSusAtractivosYAtrasRegresa() {
        // Templos has no subcategories, so its level shows attractions and leaves the category
        // grid without an adapter.
        View raiz = abrirCategoria(abrirAtractivos(), "Templos");
        assertEquals("Templos", activity.getTitle().toString());
        assertEquals("Templos", ((TextView) raiz.findViewById(R.id.titulo)).getText().toString());
        RecyclerView atractivos = esperarLista(raiz, R.id.lista_atractivos);
        assertTrue(atractivos.getAdapter() instanceof AtractivoAdapter);
        assertEquals(3, atractivos.getAdapter().getItemCount());
        assertNull(((RecyclerView) raiz.findViewById(R.id.lista_categorias)).getAdapter());

        // Back pops the level and brings back the grid and the tab's title.
        activity.onBackPressed();
        fragments.executePendingTransactions();
        assertTrue(mostrado() instanceof CategoriasFragment);
        assertTrue(mostrado().isVisible());
        assertEquals("Atractivos", activity.getTitle().toString());
    }

    @Test
    public void categoriaConSubcategoriasLasMuestraConCabeceraYBajaUnNivel() {
        // Museos has subcategories, so this level fills the category grid and leaves the
        // attraction list without an adapter.
        View raiz = abrirCategoria(abrirAtractivos(), "Museos");
        RecyclerView subcategorias = esperarLista(raiz, R.id.lista_categorias);
        assertTrue(subcategorias.getAdapter() instanceof CategoriaAdapter);
        assertEquals(2, subcategorias.getAdapter().getItemCount());
        GridLayoutManager cuadricula = (GridLayoutManager) subcategorias.getLayoutManager();
        assertEquals(2, cuadricula.getSpanCount());
        // The lookup gives position 0 the whole row of 2 columns and position 1 a single column.
        assertEquals(2, cuadricula.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, cuadricula.getSpanSizeLookup().getSpanSize(1));
        assertNull(((RecyclerView) raiz.findViewById(R.id.lista_atractivos)).getAdapter());

        // Going down a level titles the screen with the subcategory; back then returns to the
        // Museos level, which is still an AtractivosFragment.
        View historia = abrirCategoria(subcategorias, "Museos de historia");
        assertEquals("Museos de historia", activity.getTitle().toString());
        assertEquals(2, esperarLista(historia, R.id.lista_atractivos).getAdapter().getItemCount());
        activity.onBackPressed();
        fragments.executePendingTransactions();
        assertTrue(mostrado() instanceof AtractivosFragment);
        assertEquals("Museos", ((TextView) mostrado().getView().findViewById(R.id.titulo)).getText().toString());
    }

    // ---------------------------------------------------------------- search

    @Test
    public void busquedaMuestraLosResultadosEnCuadricula() {
        // Submitting opens the SearchFragment, which shows the query as its title and the progress
        // until the results arrive.
        View raiz = buscar("museo");
        assertEquals("museo", ((TextView) raiz.findViewById(R.id.titulo)).getText().toString());
        assertEquals(View.VISIBLE, raiz.findViewById(R.id.progreso).getVisibility());
        RecyclerView resultados = esperarLista(raiz, R.id.resultados);
        // Results are laid out in 2 columns; the server has 4 matches for "museo".
        assertEquals(2, ((GridLayoutManager) resultados.getLayoutManager()).getSpanCount());
        assertEquals(4, resultados.getAdapter().getItemCount());
        assertEquals(View.GONE, raiz.findViewById(R.id.progreso).getVisibility());
        assertEquals(View.GONE, raiz.findViewById(R.id.sin_resultados).getVisibility());
    }

    @Test
    public void busquedaSinResultadosAvisaYEnBlancoNoBusca() {
        View raiz = buscar("zzz");
        // Waits for the no-results notice rather than a list, since no adapter is set for an empty
        // answer.
        esperarHasta(() -> raiz.findViewById(R.id.sin_resultados).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, raiz.findViewById(R.id.progreso).getVisibility());
        assertNull(((RecyclerView) raiz.findViewById(R.id.resultados)).getAdapter());

        activity.onBackPressed();
        fragments.executePendingTransactions();
        SearchView busqueda = mostrado().getView().findViewById(R.id.searchView);
        // SearchView hands on no blank query itself; the fragment's own listener turns it away too.
        SearchView.OnQueryTextListener oyente = ReflectionHelpers.getField(busqueda, "mOnQueryChangeListener");
        // true means the listener consumed the submit; the toast and the unchanged fragment show
        // that no search was started.
        assertTrue(oyente.onQueryTextSubmit("   "));
        fragments.executePendingTransactions();
        assertEquals("Texto no válido", ShadowToast.getTextOfLatestToast());
        assertTrue(mostrado() instanceof CategoriasFragment);

        // The empty answer arriving once the results were left shows nothing.
        buscar("zzz");
        activity.onBackPressed();
        // 300 ms on the looper lets the late answer arrive, and the categories must still be on
        // show afterwards.
        Servidor.esperar(300);
        assertTrue(mostrado() instanceof CategoriasFragment);
    }

    @Test
    public void busquedaFallidaOcultaElProgreso() {
        abrirAtractivos();
        // The default selector is kept and put back in finally, so later tests in the same JVM
        // connect as usual.
        ProxySelector anterior = ProxySelector.getDefault();
        // Requests go through a proxy that refuses the connection, so the search request fails.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress direccion, IOException e) {
            }
        });
        try {
            View raiz = buscar("museo");
            esperarHasta(() -> raiz.findViewById(R.id.progreso).getVisibility() == View.GONE);
            // A failed request hides the progress but sets no adapter and leaves the no-results
            // notice hidden.
            assertNull(((RecyclerView) raiz.findViewById(R.id.resultados)).getAdapter());
            assertEquals(View.GONE, raiz.findViewById(R.id.sin_resultados).getVisibility());
        } finally {
            ProxySelector.setDefault(anterior);
        }
    }

    // ---------------------------------------------------------------- detail

    @Test
    public void detalleMuestraSusPartesYCadaToqueAbreLoSuyo() {
        // Reaches the detail through Museos and then Museos de arte, as a user taps down the
        // levels.
        View arte = abrirCategoria(esperarLista(abrirCategoria(abrirAtractivos(), "Museos"), R.id.lista_categorias), "Museos de arte");
        AtractivoDetalleActivity detalle = abrirDetalle(esperarLista(arte, R.id.lista_atractivos), "Museo José Guadalupe Posada");
        assertEquals("Museo José Guadalupe Posada", texto(detalle, R.id.titulo));
        assertEquals("Museos de arte", texto(detalle, R.id.categoria));
        assertEquals("Obra del grabador José Guadalupe Posada, creador de la Catrina.", texto(detalle, R.id.tv_descripcion));
        assertEquals("Jardín del Encino s/n, Barrio del Encino", texto(detalle, R.id.tv_direccion));

        RecyclerView galeria = detalle.findViewById(R.id.galeria);
        assertEquals(3, galeria.getAdapter().getItemCount());
        galeria.getChildAt(0).performClick();
        Intent imagen = shadowOf(detalle).getNextStartedActivity();
        assertEquals(ImagenActivity.class.getName(), imagen.getComponent().getClassName());
        // The link is the first gallery picture's; endsWith leaves out the server's host and port.
        assertTrue(imagen.getStringExtra("liga_imagen").endsWith("api/atractivos/galeria/1001/1366?api-version=1.1"));
        // Rows made before any of them is bound, as the list's prefetch does: each opens its own image.
        RecyclerView.ViewHolder primera = galeria.getAdapter().createViewHolder(galeria, 0);
        galeria.getAdapter().createViewHolder(galeria, 0);
        // A second holder is made after the first and left unbound; the first, once bound to
        // position 0, must still open that position's image.
        galeria.getAdapter().bindViewHolder(primera, 0);
        primera.itemView.performClick();
        assertTrue(shadowOf(detalle).getNextStartedActivity().getStringExtra("liga_imagen").endsWith("api/atractivos/galeria/1001/1366?api-version=1.1"));

        RecyclerView enlaces = detalle.findViewById(R.id.lista_redes_sociales);
        assertEquals(3, enlaces.getAdapter().getItemCount());
        // Each link shows the icon of its type at the start of its text.
        assertEquals(R.drawable.ico_web, shadowOf(((TextView) enlaces.getChildAt(0)).getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.ico_facebook, shadowOf(((TextView) enlaces.getChildAt(1)).getCompoundDrawables()[0]).getCreatedFromResId());
        // Links open with ACTION_VIEW on their own URL.
        enlaces.getChildAt(1).performClick();
        Intent enlace = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertEquals("https://www.facebook.com/museoposada.ejemplo", enlace.getDataString());

        RecyclerView archivos = detalle.findViewById(R.id.lista_archivos);
        assertEquals(1, archivos.getAdapter().getItemCount());
        archivos.getChildAt(0).performClick();
        Intent archivo = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, archivo.getAction());
        assertTrue(archivo.getDataString().endsWith("/archivos/folleto-museo-posada.pdf"));
        // With no app that opens them, tapping a link or a file opens nothing and the detail stays.
        shadowOf(detalle.getApplication()).checkActivities(true);
        enlaces.getChildAt(1).performClick();
        archivos.getChildAt(0).performClick();
        assertFalse(detalle.isFinishing());
        // Switched back off before the next tap, whose started intent is read from the shadow.
        shadowOf(detalle.getApplication()).checkActivities(false);

        RecyclerView relacionados = detalle.findViewById(R.id.lista_atractivos);
        assertEquals(2, relacionados.getAdapter().getItemCount());
        hijo(relacionados, "Catedral Basílica de la Asunción").performClick();
        Intent otro = shadowOf(detalle).getNextStartedActivity();
        assertEquals(AtractivoDetalleActivity.class.getName(), otro.getComponent().getClassName());
        // id_atractivo and categoria are the extras the detail is started with; 201 is that
        // attraction's id in the server's answer.
        assertEquals(201, otro.getIntExtra("id_atractivo", 0));
        assertEquals("Templos", otro.getStringExtra("categoria"));
    }

    @Test
    public void detalleSinGaleriaEnlacesNiArchivosLosOculta() {
        View historia = abrirCategoria(esperarLista(abrirCategoria(abrirAtractivos(), "Museos"), R.id.lista_categorias), "Museos de historia");
        AtractivoDetalleActivity detalle = abrirDetalle(esperarLista(historia, R.id.lista_atractivos), "Museo Regional de Historia");
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.tv_descripcion).getVisibility());
        for (int id : new int[]{R.id.galeria, R.id.tv_redes_sociales_titulo, R.id.lista_redes_sociales,
                R.id.tv_archivos_titulo, R.id.lista_archivos, R.id.tv_atractivos_titulo, R.id.lista_atractivos,
                R.id.tv_direccion_etiqueta, R.id.tv_direccion}) {
            // The resource entry name in the message tells which part was left visible.
            assertEquals(detalle.getResources().getResourceEntryName(id), View.GONE, detalle.findViewById(id).getVisibility());
        }
    }

    // ---------------------------------------------------------------- steps a user takes

    private Fragment mostrado() {
        // The fragment now in the content container; the tests read the screen through it.
        return fragments.findFragmentById(R.id.content);
    }

    /** Opens the Atractivos tab and returns its category grid once it is shown. */
    private RecyclerView abrirAtractivos() {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_atractivos);
        fragments.executePendingTransactions();
        return esperarLista(mostrado().getView(), R.id.lista_categorias);
    }

    /** Touches the named category at its card's centre, as a finger does, and returns the view of the level it opens. */
    private View abrirCategoria(RecyclerView lista, String nombre) {
        // getLocationInWindow gives the row's top-left corner in window pixels, the coordinates
        // dispatchTouchEvent takes, e.g. a 200x240 px card at (20, 300) is touched at (120, 420).
        View fila = hijo(lista, nombre);
        int[] posicion = new int[2];
        fila.getLocationInWindow(posicion);
        float x = posicion[0] + fila.getWidth() / 2f;
        float y = posicion[1] + fila.getHeight() / 2f;
        long ahora = SystemClock.uptimeMillis();
        // DOWN, then UP 50 ms later at the same spot, makes a tap rather than a long press or a
        // drag.
        activity.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the main looper run what the tap posted before the new level's transaction is
        // committed.
        Servidor.esperar(0);
        fragments.executePendingTransactions();
        assertEquals(nombre, activity.getTitle().toString());
        return mostrado().getView();
    }

    private View buscar(String texto) {
        abrirAtractivos();
        ((SearchView) mostrado().getView().findViewById(R.id.searchView)).setQuery(texto, true);
        fragments.executePendingTransactions();
        assertTrue(mostrado() instanceof SearchFragment);
        return mostrado().getView();
    }

    /** Taps the named attraction and starts the detail it asks for, waiting until its detail arrives. */
    private AtractivoDetalleActivity abrirDetalle(RecyclerView lista, String nombre) {
        hijo(lista, nombre).performClick();
        // The click only asks to start the detail; Robolectric records the intent, and the detail
        // is built from it here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtractivoDetalleActivity.class.getName(), intent.getComponent().getClassName());
        AtractivoDetalleActivity detalle = Robolectric.buildActivity(AtractivoDetalleActivity.class, intent).setup().get();
        assertEquals(nombre, texto(detalle, R.id.titulo));
        esperarHasta(() -> detalle.findViewById(R.id.tv_descripcion).getVisibility() == View.VISIBLE);
        return detalle;
    }

    private static String texto(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the list whose name (TextViewDescription or titulo) is the given one. */
    private static View hijo(RecyclerView lista, String nombre) {
        // Only the rows laid out now are searched, so a row scrolled off screen is reported
        // missing.
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            // Event rows carry TextViewDescription and the others titulo; a row with neither makes
            // t null, and reading its text throws.
            TextView t = fila.findViewById(R.id.TextViewDescription);
            if (t == null) {
                t = fila.findViewById(R.id.titulo);
            }
            if (nombre.equals(t.getText().toString())) {
                return fila;
            }
        }
        throw new AssertionError("Sin fila " + nombre);
    }

    private static RecyclerView esperarLista(View raiz, int id) {
        RecyclerView lista = raiz.findViewById(id);
        // Needs both an adapter and at least one laid-out row, so a list given an empty adapter
        // makes the wait time out.
        esperarHasta(() -> lista.getAdapter() != null && lista.getChildCount() > 0);
        return lista;
    }

    /** Runs the main looper while the server answers, 10 s at most. */
    private static void esperarHasta(BooleanSupplier condicion) {
        // Servidor.esperarHasta returns false when the condition never held; the test then fails
        // with a message instead of going on to read a half-loaded screen.
        if (!Servidor.esperarHasta(condicion)) {
            fail("No llegó la respuesta");
        }
    }
}
