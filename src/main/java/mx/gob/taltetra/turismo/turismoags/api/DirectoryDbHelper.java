/*
 * Owns the SQLite database file and the single table of directory entries, with one helper per
 * process returned by getInstance. The table is built from createTableSql on first creation. Both
 * onUpgrade and recreateTable drop the table and rebuild it empty, discarding the cached entries.
 */
package mx.gob.taltetra.turismo.turismoags.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DirectoryDbHelper extends SQLiteOpenHelper {

    private static DirectoryDbHelper instance;
    /**
     * DirectoryDao uses this name for its queries, inserts and updates.
     */
    public static final String TABLE_NAME = "subcategory_dir";
    /**
     * Raising this number makes onUpgrade wipe and rebuild the table on the next open.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DIRECTORY_BD";
    /**
     * Columns are in the same order as DirectoryDao's columns array, whose positions the row
     * mapping relies on. A new column must be added in both places at the same position.
     */
    private static final String createTableSql =
    "create table "
    + TABLE_NAME + "("
    + "id_key" + " integer primary key autoincrement, "
    + "id" + " integer, "
    + "id_cat" + " integer, "
    + "establecimiento" + " varchar, "
    + "id_ent" + " varchar, "
    + "id_mun" + " varchar, "
    + "id_col" + " varchar, "
    + "id_zona" + " integer, "
    + "id_seg" + " integer, "
    + "localidad" + " varchar, "
    + "calle" + " varchar, "
    + "no_int" + " varchar, "
    + "no_ext" + " varchar, "
    + "cp" + " varchar, "
    + "lada" + " varchar, "
    + "tel1" + " varchar, "
    + "ext1" + " varchar, "
    + "tel2" + " varchar, "
    + "ext2" + " varchar, "
    + "fax" + " varchar, "
    + "desc" + " varchar, "
    + "obs" + " varchar, "
    + "horario" + " varchar, "
    + "facebook" + " varchar, "
    + "twitter" + " varchar, "
    + "correo" + " varchar, "
    + "certificacion" + " integer, "
    + "cual_certificacion" + " varchar, "
    + "inst_discapacitados" + " integer, "
    + "imagen" + " varchar, "
    + "categoria" + " varchar, "
    + "pagina" + " varchar, "
    + "domicilio" + " varchar);";

    /**
     * Holds only the application context, so the cached helper outlives no activity.
     */
    public static DirectoryDbHelper getInstance(Context context){
        if(instance == null) {
            instance = new DirectoryDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DirectoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL(createTableSql);
    }

    /**
     * Wipes the table at any time, unlike onUpgrade, which runs only on a version change. Both
     * statements run on the helper's cached database, which is opened first if needed.
     */
    public void recreateTable(){
        getReadableDatabase().execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        getReadableDatabase().execSQL(createTableSql);
    }

}
