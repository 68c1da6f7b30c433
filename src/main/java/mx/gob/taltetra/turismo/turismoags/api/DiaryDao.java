/*
 * Stores diary events in a local SQLite table and looks them up by event id. The constructor only
 * fetches the shared helper, so openDatabase must run before findByEventId or saveEvent, because
 * both use the database field it sets. closeDatabase closes that helper, which every other
 * instance shares. saveEvent first looks up the event id and then inserts a new row or updates the
 * existing ones, so saving the same id a second time updates instead of adding a row.
 */
package mx.gob.taltetra.turismo.turismoags.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;

import mx.gob.taltetra.turismo.turismoags.model.EventItem;

public class DiaryDao{

    /**
     * Cursor indexes in findByEventId follow this array order, not the table's: 0 is the row key
     * and 10 is remainder. Reordering it shifts every getter.
     */
    private String[] columns = new String[]{
            "id",
            "id_event",
            "url_icon",
            "event",
            "observations",
            "url_image",
            "start_date",
            "finish_date",
            "time",
            "address",
            "remainder"
    };

    private DiaryDbHelper dbHelper;
    /**
     * Set only by openDatabase. The query and save methods use it without a check.
     */
    private SQLiteDatabase database;

    public DiaryDao(Context context)
    {
        dbHelper = DiaryDbHelper.getInstance(context);
    }

    /**
     * Closes the process-wide helper, which affects every DAO instance obtained through
     * getInstance.
     */
    public void closeDatabase()
    {
        dbHelper.close();
    }

    public void openDatabase()
    {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the last matching row, or null when no row matches. Each matching row overwrites
     * eventDia. The row key in column 0 is not read, and the item's id comes from column 1,
     * id_event.
     */
    public EventItem findByEventId(String eventId){
        EventItem eventDia = null;
        Cursor cursor = database.query(DiaryDbHelper.TABLE_NAME, columns, "id_event=?", new String[]{String.valueOf(eventId)}, null, null, null);
        // On an empty result the cursor is already after the last row, so the loop is skipped and
        // null is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            try {
                eventDia = new EventItem();
                eventDia.setId(cursor.getString(1));
                eventDia.setUrlIcon(cursor.getString(2));
                eventDia.setEvent(cursor.getString(3));
                eventDia.setObservations(cursor.getString(4));
                eventDia.setUrlImage(cursor.getString(5));
                eventDia.setStart_date(cursor.getString(6));
                eventDia.setFinish_date(cursor.getString(7));
                eventDia.setTime(cursor.getString(8));
                eventDia.setAddress(cursor.getString(9));
                eventDia.setRemainder(cursor.getInt(10));
            } catch (CursorIndexOutOfBoundsException exception) {
                // A read that falls outside the cursor drops the item for this row, though a later
                // row can still set it.
                eventDia = null;
            }
            cursor.moveToNext();
        }

        cursor.close();
        return eventDia;
    }

    public void saveEvent(String id_event, String url_icon, String event, String observations, String url_image, String start_date, String finish_date, String time, String address, int remainder){
        // The lookup result only decides between insert and update; its fields are not reused.
        EventItem eventDia = findByEventId(id_event);

        if(eventDia == null){
            ContentValues values = new ContentValues();
            values.put("id_event", id_event);
            values.put("url_icon", url_icon);
            values.put("event", event);
            values.put("observations", observations);
            values.put("url_image", url_image);
            values.put("start_date", start_date);
            values.put("finish_date", finish_date);
            values.put("time", time);
            values.put("address", address);
            values.put("remainder", remainder);
            // The id column autoincrements, so the new row gets its key from SQLite.
            database.insert(DiaryDbHelper.TABLE_NAME, null, values);
        }else {
            ContentValues values = new ContentValues();
            values.put("id_event", id_event);
            values.put("url_icon", url_icon);
            values.put("event", event);
            values.put("observations", observations);
            values.put("url_image", url_image);
            values.put("start_date", start_date);
            values.put("finish_date", finish_date);
            values.put("time", time);
            values.put("address", address);
            values.put("remainder", remainder);
            // Rewrites every row with this id_event, including id_event itself with the same
            // value.
            database.update(DiaryDbHelper.TABLE_NAME, values,  "id_event=?", new String[]{String.valueOf(id_event)});
        }
    }
}
