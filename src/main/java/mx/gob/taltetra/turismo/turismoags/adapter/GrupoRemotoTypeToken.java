/*
 * Gives Gson the full generic type ArrayList<GrupoRemoto>, which a plain class literal cannot
 * carry, for parsing the groups config.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import mx.gob.taltetra.turismo.turismoags.model.GrupoRemoto;

class GrupoRemotoTypeToken extends TypeToken<ArrayList<GrupoRemoto>> {}
