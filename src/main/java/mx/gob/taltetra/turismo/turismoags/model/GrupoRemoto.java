/*
 * Read-only pair of a group id and an image URL; nothing in the class sets them, so they arrive
 * filled by reflection.
 */
package mx.gob.taltetra.turismo.turismoags.model;

/**
 * Entry of the remote config key "grupos": the id of an events group and the URL of its image.
 */
public class GrupoRemoto {

    private int id;
    private String imagen;

    public int getId() {
        return id;
    }

    public String getImagen() {
        return imagen;
    }
}
