/*
 * Filled by Gson; an omitted id reads as 0 and an omitted name as null.
 */
package mx.gob.taltetra.turismo.turismoags.model;

/**
 * Attraction entry of a category list or a search result: only its id and name.
 */
public class AtractivoSimple {

    private int id;
    private String nombre;

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }
}
