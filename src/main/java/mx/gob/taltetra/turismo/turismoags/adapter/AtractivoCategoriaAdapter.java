/*
 * Shows attraction categories as tiles, each with a name, a background color built from the
 * category's hex code and an icon decoded from Base64 text. Tapping a tile hides the hosting
 * fragment and adds an AtractivosFragment for that category into the R.id.content container. The
 * transaction goes on the back stack, so Back removes the new fragment and shows this list again.
 * The activity supplies the fragment manager, and the fragment given to the constructor is the one
 * hidden.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.fragments.AtractivosFragment;
import mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria;

public class AtractivoCategoriaAdapter extends RecyclerView.Adapter<AtractivoCategoriaAdapter.AtractivoCategoriaViewHolder> {

    private List<AtractivosCategoria> categorias;
    private AppCompatActivity activity;
    private Fragment fragment;

    public AtractivoCategoriaAdapter(List<AtractivosCategoria> categorias,
                                     AppCompatActivity activity,
                                     Fragment fragment) {
        this.categorias = categorias;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return categorias.size();
    }

    @Override
    public void onBindViewHolder(AtractivoCategoriaAdapter.AtractivoCategoriaViewHolder holder, int position) {
        holder.getNombreText().setText(categorias.get(position).getNombre());
        // The stored color has no leading "#", so "FF8800" becomes "#FF8800". Color.parseColor
        // throws IllegalArgumentException for text it cannot parse, such as "#" from an empty
        // color.
        String color = "#"+ categorias.get(position).getColor();
        holder.contenedorLayout.setBackgroundColor(Color.parseColor(color));
        // con icono
        byte[] decode = Base64.decode(categorias.get(position).getIcono(), Base64.DEFAULT);
        // Malformed Base64 throws. If the bytes are not an image, decodeByteArray returns null and
        // the icon shows nothing.
        Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        holder.iconoImage.setImageBitmap(bmp);

        holder.itemView.getRootView().setOnClickListener(view -> {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            AtractivosFragment atractivosFragment = new AtractivosFragment();
            // Title and category id are set on the new fragment before the transaction commits, so
            // both are in place when it is created.
            atractivosFragment.setTitle(categorias.get(position).getNombre());
            atractivosFragment.setCategoryId(categorias.get(position).getId());
            // Hiding instead of replacing keeps the category fragment and its views alive
            // underneath. Popping the "FRAGMENT_STACK" entry removes the added fragment and shows
            // this one again.
            fragmentTransaction.hide(fragment);
            fragmentTransaction.add(R.id.content, atractivosFragment, "atractivos");
            fragmentTransaction.addToBackStack("FRAGMENT_STACK");
            // commit() schedules the transaction to run later on the main thread rather than at
            // once.
            fragmentTransaction.commit();
        });

    }

    @Override
    public AtractivoCategoriaAdapter.AtractivoCategoriaViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View categoriaView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.atractivo_categoria_item, parent, false);
        return new AtractivoCategoriaAdapter.AtractivoCategoriaViewHolder(categoriaView);
    }

    /**
     * Looks up the name, icon and background container once at inflation, so each bind can reuse
     * them.
     */
    static class AtractivoCategoriaViewHolder extends RecyclerView.ViewHolder {
        private final TextView nombreText;
        private final ImageView iconoImage;
        private final RelativeLayout contenedorLayout;

        AtractivoCategoriaViewHolder(final View inflatedView) {
            super(inflatedView);
            nombreText = inflatedView.findViewById(R.id.TextViewDescription);
            iconoImage = inflatedView.findViewById(R.id.icono);
            contenedorLayout = inflatedView.findViewById(R.id.layout_contenedor_imagen);
        }

        TextView getNombreText() {
            return nombreText;
        }

    }
}
