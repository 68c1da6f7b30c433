/*
 * Lists the events of one chosen day. Each row shows an image, the name, the cost when the event
 * is not free, the day and month text passed in, and the start times that fall on the given date.
 * The context must be a BaseActivity, because binding casts it to read the server URL, and it is
 * also kept cast to Activity. Each bind attaches an EventoClickListener, which reads the context
 * and activity fields to start the detail screen with a transition.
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
import mx.gob.taltetra.turismo.turismoags.model.Horario;
import mx.gob.taltetra.turismo.turismoags.util.EventClickListener;
import mx.gob.taltetra.turismo.turismoags.util.ImageTransform;

public class EventoAdapter  extends RecyclerView.Adapter<EventoAdapter.EventoViewHolder> {

    private List<Evento> eventos;
    Activity activity;
    /**
     * This adapter's context, which EventoClickListener reads.
     */
    Context context;
    private String mes;
    private String dia;
    private String fecha;

    public class EventoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public ImageView imagen;
        public TextView titulo;
        public TextView dia;
        public TextView mes;
        public TextView hora;
        public TextView costo;
        public EventoViewHolder(View v) {
            super(v);
            imagen = v.findViewById(R.id.imagen);
            titulo = v.findViewById(R.id.titulo);
            dia = v.findViewById(R.id.dia);
            mes = v.findViewById(R.id.mes);
            hora = v.findViewById(R.id.hora);
            costo = v.findViewById(R.id.costo);
        }

        @Override
        public void onClick(View view) {
            //recycler view item click
        }
    }

    /**
     * fecha must be in yyyy-MM-dd form, because binding compares it with each start time formatted
     * that way. dia and mes are shown as given on every row.
     */
    public EventoAdapter(Context context, List<Evento> eventos, String tituloCategoria,
                         String municipio, EventClickListener listener,
                         String dia, String mes, String fecha) {
        this.eventos = eventos;
        this.context = context;
        this.activity = ((Activity)context);
        this.dia = dia;
        this.mes = mes;
        this.fecha = fecha;
    }

    @Override
    public int getItemCount() {
        return eventos.size();
    }

    @Override
    public void onBindViewHolder(final EventoViewHolder holder, int position) {
        Evento evento = eventos.get(position);
        //Utiliza Picasso para posponer la carga de imágenes
        Picasso.with(context)
                .load(((BaseActivity)context).getServerUrl()+"api/eventos/image/"+evento.getId()+"/500")
                .transform(new ImageTransform(50,4))
                .into(holder.imagen);

        holder.titulo.setText(evento.getNombre());
        // Only paid events change the cost view. For free events it keeps the visibility set in
        // the layout.
        if (!evento.isEsGratis()) {
            holder.costo.setVisibility(View.VISIBLE);
            holder.costo.setText(evento.getCosto());
        }

        // The formats use the device's default time zone, so getInicioUTC values are shown in
        // local time.
        SimpleDateFormat formatHora = new SimpleDateFormat("HH:mm", new Locale("es", "MX"));
        SimpleDateFormat formatFecha = new SimpleDateFormat("yyyy-MM-dd", new Locale("es", "MX"));
        holder.dia.setText(dia);
        holder.mes.setText(mes);

        // Collects the local start times whose date equals fecha. For example, starts at 10:00 and
        // 18:30 on that date and one on another day produce "10:00, 18:30". When the event has no
        // schedules, the hour text is left untouched.
        if(evento.getHoraios() != null && evento.getHoraios().size() > 0) {
            StringBuilder _horarios = new StringBuilder();
            for (Horario horario : evento.getHoraios()) {
                String fechaHorario = formatFecha.format(horario.getInicioUTC());
                if (fecha.equals(fechaHorario)) {
                    String hora = formatHora.format(horario.getInicioUTC());
                    _horarios.append(hora + ", ");
                }
            }
            if(_horarios.length()>0) {
                // Removes the trailing ", " added after the last time. The length check skips this
                // when no start matched, and the hour text then becomes empty.
                _horarios.delete((_horarios.length() - 2), _horarios.length());
            }
            holder.hora.setText(_horarios.toString());

        }
        // This empty string is what the listener receives in its fecha slot and sends as the
        // "Fecha" extra.
        String tipo = "";
        EventoClickListener eventoClickListener = new EventoClickListener(this, holder, evento, tipo);
        holder.itemView.setOnClickListener(eventoClickListener);
        // With recycling off, a bound row is never reused for another event, so its listener and
        // pending image load stay with this event.
        holder.setIsRecyclable(false);
    }

    public EventoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with this adapter's context.
        View view = LayoutInflater.from(context).inflate(R.layout.fila_evento_calendario, parent, false);
        return new EventoViewHolder(view);
    }
}
