/*
 * Shows, when run, a dialog explaining why a DirectoryDetailFragment needs the phone-call
 * permission, and asks for CALL_PHONE through that fragment once the user accepts.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;

import mx.gob.taltetra.turismo.turismoags.R;

class PermissionRationaleRunnable implements Runnable {
    final DirectoryDetailFragment fragment;

    PermissionRationaleRunnable(DirectoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The activity is read at run time, after the fragment has posted this runnable.
        AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity());
        b.setTitle(R.string.titulo_permiso_telefono);
        b.setMessage(R.string.mensaje_permiso_telefono_directorio);
        b.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses request code 1, the same code as the direct request in
                // DirectoryDetailFragment.onCreate.
                fragment.requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},1);
            }
        });
        // Dismissing the dialog any other way makes no permission request.
        b.show();
    }
}
