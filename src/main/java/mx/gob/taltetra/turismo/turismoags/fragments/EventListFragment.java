/*
 * Displays a caller-supplied list of Evento items in a vertical RecyclerView under a heading, on a
 * black background. Callers hand in the data through setEvents, and the heading and toolbar text
 * through setTitle and setToolbarTitle, before the fragment is shown. onCreateView reads the
 * heading, onStart builds the adapter from the events, and onDestroy puts the toolbar text on the
 * activity.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.EventoCarouselAdapter;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;
import mx.gob.taltetra.turismo.turismoags.view.SpacingDecoration;

/**
 * Shows the events given to setEvents as a vertical list. setTitle must be called before onCreateView runs,
 * because the title is read only there.
 */
public class EventListFragment extends Fragment {

    /**
     * Stays null until setEvents is called; while it is null or empty, setupRecycler leaves the
     * list without an adapter or layout manager.
     */
    private List<Evento> events;

    protected RecyclerView recyclerView;
    protected EventoCarouselAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * title is both the heading text and a value passed to the adapter; toolbarTitle is only used
     * when the fragment is destroyed.
     */
    private String title, toolbarTitle;
    public EventListFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logScreen(getActivity(),EventListFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_eventos, container, false);

        rootView.setBackgroundColor(getResources().getColor(android.R.color.black));

        this.recyclerView =  rootView.findViewById(R.id.recyclerView);

        TextView textView = rootView.findViewById(R.id.titulo);
        textView.setText(title);
        // This manager is not attached to the RecyclerView; setupRecycler replaces it with a new
        // one before attaching.
        this.layoutManager = new LinearLayoutManager(getActivity());
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The fragment may already be detached when onDestroy runs, so the activity title is set
        // only while an activity is still there.
        if(getActivity() != null) {
            getActivity().setTitle(this.toolbarTitle);
        }
        super.onDestroy();

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToolbarTitle(String title) {
        this.toolbarTitle = title;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running on every start rebuilds the adapter, so a list given to setEvents while the
        // fragment was stopped shows when it returns.
        setupRecycler();
    }

    private void setupRecycler() {
        if(this.events!=null && this.events.size()>0){
            int scrollPosition = 0;
            // If a layout manager has already been set, get current scroll position.
            if (this.recyclerView.getLayoutManager() != null) {
                // The first fully visible row is read before the manager is replaced, so coming
                // back to the fragment keeps about the same place; the cast holds because only
                // LinearLayoutManager is ever set here.
                scrollPosition = ((LinearLayoutManager) this.recyclerView.getLayoutManager())
                        .findFirstCompletelyVisibleItemPosition();
            }
            this.layoutManager = new LinearLayoutManager(getActivity());
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.scrollToPosition(scrollPosition);

            this.adapter = new EventoCarouselAdapter(events, getActivity(), this,this.title
                    ,null);
            this.recyclerView.setAdapter(adapter);
            // onStart can run many times, and without this check each run would add another
            // spacing decoration and widen the gaps.
            if(recyclerView.getItemDecorationCount()==0){
                recyclerView.addItemDecoration(new SpacingDecoration(20));
            }
        }
    }

    /**
     * Only stores the list; it reaches the screen on the next onStart.
     */
    public void setEvents(List<Evento> events) {
        this.events = events;
    }
}
