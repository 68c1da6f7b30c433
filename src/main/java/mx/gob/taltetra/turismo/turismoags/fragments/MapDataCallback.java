package mx.gob.taltetra.turismo.turismoags.fragments;

import h.x;

import mx.gob.taltetra.turismo.turismoags.model.DatosMapa;

/**
 * Forwards a successful map-data response to populateMap. When e() is false, the response is
 * ignored.
 */
class MapDataCallback implements h.d_2<DatosMapa> {
    final AttractionsMapFragment fragment;

    MapDataCallback (AttractionsMapFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void b(h.b_2<DatosMapa> call,
                  x<DatosMapa> response) {
        if (response.e()) {
            DatosMapa data = response.a();
            AttractionsMapFragment.populateMap(this.fragment, data);

        }
    }

    @Override
    public void a(h.b_2<DatosMapa> call, Throwable throwable) {
        throwable.getMessage();
    }

}
