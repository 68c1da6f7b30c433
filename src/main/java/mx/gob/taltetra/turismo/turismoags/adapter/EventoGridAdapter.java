/*
 * Feeds a RecyclerView grid with event cards. onCreateViewHolder inflates grid_evento into an
 * EventoViewHolder, and onBindViewHolder loads the image with Picasso, sets the name, builds the
 * date text and attaches one EventoGridClickListener to both image and title. That listener reads
 * this adapter's activity and context fields, and it forwards the date text built here to the
 * detail screen.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import mx.gob.taltetra.turismo.turismoags.BaseActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.util.EventClickListener;

/**
 * Grid of events. Each card shows the image, the name and a short Spanish date range.
 */
public class EventoGridAdapter extends RecyclerView.Adapter {

    /**
     * Held as given, not copied, and must not be null, since getItemCount calls size() on it.
     */
    private List<Evento> eventos;

    /**
     * The same object as context, cast once so that EventoGridClickListener can start activities
     * with transition options.
     */
    Activity activity;
    /**
     * This adapter's context.
     */
    Context context;


    /**
     * context must be an Activity, cast here, and a BaseActivity, cast on bind. title, fecha and l
     * are not kept.
     */
    public EventoGridAdapter(Context context, List<Evento> itemList,
                          String title, String fecha,
                          EventClickListener l) {
        eventos = itemList;
        this.context = context;
        activity = (Activity ) this.context;

    }

    @Override
    public int getItemCount() {
        return this.eventos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only EventoViewHolder.
        EventoViewHolder rcv = (EventoViewHolder) holder;
        final Evento rowData = eventos.get(position);

        // Requests "<api url>api/eventos/image/<id>/500" for each card.
        Picasso.with(context)
                .load(((BaseActivity) context).getApiUrl() + "api/eventos/image/" + rowData.getId() + "/500")

                .into(rcv.imagen);
        rcv.titulo.setText(rowData.getNombre());

        String fecha;

        // Abbreviated Spanish month then day.
        SimpleDateFormat sdf = new SimpleDateFormat( "MMM d", new Locale("es","MX"));

        // With schedules, the text is the first start date plus " - " and the last start date when
        // they differ, e.g. a one-day event shows a single date. A null or empty list falls back
        // to event start - end.
        if (rowData.getHoraios() != null && rowData.getHoraios().size() > 0){

            // getInicioUTC is passed as a number, which DateFormat.format accepts as milliseconds
            // since the epoch.
            fecha = sdf.format(rowData.getHoraios().get(0).getInicioUTC());
            if (rowData.getHoraios().size() > 1){
                // Only the first and last entries are read, so the range relies on the schedules
                // being in start order. For example, starts on the 3rd and the 5th of a month give
                // "<month> 3 - <month> 5".
                String fechafin= sdf.format(rowData.getHoraios().get(rowData.getHoraios().size()-1).getInicioUTC());
                if (!fecha.equals(fechafin)){
                    fecha += " - "+fechafin;
                }
            }
        }else{
            // Here both ends are always written, even when start and end fall on the same day.
            fecha = sdf.format(rowData.getInicioUTC()) +" - " + sdf.format(rowData.getFinUTC());
        }
        rcv.fecha.setText(fecha);
        // The date passed here is the exact string shown on the card.
        EventoGridClickListener clickListener = new EventoGridClickListener(this, rcv, rowData, fecha);
        rcv.titulo.setOnClickListener(clickListener);
        rcv.imagen.setOnClickListener(clickListener);
        // The holder is never recycled, so each bound position keeps its own views and listener.
        rcv.setIsRecyclable(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.grid_evento, parent, false);
        return new EventoViewHolder((v));


    }

    /**
     * Holds the three views of grid_evento. Its own onClick is never registered on a view in this
     * adapter, so taps reach only EventoGridClickListener.
     */
    public class EventoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imagen;

        public TextView titulo;
        public TextView fecha;

        public EventoViewHolder(View v) {
            super(v);
            imagen = v.findViewById(R.id.imagen);
            titulo = v.findViewById(R.id.titulo);
            fecha = v.findViewById(R.id.fecha);

        }

        @Override
        public void onClick(View view) {
            // Clicks are handled by the listener set in onBindViewHolder
        }
    }



}
