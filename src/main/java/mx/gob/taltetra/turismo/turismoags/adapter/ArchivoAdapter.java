/*
 * Shows a list of AtractivoDetalle.Archivo entries as text rows, one per entry, and opens an
 * entry's file when its text is tapped. onCreateViewHolder inflates a row, and ArchivoViewHolder
 * keeps that row's TextView. onBindViewHolder fills the text and attaches an ArchivoClickListener
 * holding this adapter and the row position. The listener reads the context and archivos fields
 * directly, which is why they are package-visible.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoDetalle;

public class ArchivoAdapter extends RecyclerView.Adapter<ArchivoAdapter.ArchivoViewHolder> {

    Context context;
    List<AtractivoDetalle.Archivo> archivos;

    public ArchivoAdapter(List<AtractivoDetalle.Archivo> archivos, Context context) {
        this.archivos = archivos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return archivos.size();
    }

    @Override
    public void onBindViewHolder(ArchivoViewHolder holder, int position) {
        // Appending "" turns a null description into the text "null" rather than handing null to
        // setText.
        holder.descripcionText.setText(archivos.get(position).getDescripcion()+"");
        // A fresh listener is attached on each bind, so the position it holds is always the one
        // from the latest bind of this row.
        holder.descripcionText.setOnClickListener(new ArchivoClickListener(ArchivoAdapter.this, position));
    }

    @Override
    public ArchivoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fila_atractivo_archivo, parent, false);
        return new ArchivoViewHolder(v);
    }

    class ArchivoViewHolder extends RecyclerView.ViewHolder {

        private final TextView descripcionText;

        ArchivoViewHolder(final View inflatedView) {
            super(inflatedView);
            descripcionText = inflatedView.findViewById(R.id.tv_archivo);
        }
    }
}
