/*
 * Handles a tap on a file row: it logs an analytics event carrying the file's description, then
 * asks the system to view the file's path as a URI. The entry is read through the adapter's list
 * at the position captured when the row was bound.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mx.gob.taltetra.turismo.turismoags.model.AtractivoDetalle;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;

class ArchivoClickListener implements View.OnClickListener {
    final ArchivoAdapter adapter;
    final int position;

    ArchivoClickListener(ArchivoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent(adapter.context,
                "Atractivos", "Archivo", adapter.archivos.get(position).getDescripcion());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.archivos.get(position).getRuta()));
        try {
            // If no installed app handles ACTION_VIEW for this URI, the exception is caught and
            // only its stack trace is printed, so the tap has no visible effect.
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
