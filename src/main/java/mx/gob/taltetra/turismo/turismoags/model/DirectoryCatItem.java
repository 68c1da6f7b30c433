/*
 * Cannot be changed once built: the constructor sets all twelve fields and only six have getters.
 * For example, an item with nivel 1 and padre 5 belongs under the main category whose idCat is 5.
 */
package mx.gob.taltetra.turismo.turismoags.model;

/**
 * Category of the establishments directory. Nivel 0 is a main category; any other item is a
 * subcategory of the one whose idCat equals its padre. The color comes as "#RRGGBB".
 */
public class DirectoryCatItem {

    private int idCat;
    private int nivel;
    private int padre;
    /**
     * orden, ordXPadre, seleccionable, estatus, url and roles are stored but have no getter, so
     * nothing outside this class can read them.
     */
    private int orden;
    private int ordXPadre;
    private boolean seleccionable;
    private boolean estatus;
    private String descripcion;
    private String url;
    private String imagen;
    private String roles;
    private String color;

    /**
     * Parameters follow the field order: the ints and booleans first, then the five Strings, which
     * can be swapped by mistake without a compile error.
     */
    public DirectoryCatItem(int idCat, int nivel, int padre, int orden, int ordXPadre,
                            boolean seleccionable, boolean estatus, String descripcion,
                            String url, String imagen, String roles, String color) {
        this.idCat = idCat;
        this.nivel = nivel;
        this.padre = padre;
        this.orden = orden;
        this.ordXPadre = ordXPadre;
        this.seleccionable = seleccionable;
        this.estatus = estatus;
        this.descripcion = descripcion;
        this.url = url;
        this.imagen = imagen;
        this.roles = roles;
        this.color = color;
    }

    public int getIdCat() {
        return idCat;
    }

    public int getNivel() {
        return nivel;
    }

    public int getPadre() {
        return padre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public String getColor() {
        return color;
    }
}
