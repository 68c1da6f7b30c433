/*
 * Shows one tourist attraction. The header comes straight from the intent, then a single Retrofit
 * call fetches the detail, and mostrarDetalle fills the text blocks and the four lists.
 * mostrarTexto and mostrarLista keep each block's label and content visible together or hidden
 * together, and are first called with null so that everything below the header starts hidden. The
 * pending call is kept in request so that onDestroy can cancel it.
 */
package mx.gob.taltetra.turismo.turismoags;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mx.gob.taltetra.turismo.turismoags.adapter.ArchivoAdapter;
import mx.gob.taltetra.turismo.turismoags.adapter.AtractivoGridAdapter;
import mx.gob.taltetra.turismo.turismoags.adapter.EnlaceAdapter;
import mx.gob.taltetra.turismo.turismoags.adapter.GaleriaAdapter;
import mx.gob.taltetra.turismo.turismoags.api.TourismService;
import mx.gob.taltetra.turismo.turismoags.databinding.FragmentAtractivoBinding;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoDetalle;
import mx.gob.taltetra.turismo.turismoags.view.GridSpacingDecoration;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Detail of the attraction given in the "id_atractivo" extra, with the "titulo" and "categoria"
 * extras shown while its detail loads from the API. Every list, and the title above it, is shown
 * only when the attraction has items for it; the description and the address likewise.
 */
public class AtractivoDetalleActivity extends BaseActivity {

    /**
     * The views are reached through binding, except the gallery, the related list and its title,
     * which are looked up once with findViewById into the fields below.
     */
    private FragmentAtractivoBinding binding;
    private RecyclerView galeria;
    private RecyclerView relacionados;
    private TextView relacionadosTitulo;
    /**
     * The in-flight detail request, set in onCreate and cancelled in onDestroy.
     */
    private Call<AtractivoDetalle> request;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = FragmentAtractivoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        galeria = findViewById(R.id.galeria);
        relacionados = findViewById(R.id.lista_atractivos);
        relacionadosTitulo = findViewById(R.id.tv_atractivos_titulo);

        // A missing extra gives id 0, and that id is still used for the image and the request.
        int idAtractivo = getIntent().getIntExtra("id_atractivo", 0);
        String titulo = getIntent().getStringExtra("titulo");
        String categoria = getIntent().getStringExtra("categoria");
        setTitle(titulo);

        // The names the lists opening this screen give to their image and title views.
        ViewCompat.setTransitionName(binding.ivFoto, "detail:header:image");
        ViewCompat.setTransitionName(binding.title, "detail:header:title");
        binding.title.setText(titulo);
        binding.category.setText(categoria);
        // Picasso loads the image in the background. The generic drawable shows while it loads and
        // stays if the load fails; for example, id 7 requests
        // "<base>api/atractivos/image/7/500?api-version=1.1".
        Picasso.with(this)
                .load(getBaseApiUrl() + "api/atractivos/image/" + idAtractivo + "/500?api-version=1.1")
                .placeholder(R.drawable.vivaags_generica)
                .error(R.drawable.vivaags_generica)
                .into(binding.ivFoto);

        // The lists' layout managers come from the layout: the related attractions are a grid of 2.
        relacionados.addItemDecoration(new GridSpacingDecoration(2, (int) (10 * getResources().getDisplayMetrics().density), true));

        // Until the detail arrives only the header shows.
        mostrarTexto(binding.tvDescripcionEtiqueta, binding.tvDescripcion, null);
        mostrarTexto(binding.tvDireccionEtiqueta, binding.tvDireccion, null);
        // The gallery has no title view, so null is passed and only the list itself is toggled.
        mostrarLista(null, galeria, null);
        mostrarLista(binding.tvRedesSocialesTitulo, binding.listaRedesSociales, null);
        mostrarLista(binding.tvArchivosTitulo, binding.listaArchivos, null);
        mostrarLista(relacionadosTitulo, relacionados, null);

