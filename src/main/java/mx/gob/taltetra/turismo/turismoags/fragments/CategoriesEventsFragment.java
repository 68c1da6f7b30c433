/*
 * Builds an events screen from the local EventDatabase: a ViewPager2 carousel of groups, one
 * horizontally scrolling row per category, a vertical list backed by the events field, and a
 * search box that opens its matches in an EventListFragment. Each database read opens the
 * database, queries it and closes it in a finally block. onViewCreated registers a sync callback
 * on VAApplication that detaches and reattaches this fragment so the whole view is inflated and
 * filled again, and onDestroyView clears that callback. onResume sets up a fresh adapter for the
 * vertical list every time the fragment resumes.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.EventoCarouselAdapter;
import mx.gob.taltetra.turismo.turismoags.adapter.EventoGridAdapter;
import mx.gob.taltetra.turismo.turismoags.adapter.GrupoAdapter;
import mx.gob.taltetra.turismo.turismoags.api.EventDatabase;
import mx.gob.taltetra.turismo.turismoags.model.Categoria;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;
import mx.gob.taltetra.turismo.turismoags.util.EventClickListener;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;
import mx.gob.taltetra.turismo.turismoags.view.SpacingDecoration;

public class CategoriesEventsFragment extends Fragment implements EventClickListener {
    //region Member Variables
    private SearchView searchView;
    private RecyclerView filteredRecycler;
    private EventoCarouselAdapter eventAdapter;
    private List<Evento> events;
    //endregion

    // region Fragment Overrides
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // events starts empty and the same list object is given to EventoCarouselAdapter in onResume().
        // Nothing shown here adds to it.
        events = new ArrayList<>();
        Analytics.logScreen(getActivity(), CategoriesEventsFragment.class.getSimpleName());
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root LayoutParams are not applied. The view is returned
        // for the fragment manager to attach.
        View view = inflater.inflate(R.layout.fragment_categorias_eventos, null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // onResume runs after onCreateView, so getView() returns the inflated layout here. The
        // same events list is rewrapped in a new adapter on every resume.
        filteredRecycler = getView().findViewById(R.id.filtrados);

        // "Inflamos" el RecyclerView filtrado.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayout.VERTICAL, false);
        filteredRecycler.setLayoutManager(linearLayoutManager);

        // "Inflamos" el adaptador del RecyclerView con sus respectivos
        // filtros.
        eventAdapter = new EventoCarouselAdapter(events,
                getActivity(),
                this,"Eventos", this);
        filteredRecycler.setAdapter(eventAdapter);
    }

    /**
     * Clearing the callback stops a later sync from detaching and reattaching a fragment whose
     * view has been destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((VAApplication) getActivity().getApplication()).setOnEventsSynced(null);
    }

    // endregion

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Once a sync is saved, the view is built again from the database.
        ((VAApplication) getActivity().getApplication()).setOnEventsSynced(() ->
                getParentFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss());

        // clData first holds the groups for the carousel and is then reused for the categories.
        List<Categoria> clData = null;
        EventDatabase db = ((VAApplication) getActivity().getApplication()).getDatabase();

        try {
            db.open();
            clData = db.getGroupsWithEvents();

        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            // Runs whether or not the query threw, so the database is closed after every attempt.
            db.close();

        }

        ViewPager2 viewPager = getView().findViewById(R.id.view_pager);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child. Horizontal
        // padding on it, together with setClipToPadding(false), lets the neighbouring pages show
        // at both edges.
        RecyclerView v = (RecyclerView) viewPager.getChildAt(0);
        final int peekPadding = getResources().getDimensionPixelOffset(R.dimen.halfPageMargin);
        v.setPadding(peekPadding, 0, peekPadding, 0);
        v.setClipToPadding(false);
        viewPager.setAdapter(new GrupoAdapter(clData,getActivity(), this));
        // Resetting to null means that if the category query below throws, clData stays null and
        // the row-building block is skipped instead of treating the group list as categories.
        clData = null;
        EventDatabase db2 = ((VAApplication) getActivity().getApplication()).getDatabase();

        try {
            db2.open();
            clData = db2.getCategoriesWithEvents();

            // This loop only writes ids and names to the log. It changes nothing on screen.
            for (Categoria categoria : clData) {
                Log.i("Categoría", String.valueOf(categoria.getId()));
                Log.i("Categoría", categoria.getNombre());

                for (Evento evento : categoria.getEventos()) {
                    Log.i("Evento", String.valueOf(evento.getId()));
                    Log.i("Evento", evento.getNombre());
                    Log.i("Evento", String.valueOf(evento.getIdCategoria()));

                }
            }

        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            db2.close();

        }
        // Rows are built only when the category query succeeded and getView() still returns a view.
        if ((clData!=null) && (getView()!=null)) {
            Log.i("Cat", String.valueOf(clData.size()));
            ViewGroup categorias = getView().findViewById(R.id.categorias);

            for (Categoria categoria : clData) {
                Log.i("CatTH", String.valueOf(categoria.getEventos().size()));
                // Each category gets its own inflated row appended to the categorias container.
                // After a detach and attach the layout is inflated anew, so rows from the previous
                // build are not carried over.
                ViewGroup categoria_vg =
                        (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.categoria_evento, null);
                categorias.addView(categoria_vg);
                // Añadimos el nombre de la categoría.
                ((TextView) categoria_vg.findViewById(R.id.tv_categoria)).setText(categoria.getNombre());
                // Añadimos su recycler view.
                RecyclerView eventos_rv = categoria_vg.findViewById(R.id.eventos);
                // Especificamos que el recycler view estará dispuesto
                // horizontalmente.
                eventos_rv.setLayoutManager(new LinearLayoutManager(
                        getActivity(), LinearLayout.HORIZONTAL, false));
                // Y generamos un adaptador personalizado (EventoGridAdapter)
                eventos_rv.setAdapter(
                        new EventoGridAdapter(getActivity(), categoria.getEventos(), categoria.getNombre(), "EVENTOS", this));
                // Finalmente, ajustamos el espacio entre los distintos eventos
                // en la categoría.
                eventos_rv.addItemDecoration(new SpacingDecoration(20));

            }
        }

        searchView = view.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Al hacer una búsqueda, registramos el evento.
                Analytics.logEvent(
                        CategoriesEventsFragment.this.getActivity(),
                        "Eventos",
                        "Búsqueda",
                        "Buscar");
                List<Evento> eventsList = null;

                if (getView() != null) {

                    // Blank or whitespace-only input, for example "   ", trims to "" and shows a
                    // toast instead of searching.
                    if (!query.trim().equals("")) {

                        EventDatabase db = ((VAApplication) CategoriesEventsFragment.this.getActivity().getApplication()).getDatabase();

                        try {
                            db.open();
                            // The query is passed to searchEvents exactly as typed, without
                            // trimming, so " museo " keeps its spaces.
                            eventsList = db.searchEvents(query);

                        } catch (SQLException e) {
                            e.printStackTrace();

                        } finally {
                            db.close();

                        }
                        // Create and populate new EventListFragment.
                        EventListFragment eventsFragment = new EventListFragment();
                        eventsFragment.setEvents(eventsList);
                        eventsFragment.setTitle(query);
                        eventsFragment.setToolbarTitle(getString(R.string.eventos_titulo));

                        // Finally, fire a transaction (that will remove this fragment
                        // and add the new one).
                        FragmentTransaction transaction =
                                ((AppCompatActivity) CategoriesEventsFragment.this.getActivity()).getSupportFragmentManager().beginTransaction();
                        // replace removes this fragment's view. Going back through the back stack
                        // entry recreates it, and onViewCreated then reloads everything from the
                        // database.
                        transaction.replace(R.id.content, eventsFragment,
                                "DetalleEvento");
                        transaction.addToBackStack("FRAGMENT_STACK");
                        transaction.commit();

                    } else {
                        Toast.makeText(CategoriesEventsFragment.this.getActivity(),
                                "Texto no válido", Toast.LENGTH_SHORT).show();

                    }

                }

                // Returning false leaves SearchView to run its default submit handling after the
                // transaction has been started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.setQuery("", false);
                searchView.clearFocus();
                // Returning true tells SearchView that closing was handled here, so only the text
                // is cleared without submitting and focus is dropped.
                return true;
            }
        });
    }
}
