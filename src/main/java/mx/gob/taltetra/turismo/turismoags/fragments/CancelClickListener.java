/*
 * Dialog button handler that cancels whichever dialog was clicked; the directory's load-error
 * alert uses it for "Aceptar".
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    /**
     * The fragment argument is ignored, so the listener holds no reference or state.
     */
    CancelClickListener(DirectoryFragment ref) {
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
