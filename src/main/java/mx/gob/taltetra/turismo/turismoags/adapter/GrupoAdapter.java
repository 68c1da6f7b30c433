/*
 * Lists category groups as RecyclerView rows, each with a name and an image, and gives each row a
 * CategoriaClickListener. Names and ids come from the categorias list. Image URLs come from the
 * "grupos" Firebase Remote Config value and are matched to each category by id. The categorias and
 * activity fields are package-visible because the click listener reads them when the row is
 * tapped.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.Categoria;
import mx.gob.taltetra.turismo.turismoags.model.GrupoRemoto;

public class GrupoAdapter extends RecyclerView.Adapter {

    List<Categoria> categorias;
    Activity activity;

    public GrupoAdapter(List<Categoria> itemList, Activity activity, Fragment fragment) {
        categorias = itemList;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return this.categorias.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GrupoViewHolder rcv = (GrupoViewHolder) holder;

        rcv.nombre.setText(categorias.get(position).getNombre());
        // The listener is given this bind's position, not the category itself.
        rcv.itemView.setOnClickListener(new CategoriaClickListener(this, position));

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Expected to be a JSON array of GrupoRemoto. It is read and parsed on every bind. A key not
        // yet fetched gives "", which Gson parses to null: then no group has an image.
        String gruposConfig = remoteConfig.getString("grupos");

        // GrupoRemotoTypeToken supplies the full ArrayList<GrupoRemoto> type, so Gson builds
        // GrupoRemoto objects instead of generic maps.
        java.lang.reflect.Type grupoRemotoList = new GrupoRemotoTypeToken().getType();

        List<GrupoRemoto> grupos = new Gson().fromJson(gruposConfig, grupoRemotoList);

        // Image URL of each group, keyed by group id
        Map<Integer, String> mImagenes = new HashMap<Integer, String>();

        if (grupos != null) {
            for (GrupoRemoto grupoRemoto : grupos){
                // If two entries share an id, the later one wins.
                mImagenes.put(grupoRemoto.getId(), grupoRemoto.getImagen());
            }
        }


        // A category whose id is not in the config gets a null URL from the map.
        Picasso.with(activity).load(mImagenes.get(categorias.get(position).getId())).into(rcv.imagen);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fila_grupo, parent, false);
        return new GrupoViewHolder(view);

    }
}
