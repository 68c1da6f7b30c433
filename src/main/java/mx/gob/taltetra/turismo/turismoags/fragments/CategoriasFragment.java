package mx.gob.taltetra.turismo.turismoags.fragments;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import h.y;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.AtractivoCategoriaAdapter;
import mx.gob.taltetra.turismo.turismoags.api.TourismService;
import mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria;
import mx.gob.taltetra.turismo.turismoags.view.GridSpacingDecoration;

import okhttp3.OkHttpClient;

/**
 * Shows the attraction categories as a grid and opens SearchFragment when a query is submitted.
 */
public class CategoriasFragment extends Fragment {
    /**
     * The tag under which SearchFragment is placed in R.id.content when a search is submitted.
     */
    private String fragmentTag = "atractivos";
    h.b_2<List<AtractivosCategoria>> request;

    public CategoriasFragment() {
        // Required empty public constructor
    }

    @Override
    public void L(Bundle bundle) {
        super.L(bundle);
    }
    /**
     * Does nothing when E() is null. Spacing is 15 dp truncated to whole pixels, e.g. density 2.75
     * gives 41 px.
     */
    final void showCategories(List<mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria> list) {
        if (E() != null) {
            RecyclerView recyclerView = E().findViewById(R.id.lista_categorias);
            DisplayMetrics displayMetrics = z().getDisplayMetrics();
            recyclerView.g(new GridSpacingDecoration(3, (int) (((float) 15) * displayMetrics.density), true));
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setAdapter(new AtractivoCategoriaAdapter(list, (AppCompatActivity) j(), this));
            recyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void R(Bundle bundle) {
        super.R(bundle);
        MediaSessionCompat.N(j(), CategoriasFragment.class.getSimpleName());
    }

    /**
     * The request is null when the categories came from MainActivity, so only a network fetch is
     * cancelled.
     */
    @Override
    public void W() {
        h.b_2<List<mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria>> call = this.request;
        if (call != null) {
            call.cancel();
        }
        super.W();
    }

    @Override
    public View V(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_categorias, viewGroup, false);
    }

    @Override
    public void p0(View view, Bundle bundle) {
        ((SearchView) view.findViewById(R.id.searchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String str) {
                // Returning false leaves typing to SearchView's default handling. The listener
                // acts only on submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String str) {
                // Null, empty or whitespace-only queries only show a toast. Both branches return
                // true, so SearchView's default submit handling never runs.
                if (str == null || str.trim().equals("")) {
                    Toast.makeText(CategoriasFragment.this.j(), "Texto no válido", Toast.LENGTH_SHORT).show();
                } else {
                    androidx.fragment.app.m transaction = CategoriasFragment.this.j().n().a();
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    // SearchFragment must read the query under the same "param1" key.
                    bundle.putString("param1", str);
                    fragment.L0(bundle);
                    transaction.l(R.id.content, fragment, CategoriasFragment.this.fragmentTag);
                    transaction.f(null);
                    transaction.h();
                }
                return true;
            }
        });
        // Categories already loaded by the activity are shown directly; otherwise they are fetched.
        List<AtractivosCategoria> categorias = ((MainActivity) j()).getCategorias();
        if (categorias != null) {
            showCategories(categorias);
        } else if (j() != null) {
            // The progress bar is shown (0 is View.VISIBLE) only when E() and the bar both exist.
            if (E() != null) {
                ProgressBar progressBar = (ProgressBar) E().findViewById(R.id.progreso);
                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                    progressBar.setVisibility(0);
                }
            }
            // Connect, read and write timeouts are 60 seconds each, so a stalled server keeps the
            // bar visible up to a minute per phase.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
            ((MainActivity) j()).getBaseUrl();
            y.b_2 retrofitBuilder = new y.b_2();
            retrofitBuilder.d(client);
            retrofitBuilder.b(((MainActivity) j()).getBaseUrl());
            retrofitBuilder.a(h.D.a.a.c());
            y retrofit = retrofitBuilder.c();
            ((MainActivity) j()).getBaseUrl();
            // Kept in a field so W() can cancel it.
            this.request = retrofit.b(TourismService.class).getAttractionCategories();
            this.request.x(new CategoriasCallback(this));
        }
    }
}
