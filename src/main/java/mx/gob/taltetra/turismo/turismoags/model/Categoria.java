/*
 * Serves two sources. Gson fills id, nombre and activo from the answer, while the constructor sets
 * id, nombre and eventos for display. An object built with the constructor has activo left false,
 * and one read from JSON has eventos left null unless the answer carries it.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import java.util.List;

/**
 * Events category. From api/datos it carries id, nombre and activo; EventDatabase builds it with
 * its events (or a group with the group's events) to show them by category.
 */
public class Categoria {

    private int id;
    private String nombre;
    private boolean activo;
    private List<Evento> eventos;

    public Categoria(int id, String nombre, List<Evento> eventos) {
        this.id = id;
        this.nombre = nombre;
        this.eventos = eventos;
    }

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isActivo() {
        return activo;
    }

    public List<Evento> getEventos() {
        return eventos;
    }
}
