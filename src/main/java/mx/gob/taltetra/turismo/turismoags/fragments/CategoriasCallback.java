/*
 * Completes the category request that CategoriasFragment starts. A successful response is stored
 * in MainActivity and then drawn by the fragment.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.view.View;
import android.widget.ProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria;

/**
 * Handles the category fetch. Both outcomes hide the progress bar when getView() is non-null.
 */
class CategoriasCallback implements Callback<List<AtractivosCategoria>> {
    final CategoriasFragment fragment;

    CategoriasCallback(CategoriasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<List<AtractivosCategoria>> call, Throwable t) {
        // A null view means the fragment's view is already destroyed. On failure nothing else
        // happens, so the grid stays empty and no message appears.
        if (this.fragment.getView() != null) {
            ProgressBar progressBar = this.fragment.getView().findViewById(R.id.progreso);
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponse(Call<List<AtractivosCategoria>> call, Response<List<AtractivosCategoria>> response) {
        // The bar is hidden before isSuccessful() is checked, so it also disappears on HTTP error
        // codes.
        if (this.fragment.getView() != null) {
            ProgressBar progressBar = this.fragment.getView().findViewById(R.id.progreso);
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
            }
        }
        // Only when response.isSuccessful() is true is the body cached in MainActivity, letting later
        // instances skip the network, and then shown.
        if (response.isSuccessful()) {
            List<AtractivosCategoria> body = response.body();
            ((MainActivity) this.fragment.getActivity()).setCategorias(body);
            // showCategories() checks getView() itself, so a response that arrives after the view
            // is destroyed is cached but not drawn.
            this.fragment.showCategories(body);
        }
    }
}
