/*
 * Holds one time slot as start and end longs with optional date strings, and carries it across
 * Android components as a Parcelable whose write and read orders match: inicioUTC, finUTC,
 * fechaInicio, fechaFin. Evento keeps a list of these as its schedule.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Horario implements Parcelable {

    private long inicioUTC;
    private long finUTC;
    private String fechaInicio;
    private String fechaFin;



    public String getFechaFin() {
        return fechaFin;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public long getFinUTC() {
        return finUTC;
    }

    public long getInicioUTC() {
        return inicioUTC;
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

    public void setInicioUTC(long inicioUTC) {
        this.inicioUTC = inicioUTC;
    }

    public static final Parcelable.Creator<Horario> CREATOR = new Parcelable.Creator<Horario>() {
        public Horario createFromParcel(Parcel in) {
            return new Horario(in);
        }

        public Horario[] newArray(int size) {
            return new Horario[size];
        }
    };

    /**
     * Joins the two longs with a comma and no spaces, e.g. start 1000 and end 2000 give
     * "1000,2000"; the date strings are left out.
     */
    @Override
    public String toString() {
        return inicioUTC+","+finUTC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(inicioUTC);
        dest.writeLong(finUTC);
        dest.writeString(fechaInicio);
        dest.writeString(fechaFin);
    }

    public Horario(long inicioUTC, long finUTC, String fechaInicio, String fechaFin) {
        this.inicioUTC = inicioUTC;
        this.finUTC = finUTC;
        this.fechaInicio = fechaInicio;
        this.fechaFin = fechaFin;
    }
    /**
     * Leaves fechaInicio and fechaFin null; writeString and readString carry those nulls through a
     * parcel unchanged.
     */
    public Horario(long inicioUTC, long finUTC) {
        this.inicioUTC = inicioUTC;
        this.finUTC = finUTC;
    }


    /**
     * Reads must stay in writeToParcel's order; being public, it can also be called directly on a
     * Parcel positioned at a Horario.
     */
    public Horario(Parcel in) {
        inicioUTC = in.readLong();
        finUTC = in.readLong();
        fechaInicio = in.readString();
        fechaFin = in.readString();
    }
}
