/*
 * Dialog click listener that calls DirectoryDetailFragment.dial().
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final DirectoryDetailFragment fragment;

  public DialogClickListener(DirectoryDetailFragment detailFragment) {
    this.fragment = detailFragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // The button index i is not checked, so every button this listener is attached to dials.
    this.fragment.dial();
  }
}
