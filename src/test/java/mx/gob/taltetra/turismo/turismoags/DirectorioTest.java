/*
 * Robolectric tests that drive the app's directory tab end to end against the test server: the
 * expandable category list, the establishment list and its search, the detail screen with its
 * links and call permission, and the error and offline paths. Helpers find rows by their shown
 * text, tap them with performItemClick, then wait with Servidor.esperar so responses and fragment
 * transactions land before anything is asserted. Calls must follow the screen flow:
 * abrirDirectorio, then categorias, then tocar on a group before its child, then establecimientos.
 * ServicioConFallas keeps its switch in a static field that no teardown clears, so each test using
 * that class sets it before building the activity.
 */
package mx.gob.taltetra.turismo.turismoags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import mx.gob.taltetra.turismo.turismoags.fragments.DirectoryDetailFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.EstablishmentListFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.NoConnectionFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DirectorioTest {

    /** The app as it is, except that its directory requests can go to a path the stand-in server rejects. */
    public static class ServicioConFallas extends MainActivity {
        /**
         * Static so the getServiceUrl override reads what the test set before buildActivity; the
         * value carries over to later tests in the same run until a test sets it again.
         */
        static boolean rechazar;

        @Override
        public String getServiceUrl() {
            // When set, a path segment is appended to the base address so the server answers with
            // an error and the app's error dialog appears; when clear, this behaves exactly like
            // MainActivity.
            return rechazar ? super.getServiceUrl() + "/rechazada" : super.getServiceUrl();
        }
    }

    /**
     * Runs once before any test in the class, so every test shares one running server.
     */
    @BeforeClass
    public static void servidor() {
        Servidor.iniciar();
    }

    /**
     * Wraps Servidor.esperarHasta so the tests can wait on short lambdas.
     */
    private static void hasta(BooleanSupplier condicion) {
        Servidor.esperarHasta(condicion);
    }

    private static MainActivity abrirDirectorio(Class<? extends MainActivity> clase) {
        // setup() takes the activity through create, start and resume, so the bottom navigation
        // exists before the tab is selected on the next line.
        MainActivity main = Robolectric.buildActivity(clase).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_directorio);
        // Gives the tab switch and the first category request time to move on before callers look
        // for the list.
        Servidor.esperar(100);
        return main;
    }

    private static ExpandableListView categorias(MainActivity main) {
        ExpandableListView lista = main.findViewById(R.id.list);
        // The adapter is set only once the categories have arrived, so waiting for it means the
        // response was handled; the extra 100 ms lets the rows lay out so getChildCount counts
        // them.
        hasta(() -> lista.getExpandableListAdapter() != null);
        Servidor.esperar(100);
        return lista;
    }

    /** The rows the list shows, group and child names alike. */
    private static List<String> filas(ExpandableListView lista) {
        List<String> filas = new ArrayList<>();
        // Reads only the row views attached right now, not every adapter item, so what it returns
        // depends on the screen size set in @Config.
        for (int i = 0; i < lista.getChildCount(); i++) {
            // Group rows carry tv_categoria and child rows tv_subcategoria; a row with neither
            // makes the getText call below throw NullPointerException.
            TextView texto = lista.getChildAt(i).findViewById(R.id.tv_categoria);
            if (texto == null) {
                texto = lista.getChildAt(i).findViewById(R.id.tv_subcategoria);
            }
            filas.add(texto.getText().toString());
        }
        return filas;
    }

    /** Taps the row showing the text, the last one when groups and children repeat it. */
    private static void tocar(ExpandableListView lista, String texto) {
        // lastIndexOf picks the child row when a group without children shows itself as its only
        // child, e.g. the rows "Agencias de viajes", "Agencias de viajes" give the second. An
        // absent text gives -1 and getChildAt(-1) returns null.
        int i = filas(lista).lastIndexOf(texto);
        // i counts visible rows, so adding the first visible position turns it into the flat
        // position performItemClick expects; unscrolled, the offset is 0 and the position equals
        // i.
        int posicion = lista.getFirstVisiblePosition() + i;
        lista.performItemClick(lista.getChildAt(i), posicion, lista.getItemIdAtPosition(posicion));
        // Waits for the expand, collapse or fragment transaction the click starts.
        Servidor.esperar(200);
    }

    /** The establishments list once it is loaded. */
    private static ListView establecimientos(MainActivity main) {
        // android.R.id.list is the establishments ListView, a different view from the
        // ExpandableListView at R.id.list.
        ListView filas = main.findViewById(android.R.id.list);
        hasta(() -> filas.getAdapter() != null);
        Servidor.esperar(100);
        return filas;
    }

    /**
     * Opens a group, then one of its children, and returns once the establishment list has loaded;
     * both names must match the shown rows exactly.
     */
    private static ListView establecimientos(MainActivity main, String grupo, String hijo) {
        ExpandableListView lista = categorias(main);
        tocar(lista, grupo);
        tocar(lista, hijo);
        return establecimientos(main);
    }

    private static List<String> nombres(ListView lista) {
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            // Each establishment row shows its name in the platform's text1 view.
            nombres.add(((TextView) lista.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return nombres;
    }

    private static void abrirEstablecimiento(ListView lista, String nombre) {
        // Unlike tocar, the position is not offset by getFirstVisiblePosition, so this assumes the
        // list has not been scrolled; an absent name gives -1.
        int i = nombres(lista).indexOf(nombre);
        lista.performItemClick(lista.getChildAt(i), i, lista.getItemIdAtPosition(i));
        Servidor.esperar(200);
    }

    private static Fragment mostrado(MainActivity main, Class<? extends Fragment> clase) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Hidden fragments still appear in getFragments(), so isHidden separates the one on
            // screen from those kept underneath; the first match wins and null means none is
            // shown.
            if (clase.isInstance(f) && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The last activity the app started; the ones before it are dropped. */
    private static Intent ultimaIniciada(MainActivity main) {
        // Returns null when no activity was started, which the confirmation step relies on;
        // clearing afterwards keeps later calls from seeing older intents.
        Intent ultima = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        return ultima;
    }

    private static boolean visible(MainActivity main, int id) {
        // Checks only the view's own visibility flag, not whether its parents are shown.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String texto(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void lasCategoriasSeAgrupanYUnaSubcategoriaAbreSusEstablecimientos() {
        // Covers the group order, expanding a group, the child's colour square, opening a
        // subcategory's list, back, and leaving before the establishments arrive.
        MainActivity main = abrirDirectorio(MainActivity.class);
        ExpandableListView lista = categorias(main);
        assertEquals(Arrays.asList("Hospedaje", "Alimentos y bebidas", "Agencias de viajes", "Guías de turistas"), filas(lista));

        tocar(lista, "Alimentos y bebidas");
        assertEquals(Arrays.asList("Hospedaje", "Alimentos y bebidas", "Restaurantes", "Cafeterías",
                "Agencias de viajes", "Guías de turistas"), filas(lista));
        // The square beside a child row is tinted with its category colour in SRC_ATOP mode; the
        // row is found by the index of its text among visible rows.
        ImageView cuadro = lista.getChildAt(filas(lista).indexOf("Restaurantes")).findViewById(R.id.cuadro);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#82BC00"), PorterDuff.Mode.SRC_ATOP), cuadro.getColorFilter());

        tocar(lista, "Restaurantes");
        ListView filas = establecimientos(main);
        // The activity title and the list's own header both take the subcategory name.
        assertEquals("Restaurantes", main.getTitle().toString());
        assertEquals("Restaurantes", texto(main, R.id.titulo));
        assertEquals(Arrays.asList("Fonda San Marcos", "Restaurante El Mirador", "Restaurante Las Antorchas"), nombres(filas));

        // Back pops the establishment list and brings back the tab's title.
        main.onBackPressed();
        Servidor.esperar(200);
        assertEquals("Directorio", main.getTitle().toString());
        assertNull(mostrado(main, EstablishmentListFragment.class));

        // Leaving the list before its establishments arrive: they show nowhere, and the directory stays.
        int i = filas(lista).lastIndexOf("Restaurantes");
        // The same click tocar makes, but without its wait, so back comes while the request is
        // still pending.
        lista.performItemClick(lista.getChildAt(i), lista.getFirstVisiblePosition() + i, lista.getItemIdAtPosition(lista.getFirstVisiblePosition() + i));
        // Commits the list fragment at once, so onBackPressed has it to pop.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        // The longer wait lets the late response arrive; the assertions show it neither reopens
        // the list nor changes the title.
        Servidor.esperar(500);
        assertEquals("Directorio", main.getTitle().toString());
        assertNull(mostrado(main, EstablishmentListFragment.class));
    }

    @Test
    public void unPadreSinHijosEsSuUnicoHijoYAtrasVuelveAlDirectorio() {
        MainActivity main = abrirDirectorio(MainActivity.class);
        ExpandableListView lista = categorias(main);
        tocar(lista, "Agencias de viajes");
        // A group without subcategories expands into one child row of the same name, hence the
        // repeated text.
        assertEquals(Arrays.asList("Hospedaje", "Alimentos y bebidas", "Agencias de viajes", "Agencias de viajes",
                "Guías de turistas"), filas(lista));
        // tocar's lastIndexOf picks that child row, which opens the group's own establishments.
        tocar(lista, "Agencias de viajes");
        ListView filas = establecimientos(main);
        assertEquals(Arrays.asList("Turismo del Centro", "Viajes Aguascalientes"), nombres(filas));

        // Back from a list opened this way also lands on the directory.
        main.onBackPressed();
        Servidor.esperar(200);
        assertEquals("Directorio", main.getTitle().toString());
        assertNull(mostrado(main, EstablishmentListFragment.class));
    }

    @Test
    public void losEstablecimientosSeGuardanYSeListanPorNombreYBuscarLosFiltra() {
        MainActivity main = abrirDirectorio(MainActivity.class);
        ListView lista = establecimientos(main, "Hospedaje", "Hoteles");
        // The server sends them by id; the list comes back from the directory database by name
        assertEquals(Arrays.asList("Hotel Alameda", "Hotel Jardín de San Marcos", "Hotel Plaza Centro"), nombres(lista));

        // Item 0 of the toolbar menu is the search action added while the establishment list is
        // shown.
        MenuItem buscar = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().getItem(0);
        assertEquals("Buscar", buscar.getTitle().toString());
        buscar.expandActionView();
        SearchView campo = (SearchView) buscar.getActionView();
        // With submit false the list filters as the text changes; the lowercase "jard" matching
        // "Jardín" shows the filter ignores case.
        campo.setQuery("jard", false);
        // The filter runs asynchronously, so each query gets time before the rows are read.
        Servidor.esperar(300);
        assertEquals(Arrays.asList("Hotel Jardín de San Marcos"), nombres(lista));
        campo.setQuery("ZZ", false);
        Servidor.esperar(300);
        // A query matching nothing empties the adapter, and the empty query brings back all three
        // establishments.
        assertEquals(0, lista.getAdapter().getCount());
        campo.setQuery("", false);
        Servidor.esperar(300);
        assertEquals(3, lista.getAdapter().getCount());
    }

    @Test
    public void elDetalleMuestraLosDatosYSusEnlacesAbrenLaAplicacion() {
        MainActivity main = abrirDirectorio(MainActivity.class);
        abrirEstablecimiento(establecimientos(main, "Hospedaje", "Hoteles"), "Hotel Plaza Centro");
        // Opening an establishment shows the detail fragment but keeps the subcategory as the
        // title.
        assertNotNull(mostrado(main, DirectoryDetailFragment.class));
        assertEquals("Hoteles", main.getTitle().toString());
        assertEquals("Hotel Plaza Centro", texto(main, R.id.nombre));
        assertEquals("Av. Madero 220, Aguascalientes", texto(main, R.id.tv_direccion));
        assertEquals("4499151234", texto(main, R.id.telefono));
        assertEquals("reservas@hotelplaza.example", texto(main, R.id.correo));
        assertEquals("24 horas", texto(main, R.id.horario));
        assertEquals("https://www.facebook.com/hotelplaza.ejemplo", texto(main, R.id.facebook));
        assertEquals("https://example.org/hotel-plaza", texto(main, R.id.paginaWeb));
        assertEquals("Estacionamiento propio", texto(main, R.id.observaciones));
        assertEquals("Distintivo H", texto(main, R.id.certificacion));
        assertEquals("Rampas y elevador", texto(main, R.id.instalacionesDiscapacitados));
        // One filled social field keeps the social label visible while the empty twitter row is
        // hidden.
        assertFalse(visible(main, R.id.twitter));
        assertTrue(visible(main, R.id.redesSocialesEtiqueta));

        main.findViewById(R.id.correo).performClick();
        Intent correo = ultimaIniciada(main);
        // The mail link opens a chooser wrapping an ACTION_SENDTO intent whose data is the mailto:
        // form of the address.
        assertEquals(Intent.ACTION_CHOOSER, correo.getAction());
        Intent enviar = correo.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, enviar.getAction());
        assertEquals("mailto:reservas@hotelplaza.example", enviar.getDataString());

        main.findViewById(R.id.paginaWeb).performClick();
        Intent web = ultimaIniciada(main);
        // The web link opens with ACTION_VIEW on the shown address.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/hotel-plaza", web.getDataString());

        main.findViewById(R.id.facebook).performClick();
        // For the Facebook link only the data address is checked.
        assertEquals("https://www.facebook.com/hotelplaza.ejemplo", ultimaIniciada(main).getDataString());

        // Back from the detail returns to the list, which still has the subcategory title.
        main.onBackPressed();
        Servidor.esperar(200);
        assertNotNull(mostrado(main, EstablishmentListFragment.class));
        assertEquals("Hoteles", main.getTitle().toString());
    }

    @Test
    public void elDetalleOcultaLoVacioYLasEtiquetasDeGruposVacios() {
        MainActivity main = abrirDirectorio(MainActivity.class);
        ListView lista = establecimientos(main, "Hospedaje", "Hoteles");
        // Everything but the name is empty, "ND" or null
        abrirEstablecimiento(lista, "Hotel Alameda");
        assertEquals("Hotel Alameda", texto(main, R.id.nombre));
        // Labels and values are checked one by one; the resource entry name in each failure
        // message tells which view was still shown.
        for (int id : new int[]{R.id.tv_direccion, R.id.contactoEtiqueta, R.id.telefono, R.id.correo, R.id.horario,
                R.id.redesSocialesEtiqueta, R.id.facebook, R.id.twitter, R.id.paginaWeb, R.id.observacionesEtiqueta,
                R.id.observaciones, R.id.certificacionEtiqueta, R.id.certificacion,
                R.id.instalacionesDiscapacitadosEtiqueta, R.id.instalacionesDiscapacitados}) {
            assertFalse(main.getResources().getResourceEntryName(id), visible(main, id));
        }

        // A phone alone keeps the contact label; "ND" and "0" stay hidden
        main.onBackPressed();
        Servidor.esperar(200);
        // This establishment has a phone number while its other fields hold "ND" or "0".
        abrirEstablecimiento(lista, "Hotel Jardín de San Marcos");
        assertTrue(visible(main, R.id.contactoEtiqueta));
        assertEquals("4499167788", texto(main, R.id.telefono));
        assertFalse(visible(main, R.id.correo));
        assertFalse(visible(main, R.id.horario));
        assertFalse(visible(main, R.id.instalacionesDiscapacitados));
        assertFalse(visible(main, R.id.certificacion));
    }

    /** Answers the system's dialog for the permission the app asked last, as the user would. */
    private static void responderPermiso(MainActivity main, int respuesta) {
        // The permission request shows up as a started activity carrying the requested names; the
        // assertions check that only CALL_PHONE was asked.
        Intent dialogo = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialogo.getAction());
        String[] permisos = dialogo.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(permisos));
        // Returns a result the way the system dialog would, with one result per requested name,
        // matched by position.
        shadowOf(main).receiveResult(dialogo, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permisos)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{respuesta}));
        // Lets the activity handle the result before the caller checks what it started.
        Servidor.esperar(50);
    }

    @Test
    public void elTelefonoPidePermisoYLlamaOMarcaSegunLaRespuesta() {
        MainActivity main = abrirDirectorio(MainActivity.class);
        abrirEstablecimiento(establecimientos(main, "Hospedaje", "Hoteles"), "Hotel Plaza Centro");
        // The detail asks for the permission as it opens; the user declines
        responderPermiso(main, PackageManager.PERMISSION_DENIED);

        // Without the permission the tap asks again: denied opens the dialer, granted calls
        main.findViewById(R.id.telefono).performClick();
        // After a denial the tap falls back to ACTION_DIAL, which opens the dialer with the number
        // and needs no permission.
        responderPermiso(main, PackageManager.PERMISSION_DENIED);
        Intent marcar = ultimaIniciada(main);
        assertEquals(Intent.ACTION_DIAL, marcar.getAction());
        assertEquals("tel:4499151234", marcar.getDataString());

        main.findViewById(R.id.telefono).performClick();
        // Granting in answer to the tap's request leads straight to ACTION_CALL, with no
        // confirmation.
        responderPermiso(main, PackageManager.PERMISSION_GRANTED);
        Intent llamar = ultimaIniciada(main);
        assertEquals(Intent.ACTION_CALL, llamar.getAction());
        assertEquals("tel:4499151234", llamar.getDataString());

        // With the permission held, a confirmation comes first
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.telefono).performClick();
        // null proves the call waits for the confirmation.
        assertNull(ultimaIniciada(main));
        // The confirmation is an AppCompat AlertDialog, not android.app.AlertDialog, so it is read
        // through ShadowDialog rather than ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog confirmar = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Servidor.esperar(100);
        assertEquals(Intent.ACTION_CALL, ultimaIniciada(main).getAction());
    }

    @Test
    public void lasCategoriasConErrorMuestranElDialogoYSinRedLaPantallaSinConexion() {
        // Set before the activity is built, so the very first category request fails.
        ServicioConFallas.rechazar = true;
        MainActivity main = abrirDirectorio(ServicioConFallas.class);
        hasta(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ha ocurrido un error al intentar obtener los datos", shadowOf(error).getMessage().toString());
        // A failed response shows the dialog only; the no-connection screen is kept for when there
        // is no network.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NO_CONNECTION_FRAGMENT"));
        // The negative button dismisses the dialog.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Servidor.esperar(100);

        // Offline, the no-connection screen shows instead, and its button goes back
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the active network info cleared the app sees no connection; leaving the tab and
        // coming back makes it load the categories again.
        BottomNavigationView pestanas = main.findViewById(R.id.navigation);
        pestanas.setSelectedItemId(R.id.navigation_eventos);
        pestanas.setSelectedItemId(R.id.navigation_directorio);
        hasta(() -> main.getSupportFragmentManager().findFragmentByTag("NO_CONNECTION_FRAGMENT") != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("NO_CONNECTION_FRAGMENT"));
        // The earlier error dialog is not shown again.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // buttonCancel on the no-connection screen removes it and leaves the directory fragment,
        // tagged "directorio", in the content container.
        main.findViewById(R.id.buttonCancel).performClick();
        Servidor.esperar(200);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NO_CONNECTION_FRAGMENT"));
        assertEquals("directorio", main.getSupportFragmentManager().findFragmentById(R.id.content).getTag());
    }

    @Test
    public void losEstablecimientosConErrorMuestranElDialogoYSinRedLaPantallaSinConexion() {
        // Categories load normally; only requests made after the switch below fail, so the failure
        // hits the establishment request.
        ServicioConFallas.rechazar = false;
        MainActivity main = abrirDirectorio(ServicioConFallas.class);
        ExpandableListView lista = categorias(main);
        ServicioConFallas.rechazar = true;
        // The parent without children opens, then its one child row (itself).
        tocar(lista, "Guías de turistas");
        tocar(lista, "Guías de turistas");
        hasta(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ha ocurrido un error al intentar obtener la información de la Base de Datos",
                shadowOf(error).getMessage().toString());
        // The list fragment stays shown behind the error dialog.
        assertNotNull(mostrado(main, EstablishmentListFragment.class));
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Servidor.esperar(100);
        assertFalse(error.isShowing());

        // The group is still expanded after back, so the single tap below opens its child again,
        // this time with no network.
        main.onBackPressed();
        Servidor.esperar(200);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tocar(lista, "Guías de turistas");
        hasta(() -> mostrado(main, NoConnectionFragment.class) != null);
        // Offline, the no-connection screen takes the list's place instead of opening it.
        assertNull(mostrado(main, EstablishmentListFragment.class));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // This screen's back control, LayoutViewBack, removes it and shows the establishment list
        // again.
        main.findViewById(R.id.LayoutViewBack).performClick();
        Servidor.esperar(200);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NO_CONNECTION_FRAGMENT"));
        assertNotNull(mostrado(main, EstablishmentListFragment.class));
    }
}
