/*
 * Mutable record of one establishment. It has a public no-arg constructor and a setter for every
 * field so it can be filled field by field, plus a full constructor to build one in a single call.
 * Parcelable support writes every field, and the private Parcel constructor reads them back in the
 * same order. Android calls CREATOR to rebuild single items and arrays from a saved Bundle.
 * DirectoryAdapter reads only comercio for its rows.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Establishment of the directory, as the directory service sends it and as DirectoryDao stores
 * it. Parcelable so that the list shown can be kept in the fragment's saved state.
 */
public class DirectoryItem implements Parcelable {
    /**
     * Built with the empty constructor, every int field starts at 0 and every String at null.
     */
    private int id;
    private int idCat;
    /**
     * The text DirectoryAdapter puts in each row.
     */
    private String comercio;
    /**
     * idEnt, idMun and idCol are Strings, unlike idCat, idZona and idSeg, so they can be null and
     * keep any leading zeros exactly as received.
     */
    private String idEnt;
    private String idMun;
    private String idCol;
    private int idZona;
    private int idSeg;
    private String localidad;
    /**
     * calle, noInt, noExt, cp and localidad are kept apart from domicilio, and nothing here joins
     * them or checks them against each other.
     */
    private String calle;
    private String noInt;
    private String noExt;
    private String cp;
    /**
     * Phone numbers and extensions are plain text; nothing here formats, joins or validates them.
     */
    private String lada;
    private String tel1;
    private String ext1;
    private String tel2;
    private String ext2;
    private String fax;
    private String descripcion;
    private String observacion;
    private String horario;
    private String facebook;
    private String twitter;
    private String correo;
    /**
     * certificacion is an int and cualCertificacion is text; the class stores both without
     * relating one to the other.
     */
    private int certificacion;
    private String cualCertificacion;
    private String instDiscapacitados;
    private String imagen;
    private String categoria;
    private String pagina;
    private String domicilio;

    /**
     * Leaves every field at its default until the setters fill them in.
     */
    public DirectoryItem() {

    }

    /**
     * The parameter order differs from both the field order and the parcel order: the five ints
     * come first, then instDiscapacitados, and descripcion comes last. Of the thirty-two
     * parameters, twenty-seven are Strings, so two swapped arguments compile without error and
     * land in the wrong fields.
     */
    public DirectoryItem(int id, int idCat, int idZona, int idSeg, int certificacion,
                         String instDiscapacitados, String idEnt, String idMun, String idCol,
                         String comercio, String localidad, String calle, String noInt,
                         String noExt, String cp, String lada, String tel1, String ext1,
                         String tel2, String ext2, String fax, String observacion, String horario,
                         String facebook, String twitter, String correo, String cualCertificacion,
                         String imagen, String categoria, String pagina, String domicilio,
                         String descripcion) {
        this.id = id;
        this.idCat = idCat;
        this.idZona = idZona;
        this.idSeg = idSeg;
        this.certificacion = certificacion;
        this.instDiscapacitados = instDiscapacitados;
        this.idEnt = idEnt;
        this.idMun = idMun;
        this.idCol = idCol;
        this.comercio = comercio;
        this.localidad = localidad;
        this.calle = calle;
        this.noInt = noInt;
        this.noExt = noExt;
        this.cp = cp;
        this.lada = lada;
        this.tel1 = tel1;
        this.ext1 = ext1;
        this.tel2 = tel2;
        this.ext2 = ext2;
        this.fax = fax;
        this.observacion = observacion;
        this.horario = horario;
        this.facebook = facebook;
        this.twitter = twitter;
        this.correo = correo;
        this.cualCertificacion = cualCertificacion;
        this.imagen = imagen;
        this.categoria = categoria;
        this.pagina = pagina;
        this.domicilio = domicilio;
        this.descripcion = descripcion;
    }

    public int getId() {
        return id;
    }

