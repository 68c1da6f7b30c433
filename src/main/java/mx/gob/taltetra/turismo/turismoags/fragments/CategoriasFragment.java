/*
 * Shows the top-level attraction categories in a three-column grid and opens a SearchFragment for
 * a submitted query. onViewCreated() uses the list cached in MainActivity when there is one.
 * Otherwise it shows the progress bar and enqueues a request, whose CategoriasCallback caches the
 * result and calls showCategories(). onDestroy() cancels that request if one was made.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.AtractivoCategoriaAdapter;
import mx.gob.taltetra.turismo.turismoags.api.TourismService;
import mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria;
import mx.gob.taltetra.turismo.turismoags.util.Analytics;
import mx.gob.taltetra.turismo.turismoags.view.GridSpacingDecoration;

import okhttp3.OkHttpClient;

public class CategoriasFragment extends Fragment {
    /**
     * Tag given to the SearchFragment that replaces this fragment in R.id.content.
     */
    private String fragmentTag = "atractivos";
    /**
     * Stays null when the cached list is used, which is why onDestroy() checks it for null.
     */
    Call<List<AtractivosCategoria>> request;

    public CategoriasFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
    /**
     * Does nothing when getView() is null. Spacing is 15 dp truncated to whole pixels, e.g. density 2.75
     * gives 41 px.
     */
    final void showCategories(List<AtractivosCategoria> list) {
        if (getView() != null) {
            RecyclerView recyclerView = getView().findViewById(R.id.lista_categorias);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, (int) (((float) 15) * displayMetrics.density), true));
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setAdapter(new AtractivoCategoriaAdapter(list, (AppCompatActivity) getActivity(), this));
            // Plays the RecyclerView's layout animation, if one is set, on the next layout pass
            // over the new adapter's items.
            recyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Analytics.logScreen(getActivity(), CategoriasFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            // Cancelling a pending call makes Retrofit report it to CategoriasCallback.onFailure
            // instead of onResponse. Nothing is then cached or drawn for a destroyed fragment.
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_categorias, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ((SearchView) view.findViewById(R.id.searchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String str) {
                // Returning false leaves text changes to the SearchView's default handling, so
                // nothing is filtered while the user types.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String str) {
                // Null, empty and blank input are rejected. For example, "   " trims to "" and
                // shows the toast instead of searching.
                if (str == null || str.trim().equals("")) {
                    Toast.makeText(CategoriasFragment.this.getActivity(), "Texto no válido", Toast.LENGTH_SHORT).show();
                } else {
                    FragmentTransaction transaction = CategoriasFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    // The query reaches SearchFragment under the key param1.
                    bundle.putString("param1", str);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.content, fragment, CategoriasFragment.this.fragmentTag);
                    // Adding to the back stack lets Back return to this category grid.
                    transaction.addToBackStack(null);
                    // Commits even after the activity has saved its state, accepting that the
                    // transaction may be lost if the activity is later restored.
                    transaction.commitAllowingStateLoss();
                }
                // Returning true marks the submit as handled in both branches, so the SearchView
                // does not run its default search action.
                return true;
            }
        });
        // Categories already loaded by the activity are shown directly; otherwise they are fetched.
        List<AtractivosCategoria> categorias = ((MainActivity) getActivity()).getCategorias();
        if (categorias != null) {
            showCategories(categorias);
        } else if (getActivity() != null) {
            // The progress bar is shown only when getView() and the bar both exist.
            if (getView() != null) {
                ProgressBar progressBar = getView().findViewById(R.id.progreso);
                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // Each fetch builds a new client with 60-second connect, read and write timeouts.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(client);
            // Assumes the host is MainActivity, the same cast that the getCategorias() call above
            // relies on.
            retrofitBuilder.baseUrl(((MainActivity) getActivity()).getBaseUrl());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = retrofitBuilder.build();
            // Kept in a field so onDestroy() can cancel it.
            this.request = retrofit.create(TourismService.class).getCategories();
            this.request.enqueue(new CategoriasCallback(this));
        }
    }
}
