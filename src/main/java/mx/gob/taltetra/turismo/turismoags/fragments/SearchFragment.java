/*
 * Runs a remote attraction search for the term passed in its arguments and shows matches in a
 * two-column grid. onCreate reads the term, and onViewCreated shows it as the heading and enqueues
 * an asynchronous Retrofit call. The call's AttractionsCallback later fills items and calls
 * showResults, so items and request are package-visible for it.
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

import java.util.List;
import java.util.concurrent.TimeUnit;

import mx.gob.taltetra.turismo.turismoags.MainActivity;
import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.adapter.AtractivoAdapter;
import mx.gob.taltetra.turismo.turismoags.api.TourismService;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoSimple;
import mx.gob.taltetra.turismo.turismoags.view.GridSpacingDecoration;

import okhttp3.OkHttpClient;

public class SearchFragment extends Fragment {

    /**
     * Read from the "param1" argument; without arguments it stays null and is passed as null to
     * both the heading and searchAttractions.
     */
    private String searchTerm;
    /**
     * Set by AttractionsCallback from the response body; null until a successful response arrives.
     */
    List<AtractivoSimple> items;

    Call<List<AtractivoSimple>> request;

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchTerm = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_busqueda, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView t = view.findViewById(R.id.titulo);
        t.setText(searchTerm);


        // No search is started when getActivity() is null.
        if(getActivity()!=null){

            // Each phase of a slow connection gets up to 60 seconds before the failure callback
            // onFailure runs.
            OkHttpClient okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(okHttpClient);
            // The host must be a MainActivity, which supplies the server base URL; any other
            // activity makes this cast throw.
            builder.baseUrl(((MainActivity)getActivity()).getBaseUrl());
            // Gson turns the JSON body into the List<AtractivoSimple> the call returns.
            builder.addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = builder.build();

            TourismService service = retrofit.create(TourismService.class);
            this.request = service.searchAttractions(this.searchTerm);
            // enqueue returns at once, and the callback may run after the view is gone, which is
            // why it and showResults check getView().
            this.request.enqueue(new AttractionsCallback(this));

        }
    }

    /**
     * Static so AttractionsCallback can fill the grid. It does nothing when getView() is null.
     */
    static void showResults(SearchFragment fragment, List<AtractivoSimple> items) {
        if(fragment.getView()!=null){
            RecyclerView results = fragment.getView().findViewById(R.id.resultados);
            // Two columns, matching the span count given to GridSpacingDecoration below.
            results.setLayoutManager(new GridLayoutManager(fragment.getActivity(),2));
            DisplayMetrics displayMetrics = fragment.getResources().getDisplayMetrics();
            // Converts 10 dp to pixels, for example 10 × 2.0 = 20 px; the cast drops any fraction,
            // so 10 × 1.33 gives 13.
            int padding = (int)(10*displayMetrics.density);
            results.addItemDecoration(new GridSpacingDecoration(2,padding,true));
            results.setNestedScrollingEnabled(true);
            results.setAdapter(new AtractivoAdapter(items
                            ,(AppCompatActivity)fragment.getActivity()
                    ,fragment
                    ,fragment.searchTerm));
        }
    }
}
