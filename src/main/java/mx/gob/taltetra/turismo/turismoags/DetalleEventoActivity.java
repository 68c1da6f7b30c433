/*
 * Shows the detail screen for one event passed in the launching Intent and lists similar events in
 * a bottom sheet. onCreate reads the event and its schedules, builds the date-range text, and
 * hides each section whose value is empty. It also points clicks on the image, address and links
 * to onClick, which opens the zoomable image, a maps route or the link. While the sheet is
 * dragged, its callback passes the offset to animateHeader, which tints the sheet's line image and
 * narrows its layout. Similar events come from the local EventDatabase and go into a horizontal
 * list whose adapter also receives this activity as its EventClickListener.
 */
package mx.gob.taltetra.turismo.turismoags;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import mx.gob.taltetra.turismo.turismoags.adapter.EventoGridAdapter;
import mx.gob.taltetra.turismo.turismoags.api.EventDatabase;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.model.Horario;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;
import mx.gob.taltetra.turismo.turismoags.util.EventClickListener;
import mx.gob.taltetra.turismo.turismoags.view.SpacingDecoration;

public class DetalleEventoActivity extends BaseActivity implements View.OnClickListener, EventClickListener {

    /**
     * Sheet that holds the similar-events list; its BottomSheetBehavior reports drags to
     * animateHeader.
     */
    private CardView cardBottomSheet;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Line image and layout inside the sheet, looked up once in onCreate so animateHeader can
     * change them on every slide without searching the views again.
     */
    private ImageView lineaImage;
    private LinearLayout layoutContainer;

    /**
     * Event shown on this screen, read from the "evento" Parcelable extra; onClick reads it, so it
     * must be set before any click.
     */
    Evento evento;
    /**
     * Date text passed by the caller under "Fecha" and shown in fecha_min; the local fecha in
     * onCreate is built from the schedules and is a separate value, shown in the fecha view.
     */
    private String fecha;

