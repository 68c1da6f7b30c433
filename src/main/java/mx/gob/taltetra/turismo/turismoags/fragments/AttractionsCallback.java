package mx.gob.taltetra.turismo.turismoags.fragments;

import android.view.View;
import android.widget.ProgressBar;

import h.x;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoSimple;

/**
 * Receives the attraction search result for a SearchFragment. Both callbacks hide the progress bar
 * first. Only b can fill the grid or show the no-results view.
 */
class AttractionsCallback implements h.d_2<List<AtractivoSimple>> {

    final SearchFragment fragment;

    AttractionsCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(h.b_2<List<AtractivoSimple>> call, x<List<AtractivoSimple>> response) {

        if(fragment.E()!=null) {
            fragment.E().findViewById(R.id.progreso).setVisibility(View.GONE);
        }

        if(fragment.E()!=null) {
            ProgressBar p = (ProgressBar) fragment.E().findViewById(R.id.progreso);
            if (p != null) {
                p.setIndeterminate(false);
                p.setVisibility(View.GONE);
            }
        }

        // When e() is true, a null or empty list shows sin_resultados instead of the grid, so an
        // empty search is not treated as an error.
        if(response.e()){
            fragment.items = response.a();
            if(fragment.items!=null && fragment.items.size()>0){
                SearchFragment.showResults(fragment, fragment.items);
            }else{
                fragment.E().findViewById(R.id.sin_resultados).setVisibility(View.VISIBLE);
            }
        }else{
            response.b();
            String str = "" + response.d();
        }
    }

    @Override
    public void a(h.b_2<List<AtractivoSimple>> call, Throwable t) {
        if(fragment.E()!=null) {
            fragment.E().findViewById(R.id.progreso).setVisibility(View.GONE);
        }

        if(fragment.E()!=null) {
            ProgressBar p = (ProgressBar) fragment.E().findViewById(R.id.progreso);
            if (p != null) {
                p.setIndeterminate(false);
                p.setVisibility(View.GONE);
            }
        }
    }
}
