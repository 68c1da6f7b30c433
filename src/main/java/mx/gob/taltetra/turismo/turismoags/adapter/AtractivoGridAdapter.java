/*
 * Shows attractions in a grid of cells, each with a title and an image, inside
 * AtractivoDetalleActivity, and opens a detail screen for a tapped cell. The context passed in
 * must be that activity: binding casts it to read the API base URL, and openDetail casts it to
 * Activity for the shared-element transition. Each cell's click lambda captures the position from
 * its bind, and openDetail uses it to read the entry.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.AtractivoDetalleActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoCategoria;

public class AtractivoGridAdapter extends RecyclerView.Adapter<AtractivoGridAdapter.AtractivoGridViewHolder> {

    private List<AtractivoCategoria> categorias;
    private Context context;

    /****** Constructor ******************/
    public AtractivoGridAdapter(Context context, List<AtractivoCategoria> categorias) {
        this.context = context;
        this.categorias = categorias;
    }

    @Override
    public int getItemCount() {
        return categorias.size();
    }

    @Override
    public void onBindViewHolder(AtractivoGridViewHolder holder, int position) {
        AtractivoCategoria categoria = categorias.get(position);
        holder.tituloText.setText(categoria.getNombre());

        // The URL asks for a size of 500, e.g. base +
        // "api/atractivos/image/12/500?api-version=1.1" for id 12.
        Picasso.with(context)
                .load(((AtractivoDetalleActivity)context).getBaseApiUrl()+"api/atractivos/image/"+categoria.getId()+"/500?api-version=1.1")
                .into(holder.imagenView);

        // Each bind replaces the listener, so a reused cell always opens the entry it currently
        // shows.
        holder.itemView.setOnClickListener(view -> openDetail(holder, position, view));
    }

    @Override
    public AtractivoGridAdapter.AtractivoGridViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_atractivo, parent, false);
        return new AtractivoGridAdapter.AtractivoGridViewHolder(view);
    }


    /**
     * Keeps the image and title views that openDetail uses as shared elements.
     */
    public class AtractivoGridViewHolder extends RecyclerView.ViewHolder {

        private ImageView imagenView;
        private TextView tituloText;

        public AtractivoGridViewHolder(View itemView) {
            super(itemView);
            imagenView = itemView.findViewById(R.id.imagen);
            tituloText = itemView.findViewById(R.id.titulo);
        }
    }

    /**
     * The image and title views are paired with the transition names the detail screen uses. The
     * category sent is the one stored on the entry itself, since this adapter holds no category of
     * its own.
     */
    public void openDetail(AtractivoGridViewHolder holder, int position, View view) {
        Intent i = new Intent(context, AtractivoDetalleActivity.class);
        Pair<View, String> p1 = new Pair<>(holder.imagenView, "detail:header:image");
        Pair<View, String> p2 = new Pair<>(holder.tituloText, "detail:header:title");
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation((Activity) context, p1, p2);
        i.putExtra("id_atractivo",categorias.get(position).getId());
        i.putExtra("titulo",categorias.get(position).getNombre());
        i.putExtra("categoria", categorias.get(position).getCategoria());
        Bundle bundle = options.toBundle();
        context.startActivity(i, bundle);
    }

}
