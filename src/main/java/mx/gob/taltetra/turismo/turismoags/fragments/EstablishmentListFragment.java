/*
 * Shows the establishments of one tourism category as a searchable list. After the activity is
 * created, FetchItemsTask posts the category id to the service URL and parses the JSON reply into
 * DirectoryItem objects. On success, CacheItemsTask rewrites the local DirectoryDao store with
 * those items and reads them back for the adapter, and only then is the search menu turned on.
 * Each change of the search text runs a SearchTask against that local store, so searching works on
 * the cached copy and not on the network. The tasks share the items field and the loadSucceeded
 * flag. setCategoryId and setCategoryName must be called before onActivityCreated so that the
 * request and the title use them.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.DirectoryAdapter;
import mx.gob.taltetra.turismo.turismoags.api.DirectoryDao;
import mx.gob.taltetra.turismo.turismoags.api.JsonParser;
import mx.gob.taltetra.turismo.turismoags.model.DirectoryItem;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EstablishmentListFragment extends ListFragment {

    /**
     * Bundle holding the item list under the key "list". It is filled in onDestroyView or taken
     * from the restored state, and onSaveInstanceState writes it out under "saveInstance".
     */
    private Bundle savedState = null;
    private String title;
    /**
     * Rebuilt after each cache or search load. onListItemClick reads the tapped item from it by
     * position.
     */
    private DirectoryAdapter adapter;
    private int categoryId;
    /**
     * Activity title to put back in onDestroyView; it stays null unless setSection was called.
     */
    private String savedTitle;
    private int categoryColor;

    private JsonParser httpClient;
    /**
     * Created in onActivityCreated because it needs the activity. The background tasks open and
     * close it around each use.
     */
    private DirectoryDao database;

    /**
     * Created in onCreateOptionsMenu, which only runs once setHasOptionsMenu(true) is called after
     * a successful load, so it can be null before then.
     */
    private SearchView searchView;

    /**
     * The list shown by the adapter. FetchItemsTask sets it from the network; after that,
     * CacheItemsTask and each SearchTask replace it from a background thread with database
     * results.
     */
    private List<DirectoryItem> items;
    /**
     * Written by both CacheItemsTask and SearchTask in doInBackground and read in their
     * onPostExecute. Each run resets it to true first, so an earlier failure does not stick.
     */
    private boolean loadSucceeded;

    /**
     * The HTTP client needs no context, so it is built here. The DirectoryDao is built later, once
     * getActivity() is available.
     */
    public EstablishmentListFragment() {
        httpClient = new JsonParser();
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }


    public void setCategoryName(String texto) {
        title = texto;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(title);
        ((TextView) getView().findViewById(R.id.titulo)).setText(title);
        // Built here and not in the constructor because it needs the activity as its context.
        database = new DirectoryDao(getActivity());

        // A savedState already held by the fragment (set in onDestroyView) wins over the one in the incoming
        // bundle.
        if(savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("saveInstance");
        }
        FetchItemsTask task = new FetchItemsTask();
        // The id is passed as a String because doInBackground casts its first argument to String.
        // The fetch runs on every activity creation.
        task.execute(String.valueOf(categoryId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logScreen(getActivity(), EstablishmentListFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        // Keeps this instance across configuration changes, so fields such as savedState, items
        // and categoryId survive. That is why onActivityCreated keeps an existing savedState
        // rather than the incoming bundle.
        setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_lista_establecimientos, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This is the only item the fragment adds, and onPrepareOptionsMenu reaches it as index 0.
        MenuItem menuItem = menu.add("Buscar");
        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Runs when the search field collapses: it hides the keyboard and empties the
                // query. searchView is assigned further down, before the item can ever be
                // collapsed.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(),0);
                searchView.setQuery("", false);
                searchView.clearFocus();
                return true;
            }
        });
        // Uses the action bar's themed context so the field matches the bar. The host must be an
        // AppCompatActivity that has a support action bar.
        searchView = new SearchView(((AppCompatActivity) getActivity()).getSupportActionBar().getThemedContext());
        menuItem.setActionView(searchView);
        menuItem.setIcon(R.drawable.baseline_search_24);
        // With COLLAPSE_ACTION_VIEW the field expands from the icon and collapses back, and
        // collapsing calls the listener above.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Nothing extra happens on submit, since the list is already searched on each
                // change; returning false leaves the default handling to SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every change of the text, including the empty text set by the clearing
                // calls. Each change starts a new SearchTask. execute queues tasks on AsyncTask's
                // serial executor, so the searches finish in the order typed and the last one sets
                // the list.
                Analytics.logEvent(getActivity(), "Directorio","ListaEstablecimientos", "Buscar");
                SearchTask searchTask = new SearchTask();
                searchTask.execute(newText);
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true replaces SearchView's own close handling, so the text is cleared
                // and focus dropped here instead.
                searchView.setQuery("",false);
                searchView.clearFocus();
                return true;
            }
        });

        // Shows the field open inside the action view rather than as a separate icon. clearFocus
        // keeps the keyboard from opening as soon as the menu appears.
        searchView.setIconifiedByDefault(false);
        searchView.clearFocus();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tapping the item expands the field, forces the keyboard up and focuses the field.
        // Returning false lets other handlers still see the selection.
        item.expandActionView();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

        searchView.requestFocus();
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Relies on the search item being at index 0 with its SearchView attached as the action
        // view.
        menu.getItem(0).getActionView().requestFocus();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Analytics.logEvent(getActivity(), "Directorio","ListaEstablecimientos", "Selecciona");
        // The search menu exists only after a successful load, so searchView may still be null
        // here.
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();
        }

        // The detail is added on top and this list is hidden, not replaced, so the list view and
        // its loaded items stay in place. Back pops the detail and shows the list again.
        FragmentManager fragmentManager = getFragmentManager();
        DirectoryDetailFragment detailFragment = new DirectoryDetailFragment();
        detailFragment.setItem(adapter.getDirectoryItem(position));
        detailFragment.setTitle(title);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content, detailFragment);
        fragmentTransaction.hide(this);
        fragmentTransaction.addToBackStack("FRAGMENT_STACK");
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Bundle bundle = new Bundle();
        // Keeps the current items so a later onSaveInstanceState can write them. items is null if
        // no load has finished, and then the bundle holds null.
        bundle.putParcelableArrayList("list", (ArrayList) items);
        this.savedState = bundle;

        // Puts back the title given through setSection, since onActivityCreated changed it to the
        // category name.
        getActivity().setTitle(savedTitle);
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        // Prefer the bundle kept from onDestroyView; otherwise build one from the current items.
        saveState.putBundle("saveInstance", (savedState != null)?savedState:getSaveState());
    }

    /**
     * Used by onSaveInstanceState when onDestroyView has not yet built a bundle. It stores the
     * same "list" key.
     */
    private Bundle getSaveState() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList) items);
        return bundle;
    }

    /**
     * Loads one category from the web service off the main thread. Its argument is the category id
     * as a String, and its result is the parsed item list.
     */
    public class FetchItemsTask extends AsyncTask {

        /**
         * Shadows the fragment's items. It is handed over only in onPostExecute, and only when the
         * run succeeded.
         */
        private List<DirectoryItem> items = new ArrayList<>();
        /**
         * Set to true at the start and to false on any exception. onPostExecute reads it to choose
         * between caching the list and showing an error.
         */
        private boolean success;
        DirectoryItem item;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... cat) {
            List<NameValuePair> params;
            try {
                success = true;
                params = new ArrayList<>();
                JSONObject json;
                // Form fields of the POST: opcion 2 and establecimiento 0 are sent as fixed
                // values, and categoria carries the id passed to execute.
                params.add(new BasicNameValuePair("opcion", "2"));
                params.add(new BasicNameValuePair("establecimiento", "0"));
                params.add(new BasicNameValuePair("categoria", (String) cat[0]));
                // The URL comes from the hosting MainActivity, so this cast fails under any other
                // activity and the run is marked failed.
                String URL = ((MainActivity)getActivity()).getServiceUrl();
                json = httpClient.executeRequest(
                        URL,
                        "POST",
                        params);
                // The reply is expected as an object whose "response" member holds an "items"
                // array. A missing member throws and fails the whole run.
                JSONObject root = json.getJSONObject("response");
                JSONArray jArray = root.getJSONArray("items");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject estab = jArray.getJSONObject(i);
                    int id, idCategoria, idZona = 0, idSegmento = 0, certificacion = 0;
                    String instDiscapacitados;
                    String nombreComercial;
                    String idEstado, idMunicipio, idColonia;
                    String localidad, calle;
                    String noInterior, noExterior, codigoPostal;
                    String lada, telefono, extTelefono, telefono2,
                            extTelefono2, fax;
                    String obs, horario, facebook;
                    String twitter, correo, cualCertificacion, imagen;
                    String categoria, web, domicilio, descripccion;
                    id = estab.getInt("Id");
                    idCategoria = estab.getInt("IdCat");
                    // getString turns a JSON null into the text "null". In that case the zone,
                    // segment and certification stay 0, and the other fields keep that text as it
                    // is.
                    if (!estab.getString("IdZona").equals("null"))
                        idZona = estab.getInt("IdZona");
                    if (!estab.getString("IdSeg").equals("null"))
                        idSegmento = estab.getInt("IdSeg");
                    if (!estab.getString("Certificacion").equals("null"))
                        certificacion = estab.getInt("Certificacion");
                    instDiscapacitados = estab
                            .getString("InstDiscapacitados");
                    nombreComercial = estab.getString("Comercio");
                    idEstado = estab.getString("IdEnt");
                    idMunicipio = estab.getString("IdMun");
                    idColonia = estab.getString("IdCol");
                    localidad = estab.getString("Localidad");
                    calle = estab.getString("Calle");
                    noInterior = estab.getString("NoInt");
                    noExterior = estab.getString("NoExt");
                    codigoPostal = estab.getString("Cp");
                    lada = estab.getString("Lada");
                    telefono = estab.getString("Tel1");
                    extTelefono = estab.getString("Ext1");
                    telefono2 = estab.getString("Tel2");
                    extTelefono2 = estab.getString("Ext2");
                    fax = estab.getString("Fax");
                    obs = estab.getString("Obs");
                    horario = estab.getString("Horario");
                    facebook = estab.getString("Facebook");
                    twitter = estab.getString("Twitter");
                    correo = estab.getString("Correo");
                    cualCertificacion = estab
                            .getString("CualCertificacion");
                    imagen = estab.getString("Imagen");
                    categoria = estab.getString("Categoria");
                    web = estab.getString("Pagina");
                    domicilio = estab.getString("Domicilio");
                    descripccion = estab.getString("Desc");
                    item = new DirectoryItem(id, idCategoria, idZona,
                            idSegmento, certificacion, instDiscapacitados,
                            idEstado, idMunicipio, idColonia, nombreComercial,
                            localidad, calle, noInterior, noExterior,
                            codigoPostal, lada, telefono, extTelefono,
                            telefono2, extTelefono2, fax, obs, horario,
                            facebook, twitter, correo, cualCertificacion,
                            imagen, categoria, web,
                            domicilio, descripccion);
                    items.add(item);
                }

            } catch (Exception e) {
                // Items parsed before the failure are still returned, but onPostExecute ignores
                // them because success is false.
                e.printStackTrace();
                success = false;
            }
            return items;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The list may have left the screen while this ran: then nothing is shown.
            if (getView() == null) {
                return;
            }
            List<DirectoryItem> items = (List<DirectoryItem>) result;
            if (success) {
                // Hands the new list to the fragment and then caches it. The empty string is the
                // search text CacheItemsTask uses to read the saved items back.
                EstablishmentListFragment.this.items = items;
                CacheItemsTask task = new CacheItemsTask();
                task.execute("");
            } else {
                // A live network means the service or its data failed, so an error dialog is
                // shown. With no network, a NoConnectionFragment is placed over the hidden list,
                // the same way the detail view is.
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

                if(isConnected) {
                    showErrorDialog("de la Base de Datos");
                } else {
                    FragmentManager fragmentManager = getFragmentManager();
                    NoConnectionFragment noConnectionFragment = new NoConnectionFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.content, noConnectionFragment, "NO_CONNECTION_FRAGMENT");
                    fragmentTransaction.hide(EstablishmentListFragment.this);
                    fragmentTransaction.addToBackStack("FRAGMENT_STACK");
                    fragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * Runs after a successful fetch. It resets the local store, saves each fetched item, and then
     * reads the list back by name with the given text, so the list shown comes from the database.
     */
    public class CacheItemsTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... strings) {
            try {
                loadSucceeded = true;
                String newText = (String) strings[0];
                database.openDatabase();
                // The reset comes before the save loop, so the rows written here follow the reset
                // rather than mixing with rows from before it.
                database.resetDatabase();
                for (int i = 0; i < items.size(); i++) {
                    database.saveItem(items.get(i).getId(),
                            items.get(i).getIdCat(),
                            items.get(i).getComercio(),
                            items.get(i).getIdEnt(),
                            items.get(i).getIdMun(),
                            items.get(i).getIdCol(),
                            items.get(i).getIdZona(),
                            items.get(i).getIdSeg(),
                            items.get(i).getLocalidad(),
                            items.get(i).getCalle(),
                            items.get(i).getNoInt(),
                            items.get(i).getNoExt(),
                            items.get(i).getCp(),
                            items.get(i).getLada(),
                            items.get(i).getTel1(),
                            items.get(i).getExt1(),
                            items.get(i).getTel2(),
                            items.get(i).getExt2(),
                            items.get(i).getFax(),
                            items.get(i).getDescripcion(),
                            items.get(i).getObservacion(),
                            items.get(i).getHorario(),
                            items.get(i).getFacebook(),
                            items.get(i).getTwitter(),
                            items.get(i).getCorreo(),
                            items.get(i).getCertificacion(),
                            items.get(i).getCualCertificacion(),
                            items.get(i).getInstDiscapacitados(),
                            items.get(i).getImagen(),
                            items.get(i).getCategoria(),
                            items.get(i).getPagina(),
                            items.get(i).getDomicilio());
                }
                // Replaces the fetched list with the database's result for the search text. This
                // runs only if every save succeeded.
                items = database.searchByName(newText);
            } catch (Exception e) {
                e.printStackTrace();
                loadSucceeded = false;
            } finally {
                // Closed in finally whether or not a step failed, so the next task can open the
                // store again.
                database.closeDatabase();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Object o) {
            // The list may have left the screen while this ran: then nothing is shown.
            if (getView() == null) {
                return;
            }
            if (loadSucceeded) {
                adapter = new DirectoryAdapter(getActivity(), items);
                setListAdapter(adapter);
                // The search menu is turned on only here, so a search cannot start before the
                // local store has been filled.
                setHasOptionsMenu(true);
                ProgressBar progressBar = getView().findViewById(R.id.progress_bar);
                // The layout may not contain the progress bar, so it is hidden only if it is
                // found.
                if(progressBar != null) {
                    progressBar.setIndeterminate(false);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                showErrorDialog("data base");
            }
        }
    }

    /**
     * Runs one name search against the local store for the given text and shows the result. It
     * shares items and loadSucceeded with CacheItemsTask.
     */
    public class SearchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... strings) {
            try {
                loadSucceeded = true;
                String newText = (String) strings[0];
                database.openDatabase();
                // Each search replaces the fragment's items, so onDestroyView and the list both
                // keep the last result and not the full category.
                items = database.searchByName(newText);
            } catch (Exception e) {
                e.printStackTrace();
                loadSucceeded = false;
            } finally {
                database.closeDatabase();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Object o) {
            // The list may have left the screen while this ran: then nothing is shown.
            if (getView() == null) {
                return;
            }
            if (loadSucceeded) {
                // A new adapter is set for each result rather than updating the old one, so
                // positions in onListItemClick match the latest list.
                adapter = new DirectoryAdapter(getActivity(), items);
                setListAdapter(adapter);
            } else {
                showErrorDialog("search");
            }
        }
    }

    public void showErrorDialog(String detail) {
        // The message is Spanish text ending in detail, and the code passes a different detail for
        // each failure point.
        String message = "Ha ocurrido un error al intentar obtener la informaci" +
                "\u00F3n " + detail;

        // setCancelable(false) stops the back key or an outside tap from closing the dialog; only
        // the Aceptar button, whose listener gets this fragment, dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setIcon(R.drawable.ic_action_warning)
                .setTitle("Error")
                .setCancelable(false)
                .setNegativeButton("Aceptar",
                        new EstablishmentListCancelClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This title is restored in onDestroyView, once this list is no longer shown.
     */
    public void setSection(String title) {
        this.savedTitle = title;
    }

    public void setCategoryColor(int color) {
        this.categoryColor = color;
    }
}
