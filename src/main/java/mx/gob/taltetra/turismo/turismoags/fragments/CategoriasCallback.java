package mx.gob.taltetra.turismo.turismoags.fragments;

import android.widget.ProgressBar;

import h.x;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria;

/**
 * Handles the category fetch. Both outcomes hide the progress bar (8 is View.GONE) when E() is
 * non-null.
 */
class CategoriasCallback implements h.d_2<List<mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria>> {
    final CategoriasFragment fragment;

    CategoriasCallback(CategoriasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h.b_2<List<mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria>> call, Throwable t) {
        if (this.fragment.E() != null) {
            ProgressBar progressBar = (ProgressBar) this.fragment.E().findViewById(R.id.progreso);
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(8);
            }
        }
    }

    @Override
    public void b(h.b_2<List<AtractivosCategoria>> call, x<List<AtractivosCategoria>> response) {
        if (this.fragment.E() != null) {
            ProgressBar progressBar = (ProgressBar) this.fragment.E().findViewById(R.id.progreso);
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(8);
            }
        }
        // Only when response.e() is true is the body cached in MainActivity, letting later
        // instances skip the network, and then shown.
        if (response.e()) {
            List<mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria> body = response.a();
            ((MainActivity) this.fragment.j()).setCategorias(body);
            this.fragment.showCategories(body);
        }
    }
}
