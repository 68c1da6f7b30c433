/*
 * Shows an attraction's gallery images in a RecyclerView and opens a tapped image on its own
 * screen. Each row loads a thumbnail URL built from the activity's base URL and the gallery id. A
 * tap sends ImagenActivity a second URL for the same id, with an added "/1366" path segment. The
 * activity passed in must be an AtractivoDetalleActivity, because getBaseUrl is reached through
 * that cast.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.AtractivoDetalleActivity;
import mx.gob.taltetra.turismo.turismoags.ImagenActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoDetalle;

public class GaleriaAdapter extends RecyclerView.Adapter {

    private AppCompatActivity activity;
    private List<AtractivoDetalle.Galeria> galleries;

    public GaleriaAdapter(List<AtractivoDetalle.Galeria> galleries, AppCompatActivity activity) {
        this.galleries = galleries;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {



        GaleriaViewHolder rcv = (GaleriaViewHolder)holder;
        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;


        // Example: base "B/" and id 7 give "B/api/atractivos/galeria/7?api-version=1.1" for the
        // thumbnail and "B/api/atractivos/galeria/7/1366?api-version=1.1" for the tap. The base
        // URL must end with a slash.
        String url_thumbnail = ((AtractivoDetalleActivity) activity).getBaseUrl() + "api/atractivos/galeria/" + galleries.get(position).getId()+"?api-version=1.1";
        String url = ((AtractivoDetalleActivity) activity).getBaseUrl() + "api/atractivos/galeria/" + galleries.get(position).getId()+"/1366?api-version=1.1";
        // The thumbnail height is the screen width times this ratio: a 1080 px wide screen gives
        // (int)720.26 = 720 px.
        final float aspcto_vivaags_item = 0.6669107f;
        Picasso.with(activity)
                .load(url_thumbnail)
                .placeholder(R.drawable.vivaags_item)
                .error(R.drawable.vivaags_item)
                .centerCrop()
                .resize(widthPixels,(int)(widthPixels*aspcto_vivaags_item))
                .into( rcv.imagen);

        // The lambda captures this bind's full-size url and holder.
        rcv.itemView.setOnClickListener(view -> openImage(url, rcv, view));
        // The holder is marked not recyclable, so RecyclerView does not put it back into its pool
        // for reuse.
        rcv.setIsRecyclable(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View galleryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fila_galeria, parent, false);
        return new GaleriaAdapter.GaleriaViewHolder(galleryView);


    }

    public void openImage(String url, GaleriaViewHolder holder, View view){
        Intent intent = new Intent(this.activity,  ImagenActivity.class);
        intent.putExtra("liga_imagen", url);
        // The tapped image is the shared element, named "detail:header:image", for the transition
        // into ImagenActivity.
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                holder.imagen, "detail:header:image");
        activity.startActivity(intent, activityOptions.toBundle());
    }

    static class GaleriaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imagen;
        GaleriaViewHolder(View view) {
            super(view);
            imagen = view.findViewById(R.id.imagen);
        }
    }
}
