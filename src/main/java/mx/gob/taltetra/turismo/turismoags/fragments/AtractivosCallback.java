package mx.gob.taltetra.turismo.turismoags.fragments;

import h.x;

import mx.gob.taltetra.turismo.turismoags.model.DatosCategoriasAtractivos;

class AtractivosCallback implements h.d_2<DatosCategoriasAtractivos> {
    final AtractivosFragment fragment;

    AtractivosCallback(AtractivosFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Failures are ignored; the lists stay empty.
     */
    @Override
    public void a(h.b_2<DatosCategoriasAtractivos> call, Throwable t) {
    }

    @Override
    public void b(h.b_2<DatosCategoriasAtractivos> call, x<DatosCategoriasAtractivos> response) {
        if (response.e()) {
            DatosCategoriasAtractivos body = response.a();
            AtractivosFragment atractivosFragment = this.fragment;
            // categoryId is read when the response arrives, not when the request was made.
            AtractivosFragment.populate(atractivosFragment, body, atractivosFragment.categoryId);
        }
    }
}
