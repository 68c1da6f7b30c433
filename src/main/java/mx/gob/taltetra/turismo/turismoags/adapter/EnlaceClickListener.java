/*
 * On a link tap, names the link type for analytics from its numeric id, logs it under
 * "Atractivos"/"Detalle", and then opens the link with ACTION_VIEW. The entry is read through the
 * adapter's list at the position captured when the row was bound.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mx.gob.taltetra.turismo.turismoags.model.AtractivoDetalle;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;

class EnlaceClickListener implements View.OnClickListener {

    final EnlaceAdapter adapter;
    final int position;

    EnlaceClickListener(EnlaceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Ids 1 to 5 map to a name and any other id keeps "Otro". For example, id 5 logs
        // "Youtube", while id 9 logs "Otro".
        String nombre = "Otro";
        switch (adapter.enlaces.get(position).getIdEnlace()) {
            case 1:
                nombre = "Página web";
                break;
            case 2:
                nombre = "Facebook";
                break;
            case 3:
                nombre = "Instagram";
                break;
            case 4:
                nombre = "Twitter";
                break;
            case 5:
                nombre = "Youtube";
                break;
        }
        Analytics.logEvent(adapter.context, "Atractivos", "Detalle", nombre);
        // The link goes into the intent unchanged, so its scheme decides which app handles
        // ACTION_VIEW. Without one, or without such an app, nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.enlaces.get(position).getLiga()));
        try {
            // When no app can handle the link, the exception is caught and only printed, so the
            // tap does nothing visible.
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
