/*
 * Models one event, built from several constructor shapes, with its place (Lugar), a list of time
 * slots (Horario) and category, zone and social-link fields, and passes it between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must agree field by
 * field; the schedule goes out as an untyped array built from the horaios list and comes back as
 * both that list and a typed Horario array. Equality is decided by id alone. writeToParcel and
 * getArrayHorarios call toArray on horaios directly, so it must be set before either runs.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Evento implements Parcelable {

    private int id;
    private String nombre;
    private String descripcionCorta;
    private String descripcion;
    private String costo;
    private boolean esGratis;
    private String observaciones;
    private String imagen;
    private String link;
    private Lugar lugar;
    /**
     * Schedule list read by getHoraios, getArrayHorarios and writeToParcel; the Parcel constructor
     * fills it in the same order as arrayHorarios.
     */
    private List<Horario> horaios;
    private String categoria;
    private int duracion;
    private int idZona;
    private int idSubzona;
    private int idGrupo;
    private String fechaInicio;
    private String fechaFin;
    private long inicioUTC;
    private long finUTC;
    private String facebook;
    private String twitter;
    private String instagram;
    private boolean activo;
    private int idCategoria;
    /**
     * Filled by setArrayHorarios and by the Parcel constructor; getArrayHorarios does not read it
     * but rebuilds its result from horaios.
     */
    private Horario[] arrayHorarios;

    /**
     * Two events are equal exactly when their ids match, whatever their other fields hold; the
     * argument is cast straight to Evento, so it must be a non-null Evento.
     */
    @Override
    public boolean equals(Object o) {
        return (getId() == ((Evento)o).getId());
    }


    /**
     * Returns the same value as isEsGratis.
     */
    public boolean esGratis() {
        return esGratis;
    }

    /**
     * Copies horaios into a new Horario array on each call, so the result reflects the list at
     * call time and writing into it does not change the list. For a list of two slots, toArray
     * gives a two-element Object[] and each element is cast into the matching slot of a length-2
     * Horario[].
     */
    public Horario[] getArrayHorarios() {
        Object[] tempHorarios = horaios.toArray();
        Horario[] nuevoHorario = new Horario[horaios.size()];
        for (int i = 0; i < horaios.size(); i++) {
            nuevoHorario[i] = (Horario) tempHorarios[i];
        }
        return nuevoHorario;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getCosto() {
        return costo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescripcionCorta() {
        return descripcionCorta;
    }

    public int getDuracion() {
        return duracion;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public long getFinUTC() {
        return finUTC;
    }

    public List<Horario> getHoraios() {
        return horaios;
    }

    public int getId() {
        return id;
    }

    public int getIdCategoria() {
        return idCategoria;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public int getIdSubzona() {
        return idSubzona;
    }

    public int getIdZona() {
        return idZona;
    }

    public String getImagen() {
        return imagen;
    }

    public long getInicioUTC() {
        return inicioUTC;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getLink() {
        return link;
    }

    public Lugar getLugar() {
        return lugar;
    }

    public String getNombre() {
        return nombre;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public String getTwitter() {
        return twitter;
    }

    public boolean isActivo() {
        return activo;
    }

    public boolean isEsGratis() {
        return esGratis;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public void setArrayHorarios(Horario[] arrayHorarios) {
        this.arrayHorarios = arrayHorarios;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public void setCosto(String costo) {
        this.costo = costo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDescripcionCorta(String descripcionCorta) {
        this.descripcionCorta = descripcionCorta;
    }

    public void setDuracion(int duracion) {
        this.duracion = duracion;
    }

    public void setEsGratis(boolean esGratis) {
        this.esGratis = esGratis;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public void setFinUTC(long finUTC) {
        this.finUTC = finUTC;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getHoraios and
     * the next parcel write.
     */
    public void setHoraios(List<Horario> horaios) {
        this.horaios = horaios;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCategoria(int idCategoria) {
        this.idCategoria = idCategoria;
    }

    public void setIdGrupo(int idGrupo) {
        this.idGrupo = idGrupo;
    }

    public void setIdSubzona(int idSubzona) {
        this.idSubzona = idSubzona;
    }

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public void setInicioUTC(long inicioUTC) {
        this.inicioUTC = inicioUTC;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLugar(Lugar lugar) {
        this.lugar = lugar;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public static final Parcelable.Creator<Evento> CREATOR = new Parcelable.Creator<Evento>() {
        public Evento createFromParcel(Parcel in) {
            return new Evento(in);
        }

        public Evento[] newArray(int size) {
            return new Evento[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; esGratis
     * goes out as 1 or 0 because it is sent as an int. idGrupo, activo and arrayHorarios are not
     * written.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(nombre);
        out.writeString(descripcionCorta);
        out.writeString(descripcion);
        out.writeString(costo);
        out.writeInt(esGratis ? 1 : 0);
        // writeArray writes the length and then each Horario through writeValue, which stores it
        // as a Parcelable so Horario.CREATOR can rebuild it on the read side.
        out.writeArray(horaios.toArray());
        // The Lugar is written with its class name ahead of its own writeToParcel data, so
        // readParcelable can find Lugar.CREATOR.
        out.writeParcelable(lugar, 0);
        out.writeInt(duracion);
        out.writeInt(idCategoria);
        out.writeString(facebook);
        out.writeString(twitter);
        out.writeString(instagram);
        out.writeString(link);
        out.writeLong(inicioUTC);
        out.writeLong(finUTC);
        out.writeString(imagen);
        out.writeString(observaciones);
        out.writeString(categoria);
        out.writeString(fechaInicio);
        out.writeString(fechaFin);
        out.writeInt(idZona);
        out.writeInt(idSubzona);
    }

    /**
     * Minimal event: every field other than the five given keeps its Java default (null, 0,
     * false), including horaios, which the parcel and array methods need set.
     */
    public Evento(int id, String nombre, String descripcion, String imagen, String observaciones) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.imagen = imagen;
        this.observaciones = observaciones;
    }

    /**
     * Leaves descripcionCorta, link, the date strings, the social fields and all the ids at their
     * defaults.
     */
    public Evento(int id, String nombre, String descripcion, String costo, boolean esGratis, String observaciones, String imagen, Lugar lugar, long inicioUTC, long finUTC, List<Horario> horarios, String categoria, int duracion) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.costo = costo;
        this.esGratis = esGratis;
        this.observaciones = observaciones;
        this.imagen = imagen;
        this.lugar = lugar;
        this.inicioUTC = inicioUTC;
        this.finUTC = finUTC;
        this.horaios = horarios;
        this.categoria = categoria;
        this.duracion = duracion;
    }

    /**
     * Sets everything except categoria, the zone, subzone, group and category ids, activo and
     * arrayHorarios.
     */
    public Evento(int id, String nombre, String descripcionCorta, String descripcion, String costo, boolean esGratis, String observaciones, String link, String imagen, Lugar lugar, List<Horario> horaios, String fechaInicio, String fechaFin, long inicioUTC, long finUTC, int duracion, String facebook, String twitter, String instagram) {
        this.id = id;
        this.nombre = nombre;
        this.descripcionCorta = descripcionCorta;
        this.descripcion = descripcion;
        this.costo = costo;
        this.esGratis = esGratis;
        this.observaciones = observaciones;
        this.link = link;
        this.imagen = imagen;
        this.lugar = lugar;
        this.horaios = horaios;
        this.fechaInicio = fechaInicio;
        this.fechaFin = fechaFin;
        this.inicioUTC = inicioUTC;
        this.finUTC = finUTC;
        this.duracion = duracion;
        this.facebook = facebook;
        this.twitter = twitter;
        this.instagram = instagram;
    }

    /**
     * Same as the previous constructor without the date-string parameters; fechaInicio and
     * fechaFin keep their null defaults.
     */
    public Evento(int id, String nombre, String descripcionCorta, String descripcion, String costo, boolean esGratis, String observaciones, String link, String imagen, Lugar lugar, List<Horario> horaios, long inicioUTC, long finUTC, int duracion, String facebook, String twitter, String instagram) {
        this.id = id;
        this.nombre = nombre;
        this.descripcionCorta = descripcionCorta;
        this.descripcion = descripcion;
        this.costo = costo;
        this.esGratis = esGratis;
        this.observaciones = observaciones;
        this.link = link;
        this.imagen = imagen;
        this.lugar = lugar;
        this.horaios = horaios;
        fechaInicio = fechaInicio;
        fechaFin = fechaFin;
        this.inicioUTC = inicioUTC;
        this.finUTC = finUTC;
        this.duracion = duracion;
        this.facebook = facebook;
        this.twitter = twitter;
        this.instagram = instagram;
    }


    /**
     * Reads in writeToParcel's order; an extra or missing read here shifts every later field.
     * idGrupo and activo are absent from the parcel, so a rebuilt event has 0 and false for them.
     */
    private Evento(Parcel in) {
        id = in.readInt();
        nombre = in.readString();
        descripcionCorta = in.readString();
        descripcion = in.readString();
        costo = in.readString();
        // Any int other than 1 reads as false, matching the 1/0 written for esGratis.
        esGratis = in.readInt() == 1;
        // The class loader resolves each stored Horario's CREATOR. Each element is cast to Horario
        // and put into both arrayHorarios and horaios, so both hold the same objects in the same
        // order; a zero-length array gives an empty list and an empty array.
        Object[] tempHorarios = in.readArray(Horario[].class.getClassLoader());
        arrayHorarios = new Horario[tempHorarios.length];
        horaios = new ArrayList<>();
        for (int i = 0; i < tempHorarios.length; i++) {
            arrayHorarios[i] = (Horario)tempHorarios[i];
            horaios.add((Horario)tempHorarios[i]);
        }
        lugar = in.readParcelable(Lugar.class.getClassLoader());
        duracion = in.readInt();
        idCategoria = in.readInt();
        facebook = in.readString();
        twitter = in.readString();
        instagram = in.readString();
        link = in.readString();
        inicioUTC = in.readLong();
        finUTC = in.readLong();
        imagen = in.readString();
        observaciones = in.readString();
        categoria = in.readString();
        fechaInicio = in.readString();
        fechaFin = in.readString();
        idZona = in.readInt();
        idSubzona = in.readInt();
    }

}
