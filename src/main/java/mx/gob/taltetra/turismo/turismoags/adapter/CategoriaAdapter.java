/*
 * Lists attraction categories as rows with a name and a server image whose height follows the
 * screen width. Tapping a row hides the hosting fragment and adds an AtractivosFragment for that
 * category into R.id.content, on the back stack so Back returns here. The activity must be a
 * MainActivity, because binding casts it to get the API base URL. It also supplies the fragment
 * manager, and the fragment given to the constructor is the one hidden.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.fragments.AtractivosFragment;
import mx.gob.taltetra.turismo.turismoags.model.DatosCategoriasAtractivos;

public class CategoriaAdapter extends RecyclerView.Adapter<CategoriaAdapter.CategoriaViewHolder> {

    private List<DatosCategoriasAtractivos.Categoria> categorias;
    private AppCompatActivity activity;
    private Fragment fragment;

    public CategoriaAdapter(List<DatosCategoriasAtractivos.Categoria> categorias,
                            AppCompatActivity activity, Fragment fragment) {
        this.categorias = categorias;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return categorias.size();
    }

    @Override
    public void onBindViewHolder(CategoriaAdapter.CategoriaViewHolder holder, int position) {
        holder.getNombreText().setText(categorias.get(position).getNombre());

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        //get the screen width
        int screenWidth = metrics.widthPixels;
        // The height is half of the screen width minus 40 px. On a 1080 px wide screen this gives
        // (1080 - 40) / 2 = 520 px.
        int imageHeight = (screenWidth - 40)/2;
        //set the imageView height
        ViewGroup.LayoutParams params = holder.imagenView.getLayoutParams();
        params.height = imageHeight;
        // Setting the changed LayoutParams back on the view makes it re-measure with the new
        // height.
        holder.imagenView.setLayoutParams(params);

        // Category images come from the categorias path at size 500, e.g. base +
        // "api/categorias/image/3/500?api-version=1.1". The placeholder is shown while loading.
        Picasso.with(activity).load(
                ((MainActivity)activity).getApiUrl()
                        + "api/categorias/image/"+
                        categorias.get(position).getId()+
                        "/500?api-version=1.1")
                .placeholder(R.drawable.vivaags_generica)
                .into(holder.imagenView);

        holder.itemView.getRootView().setOnClickListener(view -> {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            AtractivosFragment atractivosFragment = new AtractivosFragment();
            // Category id and title are set before the commit, so the new fragment has them when
            // it is created.
            atractivosFragment.setCategoryId(categorias.get(position).getId());
            atractivosFragment.setTitle(categorias.get(position).getNombre());
            // Hiding keeps this fragment and its views alive underneath. Popping the
            // "FRAGMENT_STACK" entry removes the added fragment and shows this one again.
            fragmentTransaction.hide(fragment);
            fragmentTransaction.add(R.id.content, atractivosFragment, "atractivos");
            fragmentTransaction.addToBackStack("FRAGMENT_STACK");
            fragmentTransaction.commit();
        });
    }

    @Override
    public CategoriaAdapter.CategoriaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);
        return new CategoriaAdapter.CategoriaViewHolder(inflatedView);
    }

    /**
     * Looks up the name and image views once at inflation, so each bind can reuse them.
     */
    static class CategoriaViewHolder extends RecyclerView.ViewHolder {
        private TextView nombreText;
        private ImageView imagenView;

        CategoriaViewHolder(final View inflatedView) {
            super(inflatedView);
            nombreText = inflatedView.findViewById(R.id.TextViewDescription);
            imagenView = inflatedView.findViewById(R.id.imagen);
        }

        TextView getNombreText() {
            return nombreText;
        }

    }
}
