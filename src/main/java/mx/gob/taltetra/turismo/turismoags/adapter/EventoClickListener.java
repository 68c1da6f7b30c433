/*
 * On tap, opens DetalleEventoActivity for the event captured at bind. The row's image and title
 * are passed as shared elements, using the transition names the detail screen uses. The Evento
 * object travels in the "evento" extra, so it has to be Serializable or Parcelable for putExtra to
 * accept it. The string given at construction goes in the "Fecha" extra.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import mx.gob.taltetra.turismo.turismoags.DetalleEventoActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.Evento;

class EventoClickListener implements View.OnClickListener {
    final String fecha;
    final EventoAdapter adapter;
    final EventoAdapter.EventoViewHolder holder;
    final Evento evento;

    EventoClickListener(EventoAdapter adapter, EventoAdapter.EventoViewHolder holder, Evento evento, String fecha) {
        this.adapter = adapter;
        this.holder = holder;
        this.evento = evento;
        this.fecha = fecha;
    }

    @Override
    public void onClick(View view) {
        // findViewById on a view returns that view itself when its id matches, so p1 is the row's
        // image view.
        Pair<View, String> p1 = new Pair<>(holder.imagen.findViewById(R.id.imagen), "detail:header:image");
        Intent i = new Intent(adapter.context, DetalleEventoActivity.class);
        Pair<View, String> p2 = new Pair<>(holder.titulo.findViewById(R.id.titulo), "detail:header:title");
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(adapter.activity, p1, p2);
        i.putExtra("evento", evento);
        i.putExtra("Fecha", fecha);
        String subzona = evento.getLugar().getSubzona();
        // makeSceneTransitionAnimation needs an Activity, so the adapter's activity both builds
        // the options and starts the screen.
        adapter.activity.startActivity(i, options.toBundle());
    }
}
