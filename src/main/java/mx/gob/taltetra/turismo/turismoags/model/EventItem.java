/*
 * Holds one event's display data (text fields, two image URLs with optional decoded Bitmaps, and
 * an int remainder) and moves it between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor walk the same twelve fields in the same order, and CREATOR is what
 * the platform calls to rebuild instances. Fields start as empty strings, null bitmaps and
 * remainder 1, so an object built with the no-arg constructor and filled through setters returns
 * no null text unless a setter is given null.
 */
package mx.gob.taltetra.turismo.turismoags.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EventItem implements Parcelable {
    private String id = "";
    private String urlIcon = "";
    /**
     * The decoded icon is kept beside its URL so it travels with the item; it is null until
     * setIcon or the full constructor supplies one.
     */
    private Bitmap icon;
    private String event = "";
    private String observations = "";
    private String urlImage = "";
    private Bitmap image;
    private String start_date = "";
    private String finish_date = "";
    private String time = "";
    private String address = "";
    /**
     * Defaults to 1 for items made with the no-arg constructor; the full constructor and
     * setRemainder overwrite it.
     */
    private int remainder = 1;


    public EventItem() {

    }

    /**
     * Sets every field except image, which stays null until setImage is called.
     */
    public EventItem(String id, String urlIcon, Bitmap icon, String event, String observations,
                     String urlImage, String start_date, String finish_date, String time,
                     String address, int remainder) {
        this.id = id;
        this.urlIcon = urlIcon;
        this.icon = icon;
        this.event = event;
        this.observations = observations;
        this.urlImage = urlImage;
        this.start_date = start_date;
        this.finish_date = finish_date;
        this.time = time;
        this.address = address;
        this.remainder = remainder;
    }

    public static Parcelable.Creator<EventItem> getCreator() {
        return CREATOR;
    }

    public String getId() {
        return id;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getEvent() {
        return event;
    }

    public String getObservations() {
        return observations;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public Bitmap getImage() {
        return image;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public void setFinish_date(String finish_date) {
        this.finish_date = finish_date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRemainder() {
        return remainder;
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }


    public static final Parcelable.Creator<EventItem> CREATOR = new Parcelable.Creator<EventItem>() {
        public EventItem createFromParcel(Parcel in) {
            return new EventItem(in);
        }

        public EventItem[] newArray(int size) {
            return new EventItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(urlIcon);
        // writeValue tags the value with its type, so a Bitmap is stored as a Parcelable and a
        // null icon as a null marker; readValue in the Parcel constructor relies on that tag to
        // rebuild it.
        dest.writeValue(icon);
        dest.writeString(event);
        dest.writeString(observations);
        dest.writeString(urlImage);
        dest.writeValue(image);
        dest.writeString(start_date);
        dest.writeString(finish_date);
        dest.writeString(time);
        dest.writeString(address);
        dest.writeInt(remainder);
    }



    /**
     * Must read in exactly the order writeToParcel writes: id, urlIcon, icon, event, observations,
     * urlImage, image, the two dates, time, address, remainder. Swapping two writes without
     * swapping the matching reads shifts every later field. Bitmap's class loader is passed so
     * readValue can resolve the stored Parcelable.
     */
    private EventItem(Parcel in) {
        id = in.readString();
        urlIcon = in.readString();
        icon = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
        event = in.readString();
        observations = in.readString();
        urlImage = in.readString();
        image = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
        start_date = in.readString();
        finish_date = in.readString();
        time = in.readString();
        address = in.readString();
        remainder = in.readInt();
    }
}
