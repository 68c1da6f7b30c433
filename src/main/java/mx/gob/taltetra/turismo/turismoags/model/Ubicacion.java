/*
 * Pairs a name, address and phone with a Maps LatLng and passes them between Android components as
 * a Parcelable. writeToParcel sends the three strings and then the LatLng; the public Parcel
 * constructor reads them back in that order, using LatLng's own class loader so readParcelable can
 * find its creator.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class Ubicacion implements Parcelable {
    private String nombre, domicilio, telefono;
    private LatLng latLng;

    public Ubicacion(String nombre, String domicilio, String telefono, LatLng latLng) {
        this.nombre = nombre;
        this.domicilio = domicilio;
        this.telefono = telefono;
        this.latLng = latLng;
    }

    public static Parcelable.Creator<Ubicacion> getCreator() {
        return CREATOR;
    }

    public String getDomicilio() {
        return domicilio;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setDomicilio(String domicilio) {
        this.domicilio = domicilio;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public static final Creator<Ubicacion> CREATOR = new Creator<Ubicacion>() {
        public Ubicacion createFromParcel(Parcel in) {
            return new Ubicacion(in);
        }

        public Ubicacion[] newArray(int size) {
            return new Ubicacion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nombre);
        dest.writeString(domicilio);
        dest.writeString(telefono);
        // LatLng is itself Parcelable, so it is written with its class name ahead of its data
        // rather than as two separate doubles.
        dest.writeParcelable(latLng, 0);
    }

    /**
     * Reads must follow writeToParcel's order exactly; a mismatch would put the address into the
     * name, the phone into the address, and so on.
     */
    public Ubicacion(Parcel in) {
        nombre = in.readString();
        domicilio = in.readString();
        telefono = in.readString();
        latLng = in.readParcelable(LatLng.class.getClassLoader());
    }
}
