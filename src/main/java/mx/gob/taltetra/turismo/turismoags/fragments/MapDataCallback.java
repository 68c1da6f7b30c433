/*
 * Retrofit callback that keeps a reference to the map fragment and hands a successful DatosMapa
 * body to AttractionsMapFragment.populateMap, which checks that the fragment still has an activity
 * and is added before it touches the map.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import mx.gob.taltetra.turismo.turismoags.model.DatosMapa;

/**
 * Forwards a successful map-data response to populateMap. When isSuccessful() is false, the response is
 * ignored.
 */
class MapDataCallback implements Callback<DatosMapa> {
    final AttractionsMapFragment fragment;

    MapDataCallback (AttractionsMapFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onResponse(Call<DatosMapa> call,
                  Response<DatosMapa> response) {
        if (response.isSuccessful()) {
            DatosMapa data = response.body();
            AttractionsMapFragment.populateMap(this.fragment, data);

        }
    }

    /**
     * A network failure is dropped, so the map keeps its initial camera and gets no attraction or
     * place markers.
     */
    @Override
    public void onFailure(Call<DatosMapa> call, Throwable throwable) {
    }

}
