/*
 * Read-only result of the detail request, filled by Gson through field names, so each field must
 * keep its JSON key's exact name. A key missing from the answer leaves its field null, which the
 * detail screen treats like empty text or an empty list.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import java.util.List;

/**
 * Answer of api/atractivos/{id}: what the attraction detail screen shows, with its gallery, its
 * links (web page and social networks), its files and the related attractions.
 */
public class AtractivoDetalle {

    private String nombre;
    private String categoria;
    private String descripcion;
    private String direccion;
    /**
     * Each list is null when the answer omits it and may also arrive empty, so callers check both
     * cases.
     */
    private List<Galeria> galeria;
    private List<Enlace> listaRedesSociales;
    private List<Archivo> listaArchivos;
    private List<AtractivoCategoria> relacionados;

    public String getNombre() {
        return nombre;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDireccion() {
        return direccion;
    }

    public List<Galeria> getGaleria() {
        return galeria;
    }

    public List<Enlace> getListaRedesSociales() {
        return listaRedesSociales;
    }

    public List<Archivo> getListaArchivos() {
        return listaArchivos;
    }

    public List<AtractivoCategoria> getRelacionados() {
        return relacionados;
    }

    /**
     * A file of the attraction: its description and the route (URL) that opens it.
     */
    public static class Archivo {

        private String descripcion;
        private String ruta;

        public String getDescripcion() {
            return descripcion;
        }

        public String getRuta() {
            return ruta;
        }
    }

    /**
     * A link of the attraction. idEnlace tells its kind: 1 web page, 2 Facebook, 3 Instagram,
     * 4 Twitter, 5 Youtube.
     */
    public static class Enlace {

        /**
         * An omitted idEnlace reads as 0, which matches none of the listed kinds.
         */
        private int idEnlace;
        private String liga;

        public int getIdEnlace() {
            return idEnlace;
        }

        public String getLiga() {
            return liga;
        }
    }

    /**
     * A gallery image, loaded by its id from api/atractivos/galeria/{id}.
     */
    public static class Galeria {

        private int id;

        public int getId() {
            return id;
        }
    }
}
