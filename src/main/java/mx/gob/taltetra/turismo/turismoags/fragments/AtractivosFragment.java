package mx.gob.taltetra.turismo.turismoags.fragments;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import h.y;

import java.util.concurrent.TimeUnit;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.AtractivoAdapter;
import mx.gob.taltetra.turismo.turismoags.adapter.CategoriaAdapter;
import mx.gob.taltetra.turismo.turismoags.api.TourismService;
import mx.gob.taltetra.turismo.turismoags.model.DatosCategoriasAtractivos;
import mx.gob.taltetra.turismo.turismoags.view.GridSpacingDecoration;

import okhttp3.OkHttpClient;

/**
 * Lists either the subcategories or the attractions of categoryId. setCategoryId and setTitle2
 * must be called before L() runs, since the request and the title use them.
 */
public class AtractivosFragment extends Fragment {

    private String title;
    int categoryId;
    h.b_2<DatosCategoriasAtractivos> request;


    /**
     * Subcategories take precedence. Attractions are shown only when the category list is null or
     * empty; if both are empty nothing is shown. The argument i is not read.
     */
    static void populate(AtractivosFragment atractivosFragment, DatosCategoriasAtractivos datosCategoriasAtractivos, int i) {
        if (datosCategoriasAtractivos.getCategorias() != null && datosCategoriasAtractivos.getCategorias().size() > 0) {
            if (atractivosFragment.E() != null) {
                RecyclerView recyclerView = atractivosFragment.E().findViewById(R.id.lista_categorias);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(atractivosFragment.j(), 2);
                // The first cell becomes a two-span header above a two-column grid.
                gridLayoutManager.e2(new HeaderSpanSizeLookup(atractivosFragment));
                recyclerView.setLayoutManager(gridLayoutManager);
                DisplayMetrics displayMetrics = atractivosFragment.z().getDisplayMetrics();
                // 10 dp of spacing truncated to pixels, e.g. density 3.0 gives 30 px. The 2
                // matches the grid's span count.
                recyclerView.g(new GridSpacingDecoration(2, (int) (((float) 10) * displayMetrics.density), true));
                recyclerView.setAdapter(new CategoriaAdapter(datosCategoriasAtractivos.getCategorias(), (AppCompatActivity) atractivosFragment.j(), atractivosFragment));
            }
        } else if ((datosCategoriasAtractivos.getAtractivos() != null && datosCategoriasAtractivos.getAtractivos().size() > 0) && atractivosFragment.E() != null) {
            RecyclerView recyclerView2 = atractivosFragment.E().findViewById(R.id.lista_atractivos);
            new GridLayoutManager(atractivosFragment.j(), 2);
            DisplayMetrics displayMetrics2 = atractivosFragment.z().getDisplayMetrics();
            recyclerView2.g(new GridSpacingDecoration(2, (int) (((float) 10) * displayMetrics2.density), true));
            recyclerView2.setNestedScrollingEnabled(true);
            // The title is handed on to the adapter along with the list.
            recyclerView2.setAdapter(new AtractivoAdapter(datosCategoriasAtractivos.getAtractivos(), (AppCompatActivity) atractivosFragment.j(), atractivosFragment, atractivosFragment.title));
        }
    }

    @Override
    public void L(Bundle bundle) {
        super.L(bundle);
        if (j() != null) {
            j().setTitle(this.title);
        }
        ((TextView) E().findViewById(R.id.titulo)).setText(this.title);
        if (j() != null) {
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
            y.b_2 retrofitBuilder = new y.b_2();
            retrofitBuilder.d(client);
            retrofitBuilder.b(((MainActivity) j()).getBaseUrl());
            retrofitBuilder.a(h.D.a.a.c());
            y retrofit = retrofitBuilder.c();
            ((MainActivity) j()).getBaseUrl();
            // The request uses whatever categoryId holds at this point; 0 if setCategoryId was
            // never called.
            this.request = retrofit.b(TourismService.class).getCategoryAttractions(this.categoryId);
            this.request.x(new AtractivosCallback(this));
        }
    }

    @Override
    public void R(Bundle savedInstanceState) {
        super.R(savedInstanceState);
        MediaSessionCompat.N(j(), AtractivosFragment.class.getSimpleName());
    }

    @Override
    public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_categorias_atractivos, container, false);
        return inflate;
    }

    @Override
    public void p0(View view, Bundle savedInstanceState) {
    }

    /**
     * Restores the activity title to R.string.atractivos_titulo, replacing the category title set
     * in L().
     */
    @Override
    public void W() {
        if (j() != null) {
            j().setTitle(R.string.atractivos_titulo);
        }
        super.W();
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle2(String title) {
        this.title = title;
    }
}
