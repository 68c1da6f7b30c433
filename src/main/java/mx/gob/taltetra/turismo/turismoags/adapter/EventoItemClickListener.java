/*
 * Opens DetalleEventoActivity for one carousel event, passing the event object and its already
 * formatted date text as the extras "evento" and "Fecha". The card's image and title are shared
 * with the new screen through a scene transition. It is keyed by the names "detail:header:image"
 * and "detail:header:title", which the detail layout must also use for the views to be matched.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import mx.gob.taltetra.turismo.turismoags.DetalleEventoActivity;
import mx.gob.taltetra.turismo.turismoags.R;

class EventoItemClickListener implements View.OnClickListener {
    final int position;

    final EventoCarouselAdapter.EventoCarouselViewHolder holder;
    final EventoCarouselAdapter adapter;

    final String fecha;

    EventoItemClickListener(EventoCarouselAdapter adapter, EventoCarouselAdapter.EventoCarouselViewHolder holder, int position, String fecha) {
        this.position = position;
        this.adapter = adapter;
        this.holder = holder;
        this.fecha = fecha;
    }



    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, DetalleEventoActivity.class);
        // This putExtra overload only accepts Evento if it is Serializable or Parcelable.
        intent.putExtra("evento", adapter.eventos.get(position));
        intent.putExtra("Fecha", fecha);

        ActivityOptionsCompat activityOptions = ActivityOptionsCompat
                .makeSceneTransitionAnimation(adapter.activity,
                        new Pair<View, String>(holder.imagen.findViewById(R.id.imagen), "detail:header:image"),
                        new Pair<View, String>(holder.titulo.findViewById(R.id.titulo),
                                "detail:header:title"));
        adapter.activity.startActivity(intent, activityOptions.toBundle());
    }
}
