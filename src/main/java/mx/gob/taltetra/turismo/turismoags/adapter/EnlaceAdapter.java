/*
 * Lists an attraction's links as text rows, each with an icon on its left chosen by the link's
 * numeric type. A tap on a row goes to an EnlaceClickListener, which logs it and opens the link.
 * That listener reads the context and enlaces fields directly, so both are package-visible.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoDetalle;

public class EnlaceAdapter extends RecyclerView.Adapter<EnlaceAdapter.EnlaceViewHolder> {

    Context context;
    List<AtractivoDetalle.Enlace> enlaces;

    public EnlaceAdapter(List<AtractivoDetalle.Enlace> enlaces, Context context) {
        this.enlaces = enlaces;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return enlaces.size();
    }

    @Override
    public void onBindViewHolder(EnlaceViewHolder holder, int position) {
        // Appending "" turns a null link into the text "null".
        holder.ligaText.setText(enlaces.get(position).getLiga()+"");

        // The web icon is the default, so any type id outside 1–5 still gets an icon. Ids 1 and 5
        // also use it, leaving 2, 3 and 4 as the only ids with their own icons.
        Drawable img = context.getResources().getDrawable(R.drawable.ico_web);
        switch (enlaces.get(position).getIdEnlace()) {
            case 1:
                img = context.getResources().getDrawable(R.drawable.ico_web);
                break;
            case 2:
                img = context.getResources().getDrawable(R.drawable.ico_facebook);
                break;
            case 3:
                img = context.getResources().getDrawable(R.drawable.ico_instagram);
                break;
            case 4:
                img = context.getResources().getDrawable(R.drawable.ico_twitter);
                break;
            case 5:
                img = context.getResources().getDrawable(R.drawable.ico_web);
                break;
        }
        // setCompoundDrawables draws only within the bounds set on the drawable. Using the
        // intrinsic width and height shows the icon at its natural size.
        img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight() );
        holder.ligaText.setCompoundDrawables(img, null, null, null);

        // A fresh listener on each bind holds this bind's position.
        holder.ligaText.setOnClickListener(new EnlaceClickListener(EnlaceAdapter.this, position));

    }

    @Override
    public EnlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fila_atractivo_enlace, parent, false);
        return new EnlaceViewHolder(v);
    }

    class EnlaceViewHolder extends RecyclerView.ViewHolder {

        private final TextView ligaText;

        EnlaceViewHolder(final View inflatedView) {
            super(inflatedView);
            ligaText = inflatedView.findViewById(R.id.tv_enlace);
        }
    }
}
