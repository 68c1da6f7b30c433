/*
 * Lists attractions as rows showing a name and an image whose height follows the screen width,
 * loading each image from the API base URL of the hosting MainActivity. Tapping a row calls
 * openDetail, which starts AtractivoDetalleActivity with the attraction's id and name plus this
 * adapter's category. The image and title animate into the new screen as shared elements. The
 * activity passed in must be a MainActivity, because binding casts it to read the API URL.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.AtractivoDetalleActivity;
import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoSimple;

public class AtractivoAdapter extends RecyclerView.Adapter<AtractivoAdapter.AtractivoViewHolder> {

    private List<AtractivoSimple> atractivos;
    private AppCompatActivity activity;
    private String categoria;

    public AtractivoAdapter(List<AtractivoSimple> atractivos,
                       AppCompatActivity activity,
                            Fragment fragment,
                            String categoria) {
        this.atractivos = atractivos;
        this.activity = activity;
        this.categoria = categoria;
    }

    @Override
    public int getItemCount() {
        return atractivos.size();
    }

    @Override
    public void onBindViewHolder(AtractivoAdapter.AtractivoViewHolder holder, int position) {
        holder.nombreText.setText(atractivos.get(position).getNombre());

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        //get the screen width
        int screenWidth = metrics.widthPixels;
        // The height is half of the screen width minus 100 px. On a 1080 px wide screen this gives
        // (1080 - 100) / 2 = 490 px, and the integer division drops any half pixel.
        int imageHeight = (screenWidth - 100)/2;
        //set the imageView height
        ViewGroup.LayoutParams params = holder.imagenView.getLayoutParams();
        params.height = imageHeight;
        // Setting the changed LayoutParams back on the view makes it re-measure with the new
        // height.
        holder.imagenView.setLayoutParams(params);

        // The URL is the API base, then the attraction id and a size of 300, e.g. base +
        // "api/atractivos/image/7/300?api-version=1.1". The placeholder drawable is shown while
        // the download runs.
        Picasso.with(activity).load(
                ((MainActivity)activity).getApiUrl()
                        + "api/atractivos/image/"+
                        atractivos.get(position).getId()+
                        "/300?api-version=1.1")
                .placeholder(R.drawable.vivaags_generica)
                .into(holder.imagenView);

        holder.itemView.setOnClickListener(view ->  openDetail(holder, position, view));
        // With recycling off, RecyclerView never reuses this row for another position. The
        // position captured by the click lambda and the pending image load therefore stay tied to
        // this row.
        holder.setIsRecyclable(false);
    }

    @Override
    public AtractivoAdapter.AtractivoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);
        return new AtractivoAdapter.AtractivoViewHolder(inflatedView);
    }

    /**
     * The transition names on the two pairs must match the ones used by the detail screen for the
     * shared-element animation to link the views. The extras go under the keys "id_atractivo",
     * "titulo" and "categoria".
     */
    public void openDetail(AtractivoViewHolder holder, int position, View view) {
        Intent i = new Intent(activity, AtractivoDetalleActivity.class);
        // findViewById on a view returns that view itself when its id matches, so p1 is simply
        // this row's image view.
        Pair<View, String> p1 = new Pair<>(holder.imagenView.findViewById(R.id.imagen), "detail:header:image");
        Pair<View, String> p2 = new Pair<>(holder.nombreText.findViewById(R.id.TextViewDescription), "detail:header:title");
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, p1, p2);
        i.putExtra("id_atractivo",atractivos.get(position).getId());
        i.putExtra("titulo",atractivos.get(position).getNombre());
        i.putExtra("categoria",categoria);
        Bundle bundle = options.toBundle();
        activity.startActivity(i, bundle);
    }

    /**
     * Finds the title and image views once at inflation, so each bind reuses them instead of
     * searching the layout again.
     */
    static class AtractivoViewHolder extends RecyclerView.ViewHolder {
        private final TextView nombreText;
        private final ImageView imagenView;

        AtractivoViewHolder(final View inflatedView) {
            super(inflatedView);
            nombreText = inflatedView.findViewById(R.id.TextViewDescription);
            imagenView = inflatedView.findViewById(R.id.imagen);
        }
    }
}
