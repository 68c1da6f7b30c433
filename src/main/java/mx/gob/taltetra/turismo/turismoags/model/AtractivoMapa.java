/*
 * Filled by Gson from the map answer. A missing latitude or longitude becomes 0.0 rather than
 * null, since the fields are primitive doubles.
 */
package mx.gob.taltetra.turismo.turismoags.model;

/**
 * Attraction placed on the map. idCategoria selects the pin of its category in DatosMapa.
 */
public class AtractivoMapa {

    private int id;
    private String nombre;
    private int idCategoria;
    private double latitud;
    private double longitud;

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public int getIdCategoria() {
        return idCategoria;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }
}
