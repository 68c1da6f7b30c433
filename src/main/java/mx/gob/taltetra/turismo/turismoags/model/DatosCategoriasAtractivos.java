/*
 * Gson fills both lists, and a list absent from the answer stays null, so code reading this object
 * must handle null for each.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import java.util.List;

/**
 * Answer of api/categorias/{id}: the subcategories of a category, or, when it has none, its
 * attractions.
 */
public class DatosCategoriasAtractivos {

    private List<Categoria> categorias;
    private List<AtractivoSimple> atractivos;

    public List<Categoria> getCategorias() {
        return categorias;
    }

    public List<AtractivoSimple> getAtractivos() {
        return atractivos;
    }

    /**
     * Carries only id and nombre, and is a separate type from the events Categoria in the same
     * package, so the two are not interchangeable.
     */
    public static class Categoria {

        private int id;
        private String nombre;

        public int getId() {
            return id;
        }

        public String getNombre() {
            return nombre;
        }
    }
}
