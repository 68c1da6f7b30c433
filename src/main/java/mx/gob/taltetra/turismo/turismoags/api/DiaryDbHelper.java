/*
 * Creates and versions the SQLite database that holds the diary table, with one helper per
 * process. Any version change drops the table and builds it again, so saved diary rows are lost on
 * upgrade.
 */
package mx.gob.taltetra.turismo.turismoags.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DiaryDbHelper extends SQLiteOpenHelper {
    private static DiaryDbHelper instance;

    public static final String TABLE_NAME = "diary";

    /**
     * Raising this number makes onUpgrade run on the next open, and that wipes the table.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "DIARY_BD";
    private static final String createTableSql =
            "create table "
                    + TABLE_NAME + "("
                    + "id" + " integer primary key autoincrement, "
                    + "id_event" + " integer, "
                    + "url_icon" + " varchar, "
                    + "event" + " varchar, "
                    + "observations" + " varchar, "
                    + "url_image" + " varchar, "
                    + "start_date" + " varchar, "
                    + "finish_date" + " varchar, "
                    + "time" + " varchar, "
                    + "address" + " varchar, "
                    + "remainder" + " integer);";


    /**
     * Built lazily from the application context, so the cached helper does not keep an activity
     * alive.
     */
    public static DiaryDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DiaryDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DiaryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old rows are not migrated; the table comes back empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL(createTableSql);
    }

}
