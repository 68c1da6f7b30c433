/*
 * Holds the image and name views of a group row and sizes the image once, when the holder is
 * created: full screen width, and a height of about 0.47 times that width.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mx.gob.taltetra.turismo.turismoags.R;

class GrupoViewHolder extends RecyclerView.ViewHolder {
    ImageView imagen;
    TextView nombre;

    public GrupoViewHolder(View v) {
        super(v);
        imagen = v.findViewById(R.id.grupoImagen);
        ViewGroup.LayoutParams params = imagen.getLayoutParams();
        int screenWidth = v.getContext().getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen gives a height of (int)(1080 × 0.47058824) = 508 px.
        float ratio = 0.47058824f;
        params.height = (int) (screenWidth*ratio);
        params.width = screenWidth;
        imagen.setLayoutParams(params);

        nombre = v.findViewById(R.id.grupoNombre);


    }
}
