/*
 * Describes a place (id, zone, subzone, address, phone and coordinates) that Gson fills from JSON
 * through the SerializedName keys and that moves between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor use the same seven-field order. toString joins
 * the non-empty text parts into one comma-separated line. Several constructors set different
 * subsets of fields and leave the rest at Java defaults.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Lugar implements Parcelable {

    /**
     * Each SerializedName gives the JSON key Gson reads and writes for the field, so renaming a
     * field leaves its key unchanged.
     */
    @SerializedName("id")        private int id;
    @SerializedName("subzona") private String subzona;
    @SerializedName("zona") private String zona;
    @SerializedName("domicilio") private String domicilio;
    @SerializedName("telefono") private String telefono;
    @SerializedName("latitud") private double latitud;
    @SerializedName("longitud") private double longitud;


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Lugar> CREATOR = new Parcelable.Creator<Lugar>() {
        public Lugar createFromParcel(Parcel in) {
            return new Lugar(in);
        }

        public Lugar[] newArray(int size) {
            return new Lugar[size];
        }
    };

    public static Parcelable.Creator<Lugar> getCreator() {
        return CREATOR;
    }

    public String getDomicilio() {
        return domicilio;
    }



    public int getId() {
        return id;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public String getSubzona() {
        return subzona;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getZona() {
        return zona;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public void setSubzona(String subzona) {
        this.subzona = subzona;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    /**
     * Appends zona, subzona and domicilio in that order, skipping any that are null or empty, and
     * puts ", " only between parts already present. With zona "North", subzona null and domicilio
     * "Main St 5" the result is "North, Main St 5"; with all three empty it is "". Phone and
     * coordinates are not included.
     */
    @Override
    public String toString() {
        String tempLugar = "";
        if (zona!=null) {
            if (!zona.equals(""))
                tempLugar = zona;
        }
        if (subzona!=null) {
            // The else binds to the inner if, so it runs only for a non-empty subzona when
            // tempLugar already holds the zone.
            if (!subzona.equals(""))
                if (tempLugar.equals(""))
                    tempLugar = subzona;
                else
                    tempLugar = tempLugar + ", "+subzona;
        }
        if (domicilio!=null) {
            if (!domicilio.equals(""))
                if (tempLugar.equals(""))
                    tempLugar = domicilio;
                else
                    tempLugar = tempLugar + ", "+domicilio;
        }

        return tempLugar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(subzona);
        dest.writeString(zona);
        dest.writeString(domicilio);
        dest.writeString(telefono);
        dest.writeDouble(latitud);
        dest.writeDouble(longitud);
    }

    /**
     * All-default instance: id 0, null strings and zero coordinates until setters or Gson fill
     * them.
     */
    public Lugar() {
    }

    public Lugar(int id, String subzona, String zona, String domicilio, String telefono, double latitud, double longitud) {
        this.id = id;
        this.subzona = subzona;
        this.zona = zona;
        this.domicilio = domicilio;
        this.telefono = telefono;
        this.latitud = latitud;
        this.longitud = longitud;
    }

    /**
     * Sets everything but id, which stays 0.
     */
    public Lugar(String zona, String subzona, String domicilio, String telefono, double latitud, double longitud) {
        this.zona = zona;
        this.subzona = subzona;
        this.domicilio = domicilio;
        this.telefono = telefono;
        this.latitud = latitud;
        this.longitud = longitud;
    }
    /**
     * Leaves id at 0 and zona null, so toString starts with the subzone.
     */
    public Lugar(String subzona, String domicilio, String telefono, double latitud, double longitud) {
        this.subzona = subzona;
        this.domicilio = domicilio;
        this.telefono = telefono;
        this.latitud = latitud;
        this.longitud = longitud;
    }

    /**
     * Sets only id, subzona and coordinates; address, zone and phone stay null, so toString
     * returns the subzone alone, or "" if it is null or empty.
     */
    public Lugar(int id, String subzona, double latitud, double longitud) {
        this.id = id;
        this.subzona = subzona;
        this.latitud = latitud;
        this.longitud = longitud;
    }


    /**
     * Must read the seven fields in writeToParcel's order: id, subzona, zona, domicilio, telefono,
     * latitud, longitud.
     */
    private Lugar(Parcel in) {
        id = in.readInt();
        subzona = in.readString();
        zona = in.readString();
        domicilio = in.readString();
        telefono = in.readString();
        latitud = in.readDouble();
        longitud = in.readDouble();
    }
}
