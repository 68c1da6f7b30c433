/*
 * Retrofit callback that passes a successful category response to AtractivosFragment.populate.
 * Failures and unsuccessful responses leave the screen unchanged.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import mx.gob.taltetra.turismo.turismoags.model.DatosCategoriasAtractivos;

class AtractivosCallback implements Callback<DatosCategoriasAtractivos> {
    final AtractivosFragment fragment;

    AtractivosCallback(AtractivosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<DatosCategoriasAtractivos> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<DatosCategoriasAtractivos> call, Response<DatosCategoriasAtractivos> response) {
        // isSuccessful() is true only for HTTP status codes 200 to 299. Any other code falls
        // through without effect.
        if (response.isSuccessful()) {
            DatosCategoriasAtractivos body = response.body();
            AtractivosFragment.populate(fragment, body, fragment.categoryId);
        }
    }
}
