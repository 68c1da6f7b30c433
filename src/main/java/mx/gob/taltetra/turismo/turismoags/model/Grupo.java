/*
 * Read-only holder of one events group's id, name and active flag; nothing in the class sets them,
 * so they are filled by reflection.
 */
package mx.gob.taltetra.turismo.turismoags.model;

/**
 * Events group as sent by api/datos and saved by EventDatabase.saveGroups.
 */
public class Grupo {

    private int id;
    private String nombre;
    private boolean activo;

    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isActivo() {
        return activo;
    }
}
