/*
 * Read-only and filled by Gson. Because color comes without '#', code that parses it must add one
 * first, e.g. "1A2B3C" becomes "#1A2B3C".
 */
package mx.gob.taltetra.turismo.turismoags.model;

/**
 * Attraction category as sent by api/categorias. The color comes as "RRGGBB" without the '#',
 * and the icon as a Base64-encoded image.
 */
public class AtractivosCategoria {

    private int id;
    private String nombre;
    private String color;
    private String icono;

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getColor() {
        return color;
    }

    public String getIcono() {
        return icono;
    }
}