        // All three timeouts are 60 seconds, so a silent server can hold the request for up to a
        // minute in each phase before onFailure runs.
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        // Retrofit rejects a base URL that does not end in "/", which is one reason getBaseUrl
        // keeps that trailing slash.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The Call is kept before enqueue so that the same object can be cancelled later.
        request = retrofit.create(TourismService.class).getAttractionDetail(idAtractivo);
        // On Android, Retrofit runs both callbacks on the main thread, which is why onResponse can
        // change views directly.
        request.enqueue(new Callback<AtractivoDetalle>() {
            @Override
            public void onResponse(Call<AtractivoDetalle> call, Response<AtractivoDetalle> response) {
                // An error code or an empty body is handled like a failure: nothing beyond the
                // header is shown.
                if (response.isSuccessful() && response.body() != null) {
                    mostrarDetalle(response.body());
                }
            }

            /**
             * Failures are ignored; the header stays alone.
             */
            @Override
            public void onFailure(Call<AtractivoDetalle> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // An answer arriving after the screen is gone is not shown.
        request.cancel();
        super.onDestroy();
    }

    /**
     * Reached only from onResponse with a non-null body. Each list gets an adapter only when
     * mostrarLista reports it visible, so null or empty lists never get one.
     */
    private void mostrarDetalle(AtractivoDetalle detalle) {
        // The map opens this screen without a category: the detail's own is shown then.
        if (getIntent().getStringExtra("categoria") == null) {
            binding.category.setText(detalle.getCategoria());
        }
        mostrarTexto(binding.tvDescripcionEtiqueta, binding.tvDescripcion, detalle.getDescripcion());
        mostrarTexto(binding.tvDireccionEtiqueta, binding.tvDireccion, detalle.getDireccion());

        if (mostrarLista(null, galeria, detalle.getGaleria())) {
            galeria.setAdapter(new GaleriaAdapter(detalle.getGaleria(), this));
        }
        if (mostrarLista(binding.tvRedesSocialesTitulo, binding.listaRedesSociales, detalle.getListaRedesSociales())) {
            binding.listaRedesSociales.setAdapter(new EnlaceAdapter(detalle.getListaRedesSociales(), this));
        }
        if (mostrarLista(binding.tvArchivosTitulo, binding.listaArchivos, detalle.getListaArchivos())) {
            binding.listaArchivos.setAdapter(new ArchivoAdapter(detalle.getListaArchivos(), this));
        }
        if (mostrarLista(relacionadosTitulo, relacionados, detalle.getRelacionados())) {
            relacionados.setAdapter(new AtractivoGridAdapter(this, detalle.getRelacionados()));
        }
    }

    /**
     * Shows the text with its label, or hides both when the text is null or blank.
     */
    private static void mostrarTexto(TextView etiqueta, TextView texto, String valor) {
        // trim makes a value of only spaces count as empty; for example, "  " hides both views.
        boolean vacio = valor == null || valor.trim().isEmpty();
        etiqueta.setVisibility(vacio ? View.GONE : View.VISIBLE);
        texto.setVisibility(vacio ? View.GONE : View.VISIBLE);
        // Clearing the text when hidden means no earlier value stays in the view.
        texto.setText(vacio ? "" : valor);
    }

    /**
     * Shows the list, and its title when it has one, or hides both when there are no items.
     * Returns whether it is shown.
     */
    private static boolean mostrarLista(TextView titulo, RecyclerView lista, List<?> items) {
        // An empty list hides just as null does, and the returned flag lets the caller skip
        // building an adapter.
        boolean vacia = items == null || items.isEmpty();
        // titulo is null for lists without a heading, such as the gallery.
        if (titulo != null) {
            titulo.setVisibility(vacia ? View.GONE : View.VISIBLE);
        }
        lista.setVisibility(vacia ? View.GONE : View.VISIBLE);
        return !vacia;
    }
}
