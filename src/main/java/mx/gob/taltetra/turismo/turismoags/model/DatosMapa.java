/*
 * Gson fills both lists. An AtractivoMapa finds its pin by matching its idCategoria to a
 * Categoria's id here, so every category id an attraction uses needs an entry in categorias.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import java.util.List;

/**
 * Answer of api/atractivos: the categories with their Base64 map pin, and every attraction with
 * its coordinates.
 */
public class DatosMapa {

    private List<Categoria> categorias;
    private List<AtractivoMapa> atractivos;

    public List<Categoria> getCategorias() {
        return categorias;
    }

    public List<AtractivoMapa> getAtractivos() {
        return atractivos;
    }

    /**
     * Map-only category, separate from the other Categoria classes; pin holds the Base64 text as
     * sent.
     */
    public static class Categoria {

        private int id;
        private String nombre;
        private String pin;

        public int getId() {
            return id;
        }

        public String getNombre() {
            return nombre;
        }

        public String getPin() {
            return pin;
        }
    }
}
