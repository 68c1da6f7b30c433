/*
 * Handles a tap on one group row. It opens the application's event database, loads the events of
 * the tapped category, and shows them in a new EventListFragment that replaces the activity's
 * content area. The listener reads the adapter's categorias list and activity only when the tap
 * happens. The position it was built with must still be valid in that list at that time.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.database.SQLException;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.api.EventDatabase;
import mx.gob.taltetra.turismo.turismoags.fragments.EventListFragment;
import mx.gob.taltetra.turismo.turismoags.model.Categoria;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;

/**
 * position is the adapter position captured when the row was bound; it is not looked up again on
 * click.
 */
class CategoriaClickListener implements View.OnClickListener {
    private final int position;
    final GrupoAdapter adapter;

    CategoriaClickListener(GrupoAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;

    }

    @Override
    public void onClick(View view) {
        EventDatabase eventDatabase = ((VAApplication)adapter.activity.getApplication()).getEventDatabase();
        try{
            // If open throws SQLException, the stack trace is printed and the tap does nothing.
            eventDatabase.open();
        }catch(final SQLException e){
            e.printStackTrace();
            return;

        }
        // Events are filtered by the clicked group's id.
        List<Evento> events = eventDatabase.getEventsByGroup(adapter.categorias.get(position).getId());

        EventListFragment eventListFragment = new EventListFragment();


        eventListFragment.setEvents(events);
        // The fragment title is the tapped category's name, and the toolbar shows the fixed events
        // title string.
        eventListFragment.setTitle(adapter.categorias.get(position).getNombre());
        eventListFragment.setToolbarTitle(adapter.activity.getString(R.string.eventos_titulo));

        // The cast requires adapter.activity to be an AppCompatActivity. addToBackStack lets the
        // back button bring back the fragment that was in R.id.content before.
        FragmentTransaction transaction = ((AppCompatActivity) adapter.activity).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, eventListFragment, "DetalleEvento");
        transaction.addToBackStack("FRAGMENT_STACK");
        transaction.commit();
    }
}
