package mx.gob.taltetra.turismo.turismoags.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.model.AtractivoDetalle;
import mx.gob.taltetra.turismo.turismoags.model.AtractivoSimple;
import mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria;
import mx.gob.taltetra.turismo.turismoags.model.Datos;
import mx.gob.taltetra.turismo.turismoags.model.DatosCategoriasAtractivos;
import mx.gob.taltetra.turismo.turismoags.model.DatosMapa;

/**
 * Declares the tourism API's GET endpoints for Retrofit. Retrofit generates the implementation,
 * and each method returns a Call to execute or enqueue. The category and attraction endpoints send
 * the header api-version: 1.1, while the two data endpoints send no version header. Paths are
 * resolved against the Retrofit base URL.
 */
public interface TourismService {

    @GET("api/categorias")
    @Headers("api-version: 1.1")
    Call<List<AtractivosCategoria>> getCategories();

    /**
     * idCategoria is placed into the path, so 3 requests api/categorias/3.
     */
    @GET("api/categorias/{idCategoria}")
    @Headers("api-version: 1.1")
    Call<DatosCategoriasAtractivos> getCategoryAttractions(@Path("idCategoria") int idCategoria);

    @GET("api/atractivos")
    @Headers("api-version: 1.1")
    Call<DatosMapa> getAttractionsMap();

    /**
     * The search text is sent as the texto query parameter, and Retrofit URL-encodes it.
     */
    @GET("api/atractivos/busqueda")
    @Headers("api-version: 1.1")
    Call<List<AtractivoSimple>> searchAttractions(@Query("texto") String searchingText);

    @GET("api/atractivos/{idAtractivo}")
    @Headers("api-version: 1.1")
    Call<AtractivoDetalle> getAttractionDetail(@Path("idAtractivo") int idAtractivo);

    @GET("api/datos")
    Call<Datos> getData();

    /**
     * The long is written into the path as its decimal digits.
     */
    @GET("api/datos/{fecha}")
    Call<Datos> getDataByDate(@Path("fecha") long timestamp);

}
