/*
 * Shows the contents of one category. A successful response fills either a two-column grid of
 * subcategories, whose first item spans the full width, or a list of attractions.
 * onActivityCreated() sets the titles and enqueues the request, AtractivosCallback calls
 * populate() with the response body, and onDestroy() restores the generic title. The response may
 * arrive after the view is gone, so populate() draws only while getView() is non-null.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.AtractivoAdapter;
import mx.gob.taltetra.turismo.turismoags.adapter.CategoriaAdapter;
import mx.gob.taltetra.turismo.turismoags.api.TourismService;
import mx.gob.taltetra.turismo.turismoags.model.DatosCategoriasAtractivos;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;
import mx.gob.taltetra.turismo.turismoags.view.GridSpacingDecoration;

import okhttp3.OkHttpClient;

/**
 * Lists either the subcategories or the attractions of categoryId. setCategoryId and setTitle
 * must be called before onActivityCreated() runs, since the request and the title use them.
 */
public class AtractivosFragment extends Fragment {

    /**
     * Shown as the activity title and in R.id.titulo, and passed to AtractivoAdapter. It stays
     * null until setTitle() is called.
     */
    private String title;
    /**
     * Package-private so AtractivosCallback can read it. It is sent as the request argument.
     */
    int categoryId;
    Call<DatosCategoriasAtractivos> request;


    /**
     * Subcategories take precedence. Attractions are shown only when the category list is null or
     * empty; if both are empty nothing is shown. The argument categoryId is not read.
     */
    static void populate(AtractivosFragment atractivosFragment, DatosCategoriasAtractivos datosCategoriasAtractivos, int categoryId) {
        if (datosCategoriasAtractivos.getCategorias() != null && datosCategoriasAtractivos.getCategorias().size() > 0) {
            if (atractivosFragment.getView() != null) {
                RecyclerView recyclerView = atractivosFragment.getView().findViewById(R.id.lista_categorias);
                // The two spans match HeaderSpanSizeLookup, which gives position 0 both spans. The
                // first category fills a row and the rest pair up.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(atractivosFragment.getActivity(), 2);
                gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(atractivosFragment));
                recyclerView.setLayoutManager(gridLayoutManager);
                DisplayMetrics displayMetrics = atractivosFragment.getResources().getDisplayMetrics();
                // Spacing is 10 dp truncated to whole pixels. For example, density 2.625 gives
                // 26.25, stored as 26 px.
                recyclerView.addItemDecoration(new GridSpacingDecoration(2, (int) (10 * displayMetrics.density), true));
                recyclerView.setAdapter(new CategoriaAdapter(datosCategoriasAtractivos.getCategorias(), (AppCompatActivity) atractivosFragment.getActivity(), atractivosFragment));
            }
        } else if ((datosCategoriasAtractivos.getAtractivos() != null && datosCategoriasAtractivos.getAtractivos().size() > 0) && atractivosFragment.getView() != null) {
            // Uses its own RecyclerView, R.id.lista_atractivos, not the subcategory grid.
            RecyclerView recyclerView2 = atractivosFragment.getView().findViewById(R.id.lista_atractivos);
            DisplayMetrics displayMetrics2 = atractivosFragment.getResources().getDisplayMetrics();
            recyclerView2.addItemDecoration(new GridSpacingDecoration(2, (int) (10 * displayMetrics2.density), true));
            recyclerView2.setNestedScrollingEnabled(true);
            recyclerView2.setAdapter(new AtractivoAdapter(datosCategoriasAtractivos.getAtractivos(), (AppCompatActivity) atractivosFragment.getActivity(), atractivosFragment, atractivosFragment.title));
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (getActivity() != null) {
            getActivity().setTitle(this.title);
        }
        ((TextView) getView().findViewById(R.id.titulo)).setText(this.title);
        if (getActivity() != null) {
            // Each call builds its own client with 60-second connect, read and write timeouts.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(client);
            // The host must be MainActivity, which supplies the base URL. Any other activity makes
            // this cast throw ClassCastException.
            retrofitBuilder.baseUrl(((MainActivity) getActivity()).getBaseUrl());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = retrofitBuilder.build();
            this.request = retrofit.create(TourismService.class).getCategoryAttractions(this.categoryId);
            // The call runs asynchronously. On Android, Retrofit invokes AtractivosCallback on the
            // main thread once the call completes.
            this.request.enqueue(new AtractivosCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logScreen(getActivity(), AtractivosFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_categorias_atractivos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Restores the activity title to R.string.atractivos_titulo, replacing the category title set
     * in onActivityCreated().
     */
    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            getActivity().setTitle(R.string.atractivos_titulo);
        }
        super.onDestroy();
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
