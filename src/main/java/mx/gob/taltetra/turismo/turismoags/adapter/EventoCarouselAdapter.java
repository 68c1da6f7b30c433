/*
 * Binds a list of events to carousel cards. Each card gets an image sized from the screen width,
 * the event name, a Spanish date text, and a click listener that opens the event detail. The image
 * comes from the hosting MainActivity's server URL plus the event id, passed through two Picasso
 * transformations. The date text is built from the event's schedules, or from the event's own
 * start and end when it has none. The same text is handed on to the detail screen. The context
 * given to the constructor must be a MainActivity, because it is cast to both Activity and
 * MainActivity.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.model.Horario;
import mx.gob.taltetra.turismo.turismoags.util.EventClickListener;
import mx.gob.taltetra.turismo.turismoags.util.ImageTransform;
import mx.gob.taltetra.turismo.turismoags.view.OverlayTransformation;

public class EventoCarouselAdapter extends RecyclerView.Adapter {

    List<Evento> eventos;
    Context context;


    Activity activity;

    public EventoCarouselAdapter(List<Evento> itemList, Context context, Fragment fragment,
                                 String title, EventClickListener l) {
        eventos = itemList;
        this.context = context;
        // activity is the same object as context; EventoItemClickListener uses it to start the
        // detail screen.
        activity = (Activity ) this.context;

    }




    @Override
    public int getItemCount() {
        return this.eventos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        EventoCarouselViewHolder rcv = (EventoCarouselViewHolder) holder;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The card width is the screen width minus 40 dp. Example: a 1080 px screen at density 3
        // gives 1080 - 120 = 960 px. The height is then (int)(960 × 1.36) = 1305 px.
        float dp = (int)(metrics.widthPixels - (40 * metrics.density));
        float screenWidth  = dp;
        final int iAspecto = (int)(screenWidth*1.36);
        int px = (int) (screenWidth);


        ViewGroup.LayoutParams params =  rcv.imagen.getLayoutParams();
        params.width = px;
        params.height = iAspecto;
        rcv.imagen.setLayoutParams(params);

        // getLayoutParams returns the same params object, now changed to keep the width but wrap
        // the height, replacing the fixed height set just above. The cast requires the image's
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rcv.imagen.getLayoutParams();
        relativeParams.width = px;
        relativeParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        rcv.imagen.setLayoutParams(relativeParams);

        Transformation transformacion = new ImageTransform(50, 4);

        Transformation blur = new OverlayTransformation(-2097152000);

        // The image is resized to the computed width and 1.36 height, then center-cropped to fill
        // it. default_image is shown if loading fails.
        Picasso.with(context)
                .load(((MainActivity) this.context).getServerUrl() + "api/eventos/image/" + eventos.get(position).getId())
                .transform(transformacion)
                .transform(blur)
                .resize(px, iAspecto)
                .centerCrop()
                .error(R.drawable.default_image)
                .into(rcv.imagen);
        rcv.titulo.setText(eventos.get(position).getNombre());




        // getHoraios must be non-null here. EventoGridAdapter checks for null, but this class does
        // not.
        List<Horario> horarios =  eventos.get(position).getHoraios();


        String fechaEvento;


        // The pattern gives the day and the Spanish month name, for example "5 de marzo".
        SimpleDateFormat sdf = new SimpleDateFormat( "d 'de' MMMM", new Locale("es","MX") );


        // Only the first and last schedules are used. Example: a single schedule on 5 March gives
        // "5 de marzo". A first schedule on 5 March and a last on 8 March give "Del 5 de marzo al
        // 8 de marzo". A first and last on the same day keep the single date.
        if (horarios.size() > 0){
            fechaEvento = sdf.format(horarios.get(0).getInicioUTC());
            if (horarios.size() > 1){
                String fechafin= sdf.format(horarios.get(horarios.size()-1).getInicioUTC());
                if (!fechaEvento.equals(fechafin)){
                    fechaEvento = "Del "+fechaEvento+" al "+fechafin;
                }
            }
        }else{
            // With no schedules, the event's own start and end always form a "Del ... al ..."
            // range, even when both fall on the same day.
            fechaEvento = "Del "+
                sdf.format(eventos.get(position).getInicioUTC()) +" al " + sdf.format(eventos.get(position).getFinUTC());
        }
        rcv.fecha.setText(fechaEvento);

        // A new listener is created on each bind and captures this position and the date text just
        // built.
        EventoItemClickListener itemClickListener = new EventoItemClickListener(this, rcv, position, fechaEvento);

        rcv.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fila_evento, parent, false);
        return new EventoCarouselViewHolder(view);

    }
    public class EventoCarouselViewHolder extends RecyclerView.ViewHolder{
        ImageView imagen;
        TextView titulo;
        private TextView fecha;
        public EventoCarouselViewHolder(View v) {
            super(v);
            imagen = v.findViewById(R.id.imagen);
            fecha = v.findViewById(R.id.fecha);
            titulo = v.findViewById(R.id.titulo);
        }
    }

}