    /**
     * Every setter accepts any value, including null and negative numbers, and applies no checks.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getIdCat() {
        return idCat;
    }

    public void setIdCat(int idCat) {
        this.idCat = idCat;
    }

    public String getComercio() {
        return comercio;
    }

    public void setComercio(String comercio) {
        this.comercio = comercio;
    }

    public String getIdEnt() {
        return idEnt;
    }

    public void setIdEnt(String idEnt) {
        this.idEnt = idEnt;
    }

    public String getIdMun() {
        return idMun;
    }

    public void setIdMun(String idMun) {
        this.idMun = idMun;
    }

    public String getIdCol() {
        return idCol;
    }

    public void setIdCol(String idCol) {
        this.idCol = idCol;
    }

    public int getIdZona() {
        return idZona;
    }

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public int getIdSeg() {
        return idSeg;
    }

    public void setIdSeg(int idSeg) {
        this.idSeg = idSeg;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getCalle() {
        return calle;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public String getNoInt() {
        return noInt;
    }

    public void setNoInt(String noInt) {
        this.noInt = noInt;
    }

    public String getNoExt() {
        return noExt;
    }

    public void setNoExt(String noExt) {
        this.noExt = noExt;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getLada() {
        return lada;
    }

    public void setLada(String lada) {
        this.lada = lada;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public int getCertificacion() {
        return certificacion;
    }

    public void setCertificacion(int certificacion) {
        this.certificacion = certificacion;
    }

    public String getCualCertificacion() {
        return cualCertificacion;
    }

    public void setCualCertificacion(String cualCertificacion) {
        this.cualCertificacion = cualCertificacion;
    }

    public String getInstDiscapacitados() {
        return instDiscapacitados;
    }

    public void setInstDiscapacitados(String instDiscapacitados) {
        this.instDiscapacitados = instDiscapacitados;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getPagina() {
        return pagina;
    }

    public void setPagina(String pagina) {
        this.pagina = pagina;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    /**
     * Must be public, static and named exactly CREATOR, since Android finds it by reflection when
     * unparcelling. newArray only creates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<DirectoryItem> CREATOR = new Parcelable.Creator<DirectoryItem>() {
        public DirectoryItem createFromParcel(Parcel in) {
            return new DirectoryItem(in);
        }

        public DirectoryItem[] newArray(int size) {
            return new DirectoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor. Every write here needs a read of
        // the same type at the same position there, or every later field shifts; a field added
        // here must be read at the same spot. writeString keeps null, so null Strings come back as
        // null.
        dest.writeInt(id);
        dest.writeInt(idCat);
        dest.writeString(comercio);
        dest.writeString(idEnt);
        dest.writeString(idMun);
        dest.writeString(idCol);
        dest.writeInt(idZona);
        dest.writeInt(idSeg);
        dest.writeString(localidad);
        dest.writeString(calle);
        dest.writeString(noInt);
        dest.writeString(noExt);
        dest.writeString(cp);
        dest.writeString(lada);
        dest.writeString(tel1);
        dest.writeString(ext1);
        dest.writeString(tel2);
        dest.writeString(ext2);
        dest.writeString(fax);
        // descripcion sits between fax and observacion both here and in the reader, unlike in the
        // full constructor, where it is last.
        dest.writeString(descripcion);
        dest.writeString(observacion);
        dest.writeString(horario);
        dest.writeString(facebook);
        dest.writeString(twitter);
        dest.writeString(correo);
        // certificacion is an int written among the Strings, so its read must stay in the same
        // slot, between correo and cualCertificacion.
        dest.writeInt(certificacion);
        dest.writeString(cualCertificacion);
        dest.writeString(instDiscapacitados);
        dest.writeString(imagen);
        dest.writeString(categoria);
        dest.writeString(pagina);
        dest.writeString(domicilio);
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    private DirectoryItem(Parcel in) {
        // Types must match as well as order: reading an int where a String was written misreads
        // every value after it.
        id = in.readInt();
        idCat = in.readInt();
        comercio = in.readString();
        idEnt = in.readString();
        idMun = in.readString();
        idCol = in.readString();
        idZona = in.readInt();
        idSeg = in.readInt();
        localidad = in.readString();
        calle = in.readString();
        noInt = in.readString();
        noExt = in.readString();
        cp = in.readString();
        lada = in.readString();
        tel1 = in.readString();
        ext1 = in.readString();
        tel2 = in.readString();
        ext2 = in.readString();
        fax = in.readString();
        descripcion = in.readString();
        observacion = in.readString();
        horario = in.readString();
        facebook = in.readString();
        twitter = in.readString();
        correo = in.readString();
        certificacion = in.readInt();
        cualCertificacion = in.readString();
        instDiscapacitados = in.readString();
        imagen = in.readString();
        categoria = in.readString();
        pagina = in.readString();
        // domicilio is the last value written, so this read ends exactly where the item's data
        // ends, which is where the next item of a parcelled array begins.
        domicilio = in.readString();
    }
}
