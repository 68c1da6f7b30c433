package mx.gob.taltetra.turismo.turismoags.fragments;

import android.view.View;
import android.widget.ProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoSimple;

/**
 * Receives the attraction search result for a SearchFragment. Both callbacks hide the progress bar
 * first. Only onResponse can fill the grid or show the no-results view.
 */
class AttractionsCallback implements Callback<List<AtractivoSimple>> {

    final SearchFragment fragment;

    AttractionsCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<AtractivoSimple>> call, Response<List<AtractivoSimple>> response) {

        if(fragment.getView()!=null) {
            fragment.getView().findViewById(R.id.progreso).setVisibility(View.GONE);
        }

        if(fragment.getView()!=null) {
            ProgressBar p = fragment.getView().findViewById(R.id.progreso);
            if (p != null) {
                p.setIndeterminate(false);
                p.setVisibility(View.GONE);
            }
        }

        // When isSuccessful() is true, a null or empty list shows sin_resultados instead of the grid, so an
        // empty search is not treated as an error. Without a view, nothing is shown.
        if(response.isSuccessful()){
            fragment.items = response.body();
            if(fragment.items!=null && fragment.items.size()>0){
                SearchFragment.showResults(fragment, fragment.items);
            }else if(fragment.getView()!=null){
                fragment.getView().findViewById(R.id.sin_resultados).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Call<List<AtractivoSimple>> call, Throwable t) {
        if(fragment.getView()!=null) {
            fragment.getView().findViewById(R.id.progreso).setVisibility(View.GONE);
        }

        if(fragment.getView()!=null) {
            ProgressBar p = fragment.getView().findViewById(R.id.progreso);
            if (p != null) {
                p.setIndeterminate(false);
                p.setVisibility(View.GONE);
            }
        }
    }
}