    // Blends the line colour from linea_inicial to linea_final and shrinks the layout as the sheet slides
    static void animateHeader(DetalleEventoActivity detalleEventoActivity, float slideOffset) {
        // slideOffset comes from onSlide, 0 when collapsed and 1 when expanded. Each ARGB channel
        // is interpolated on its own. For example, alpha 255 to 0 at slideOffset 0.5 gives 255 +
        // (int)(0.5 * -255) = 128.
        int color = detalleEventoActivity.getResources().getColor(R.color.linea_inicial);
        int color2 = detalleEventoActivity.getResources().getColor(R.color.linea_final);
        ImageView imageView = detalleEventoActivity.lineaImage;
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha2 = Color.alpha(color2);
        int red2 = Color.red(color2);
        int green2 = Color.green(color2);
        // Each channel moves from the start colour toward the end colour by the fraction
        // slideOffset, and the int cast truncates toward zero.
        imageView.setColorFilter(Color.argb(alpha + ((int) (slideOffset * (alpha2 - alpha))), red + ((int) (slideOffset * (red2 - red))), green + ((int) (slideOffset * (green2 - green))), blue + ((int) (slideOffset * (Color.blue(color2) - blue)))));
        // Width scale falls linearly with the offset: 1.4 collapsed, 0.9 at half, 0.4 fully
        // expanded; BottomSheetBehavior reports negative offsets between hidden and collapsed,
        // which push it above 1.4.
        detalleEventoActivity.layoutContainer.setScaleX(1.4f - slideOffset);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any other id reaches default and does nothing.
        switch (view.getId()) {
            case R.id.foto:
                Intent intent2 = new Intent(this, ImagenActivity.class);
                intent2.putExtra("evento", this.evento.getId());

                // Requests the same "/500" image URL that onCreate loads into the header.
                intent2.putExtra("liga_imagen", getApiUrl() + "api/eventos/image/" + this.evento.getId() + "/500");

                // The pair names must match the transition names onCreate sets on imagen and
                // titulo, or the shared-element animation has nothing to connect.
                startActivity(intent2,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                new Pair<>(findViewById(R.id.imagen), "detail:header:image"),
                                new Pair<>(findViewById(R.id.titulo), "detail:header:title")).toBundle());
                return;
            case R.id.lugar:
                // A coordinate of exactly 0 counts as missing, so such a place never opens maps;
                // onCreate uses the same test to decide whether to show the map icon.
                if (evento.getLugar() != null && evento.getLugar().getLatitud() != 0 && evento.getLugar().getLongitud() != 0) {
                    Analytics.logEvent(this, "Eventos", "Detalle", "Dirección");
                    // Builds a directions URL with the place as destination, e.g. latitude 21.88
                    // and longitude -102.29 give daddr=21.88,-102.29.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?daddr="
                            + this.evento.getLugar().getLatitud() + "," + this.evento.getLugar().getLongitud())));
                    return;
                }
                return;
            case R.id.tv_facebook:
                Analytics.logEvent(this, "Eventos", "Facebook", "Dirección");
                // If no installed app handles the link, the exception is only printed and the
                // click does nothing; this listener is attached only when the Facebook value is
                // non-blank.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.evento.getFacebook())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.tv_instagram:
                Analytics.logEvent(this, "Eventos", "Detalle", "Instagram");
                // Same handling as Facebook, for the Instagram value.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.evento.getInstagram())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.tv_pagina_web:
                Analytics.logEvent(this, "Eventos", "Página web", "Dirección");
                // Same handling, for the web page link.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.evento.getLink())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            case R.id.tv_twitter:
                Analytics.logEvent(this, "Eventos", "Detalle", "Twitter");
                // Same handling, for the Twitter value.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.evento.getTwitter())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

    
    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        setContentView(R.layout.activity_detalle_evento);

        ((RelativeLayout) findViewById(R.id.foto)).setOnClickListener(this);

        cardBottomSheet = findViewById(R.id.bottom_sheet);

        ((TextView) cardBottomSheet.findViewById(R.id.titulo)).setText(R.string.eventos_similares);

        lineaImage = cardBottomSheet.findViewById(R.id.linea);
        layoutContainer = cardBottomSheet.findViewById(R.id.layout);
        // Starts at the scale animateHeader gives for offset 0, so the sheet looks the same before
        // the first slide event.
        layoutContainer.setScaleX(1.4f);

        bottomSheetBehavior = BottomSheetBehavior.from(cardBottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View view, float slideOffset) {
                animateHeader(DetalleEventoActivity.this, slideOffset);
            }

            @Override
            public void onStateChanged(View view, int newState) {}
        });
        // The launching Intent must carry the event; without it, the getHoraios call below throws
        // NullPointerException.
        evento = getIntent().getParcelableExtra("evento");
        fecha = getIntent().getStringExtra("Fecha");

        List<Horario> horaios = evento.getHoraios();


        // Formats the day and month name in Mexican Spanish for the range text; the second format,
        // with weekday and time, goes only to the scheduling listener.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d 'de' MMMM", new Locale("es", "MX"));
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEEE d MMM HH:mm", new Locale("es", "MX"));



        String fecha;
        // With schedules, the range runs from the first list entry's start to the last one's, used
        // as they stand without sorting; e.g. 5 and 7 March give "Del 5 de marzo al 7 de marzo",
        // and two starts on the same day keep just that date.
        if (horaios.size() > 0) {
            fecha = simpleDateFormat.format(horaios.get(0).getInicioUTC());
            if (horaios.size() > 1) {
                String fechaFin = simpleDateFormat.format(horaios.get(horaios.size() - 1).getInicioUTC());

                if (!fecha.equals(fechaFin)) {
                    fecha = "Del " + fecha + " al " + fechaFin;
                }
            }
        } else {
            // Without schedules, the event's own start and end are used, and the "Del ... al ..."
            // form is built even when both fall on the same day.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Del ");
            stringBuilder.append(simpleDateFormat.format(evento.getInicioUTC()));
            stringBuilder.append(" al ");
            stringBuilder.append(simpleDateFormat.format(evento.getFinUTC()));
            fecha = stringBuilder.toString();
        }


        ImageView imageView = findViewById(R.id.imagen);
        Matrix matrix = new Matrix();
        // Scales the image by screen width over 500, the size in the image URL, so a
        // 1080-pixel-wide screen gives 2.16.
        float width = ((float) getResources().getDisplayMetrics().widthPixels) / 500.0F;
        matrix.setScale(width, width);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);

        TextView tituloToolbar = findViewById(R.id.titulo);
        ViewCompat.setTransitionName(imageView, "detail:header:image");
        ViewCompat.setTransitionName(tituloToolbar, "detail:header:title");
        tituloToolbar.setText(evento.getNombre());

        ((TextView) findViewById(R.id.tv_nombre)).setText(evento.getNombre());
        ((TextView) findViewById(R.id.fecha_min)).setText(this.fecha);

        // The placeholder and the error image are the same drawable, so a failed load looks like a
        // load that has not finished.
        Picasso.with(this).load(getApiUrl() + "api/eventos/image/" + evento.getId() + "/500").error(R.drawable.evento_sin_imagen).placeholder(R.drawable.evento_sin_imagen).into(imageView);

        ((TextView) findViewById(R.id.fecha)).setText(fecha);

        TextView tvCosto = findViewById(R.id.costo_evento);

        // esGratis takes priority over any cost text; the literal string "null" is treated as a
        // missing cost and shown as "-".
        if (evento.esGratis()) {
            tvCosto.setText("Gratuito");
        }
        else if (evento.getCosto() != null && !evento.getCosto().equals("null"))
        {
            tvCosto.setText(evento.getCosto());
        }
        else
        {
            tvCosto.setText("-");
        }

        TextView etiquetaDecripcion = findViewById(R.id.etiqueta_descripcion);
        TextView descripcion = findViewById(R.id.descripcion);
        // The label and the text are hidden together when there is no description.
        if(evento.getDescripcion() == null || evento.getDescripcion().equals(""))
        {
            etiquetaDecripcion.setVisibility(View.GONE);
            descripcion.setVisibility(View.GONE);
        }
        else
        {
            descripcion.setText(evento.getDescripcion());
        }

        TextView etiquetaDireccion = findViewById(R.id.tv_direccion_etiqueta);
        TextView direccion = findViewById(R.id.lugar);

        // With a place, its toString is shown and the map icon appears only when both coordinates
        // are non-zero, matching the click test in onClick.
        if(evento.getLugar() == null || evento.getLugar().equals(""))
        {
            etiquetaDireccion.setVisibility(View.GONE);
            direccion.setVisibility(View.GONE);
        }
        else
        {
            etiquetaDireccion.setVisibility(View.VISIBLE);
            direccion.setVisibility(View.VISIBLE);
            direccion.setText(evento.getLugar().toString());
            direccion.setOnClickListener(this);
            if (evento.getLugar().getLatitud() != 0 && evento.getLugar().getLongitud() != 0)
            {
                direccion.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.btn_mapa, null), null);
            }
            else
            {
                direccion.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        TextView duracion = findViewById(R.id.tvDuracion);
        TextView etiquetaDuracion = findViewById(R.id.etiqueta_duracion);

        // getDuracion divided by 60 is shown as minutes; a value of 0 or less hides the label and
        // the value.
        if(evento.getDuracion() > 0)
        {
            etiquetaDuracion.setVisibility(View.VISIBLE);
            duracion.setVisibility(View.VISIBLE);
            int tmp = evento.getDuracion() / 60;
            // From 60 minutes up, hours and leftover minutes are shown: 5400 gives 90 minutes,
            // shown as "1 hr(s) 30 min(s)", and 7200 gives "2 hr(s) " with no minutes part.
            if(tmp > 59)
            {
                StringBuilder duration = new StringBuilder();
                int hours = tmp/60;
                duration.append(hours).append(" hr(s) ");
                tmp = tmp % 60;

                if (tmp > 0)
                {
                    duration.append(tmp).append(" min(s)");
                }
                duracion.setText(duration.toString());
            }
            else
            {
                // Below an hour only minutes show; getDuracion values from 1 to 59 give "0 min".
                duracion.setText(tmp + " min");
            }
        }
        else
        {
            etiquetaDuracion.setVisibility(View.GONE);
            duracion.setVisibility(View.GONE);
        }

        TextView textViewPaginaWeb = findViewById(R.id.tv_pagina_web);
        // Each link view is shown, and gets its click listener, only when its value is non-empty,
        // so onClick never parses a null link; only the Facebook value is trimmed before this
        // check.
        if(evento.getLink() == null || evento.getLink().equals(""))
        {
            textViewPaginaWeb.setVisibility(View.GONE);
        }
        else
        {
            textViewPaginaWeb.setVisibility(View.VISIBLE);
            textViewPaginaWeb.setText(evento.getLink());
            textViewPaginaWeb.setOnClickListener(this);
        }

        TextView facebook = findViewById(R.id.tv_facebook);
        if(evento.getFacebook() == null || evento.getFacebook().trim().equals(""))
        {
            facebook.setVisibility(View.GONE);
        }
        else
        {
            facebook.setVisibility(View.VISIBLE);
            facebook.setText(evento.getFacebook());
            facebook.setOnClickListener(this);
        }

        TextView twitter = findViewById(R.id.tv_twitter);
        if(evento.getTwitter() == null || evento.getTwitter().equals(""))
        {
            twitter.setVisibility(View.GONE);
        }
        else
        {
            twitter.setVisibility(View.VISIBLE);
            twitter.setText(evento.getTwitter());
            twitter.setOnClickListener(this);
        }

        TextView instagram = findViewById(R.id.tv_instagram);
        if(evento.getInstagram() == null || evento.getInstagram().equals(""))
        {
            instagram.setVisibility(View.GONE);
        }
        else
        {
            instagram.setVisibility(View.VISIBLE);
            instagram.setText(evento.getInstagram());
            instagram.setOnClickListener(this);
        }

        // The scheduling listener formats times with the "EEEE d MMM HH:mm" pattern.
        findViewById(R.id.agendar).setOnClickListener(new AgendarClickListener(this, horaios, simpleDateFormat2));

        // Similar events are this event's category list without the current event (List.remove
        // matches by equals); if nothing is left, related events for this id are loaded instead.
        EventDatabase eventDatabase = new EventDatabase(this);
        try {
            eventDatabase.open();
            List<Evento> eventos = eventDatabase.getEventsByCategory(evento.getIdCategoria());
            eventos.remove(evento);

            if(eventos.size() == 0) {
                eventDatabase.open();
                eventos = eventDatabase.getRelatedEvents(evento.getId());

            }

            RecyclerView recyclerView = findViewById(R.id.eventos);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new EventoGridAdapter(this, eventos, "Eventos similares", "EVENTOS", this));
            recyclerView.addItemDecoration(new SpacingDecoration(20));

        } catch (SQLException e) {
            // On a SQLException the list gets no adapter and the screen still opens.
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the database is closed either way.
            eventDatabase.close();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home arrow acts as back; the item is still passed to the superclass, and
        // its result is returned.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
