/*
 * Built once per bound card by EventoGridAdapter, holding that card's event, holder and date text.
 * onClick packs the event and the date into an intent for DetalleEventoActivity. It then starts it
 * from the adapter's activity with a scene transition that pairs the card's image and title views
 * with the detail header's names.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import mx.gob.taltetra.turismo.turismoags.DetalleEventoActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.Evento;

/**
 * Opens DetalleEventoActivity for one event, animating its image and title as shared elements.
 */
class EventoGridClickListener implements View.OnClickListener {
    private final Evento evento;
    /**
     * Supplies both context, used only as the intent's source, and activity, which the transition
     * options and startActivity need.
     */
    final EventoGridAdapter adapter;
    /**
     * Supplies the image and title views. Calling findViewById on each with its own id returns
     * that same view.
     */
    final EventoGridAdapter.EventoViewHolder holder;
    /**
     * The exact text shown on the card, forwarded so the detail screen can show the same range.
     */
    final String fecha;

    EventoGridClickListener(EventoGridAdapter adapter, EventoGridAdapter.EventoViewHolder holder,Evento evento, String fecha) {
        this.evento = evento;
        this.adapter = adapter;
        this.holder = holder;
        this.fecha = fecha;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DetalleEventoActivity.class);
        // The event travels as an extra, so Evento must be Serializable or Parcelable.
        intent.putExtra("evento", evento);
        // The key is "Fecha" with a capital F. The receiving screen must read the same key.
        intent.putExtra("Fecha", fecha);
        // Throws NullPointerException if the event has no place, and then no activity is started.
        String subzona = evento.getLugar().getSubzona();

        // The transition names must match the ones set on the detail screen's views, or no
        // shared-element animation runs.
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat
                .makeSceneTransitionAnimation(adapter.activity,
                    new Pair<View, String>(holder.imagen.findViewById(R.id.imagen), "detail:header:image"),
                    new Pair<View, String>(holder.titulo.findViewById(R.id.titulo),
                            "detail:header:title"));
        // adapter.activity is the constructor Context cast to Activity.
        adapter.activity.startActivity(intent, activityOptions.toBundle());
    }
}
