/*
 * Filled by Gson from the detail answer's relacionados list. With no setters and no constructor,
 * its fields change only through that deserialization.
 */
package mx.gob.taltetra.turismo.turismoags.model;

/**
 * Attraction related to the one shown in the detail screen, with the name of its own category.
 */
public class AtractivoCategoria {

    private int id;
    private String nombre;
    private String categoria;

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCategoria() {
        return categoria;
    }
}
