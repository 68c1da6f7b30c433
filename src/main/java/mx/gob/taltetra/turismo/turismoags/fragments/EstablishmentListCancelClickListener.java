/*
 * Dialog button listener whose only effect is cancelling its dialog. Unlike dismiss, cancel also
 * runs any OnCancelListener set on that dialog.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.content.DialogInterface;

/**
 * The fragment argument is ignored; the button only cancels the dialog.
 */
class EstablishmentListCancelClickListener implements DialogInterface.OnClickListener {
    EstablishmentListCancelClickListener(EstablishmentListFragment establishmentListFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
