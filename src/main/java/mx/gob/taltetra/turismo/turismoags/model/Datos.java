/*
 * Gson fills the four lists, and any list the answer omits stays null, so code that stores them
 * must check each one before iterating. Categoria here is the top-level events category class.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import java.util.List;

/**
 * Answer of api/datos and api/datos/{fecha}: the groups, categories, places and events that the
 * sync saves in EventDatabase.
 */
public class Datos {

    private List<Grupo> grupos;
    private List<Categoria> categorias;
    private List<Lugar> lugares;
    private List<Evento> eventos;

    public List<Grupo> getGrupos() {
        return grupos;
    }

    public List<Categoria> getCategorias() {
        return categorias;
    }

    public List<Lugar> getLugares() {
        return lugares;
    }

    public List<Evento> getEventos() {
        return eventos;
    }
}
