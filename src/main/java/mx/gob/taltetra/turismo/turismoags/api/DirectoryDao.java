/*
 * Caches directory entries in a local SQLite table (establishments with address, phone, schedule
 * and social details) and searches them by name. openDatabase sets the database field that
 * searchByName and saveItem use, so it must be called first; closeDatabase and resetDatabase act
 * on the shared helper. toDirectoryItem maps each row to a DirectoryItem by position in the
 * columns array. saveItem matches on the id column, not the autoincrement id_key, and updates an
 * existing entry or inserts a new one.
 */
package mx.gob.taltetra.turismo.turismoags.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mx.gob.taltetra.turismo.turismoags.model.DirectoryItem;

public class DirectoryDao {

    /**
     * The order here fixes the cursor indexes used in toDirectoryItem. Index 0 is id_key, which is
     * never read, so inserting or moving a name shifts every getter after it.
     */
    private String[] columns = new String[]{
    "id_key",
    "id",
    "id_cat",
    "establecimiento",
    "id_ent",
    "id_mun",
    "id_col",
    "id_zona",
    "id_seg",
    "localidad",
    "calle",
    "no_int",
    "no_ext",
    "cp",
    "lada",
    "tel1",
    "ext1",
    "tel2",
    "ext2",
    "fax",
    "desc",
    "obs",
    "horario",
    "facebook",
    "twitter",
    "correo",
    "certificacion",
    "cual_certificacion",
    "inst_discapacitados",
    "imagen",
    "categoria",
    "pagina",
    "domicilio"
    };

    private DirectoryDbHelper dbHelper;
    private SQLiteDatabase database;

    public DirectoryDao(Context context)
    {
        // The helper is a process-wide singleton, so every DirectoryDao shares one connection.
        dbHelper = DirectoryDbHelper.getInstance(context);
    }

    /**
     * Builds an item from the cursor's current row, starting at index 1. It returns null instead
     * of throwing when the cursor is not on a row, so callers must allow a null result.
     */
    private DirectoryItem toDirectoryItem(Cursor cursor){

        try{

            DirectoryItem directoryItem = new DirectoryItem();
            directoryItem.setId(cursor.getInt(1));
            directoryItem.setIdCat(cursor.getInt(2));
            // The establecimiento column fills the item's comercio field.
            directoryItem.setComercio(cursor.getString(3));
            directoryItem.setIdEnt(cursor.getString(4));
            directoryItem.setIdMun(cursor.getString(5));
            directoryItem.setIdCol(cursor.getString(6));
            directoryItem.setIdZona(cursor.getInt(7));
            directoryItem.setIdSeg(cursor.getInt(8));
            directoryItem.setLocalidad(cursor.getString(9));
            directoryItem.setCalle(cursor.getString(10));
            directoryItem.setNoInt(cursor.getString(11));
            directoryItem.setNoExt(cursor.getString(12));
            directoryItem.setCp(cursor.getString(13));
            directoryItem.setLada(cursor.getString(14));
            directoryItem.setTel1(cursor.getString(15));
            directoryItem.setExt1(cursor.getString(16));
            directoryItem.setTel2(cursor.getString(17));
            directoryItem.setExt2(cursor.getString(18));
            directoryItem.setFax(cursor.getString(19));
            directoryItem.setDescripcion(cursor.getString(20));
            directoryItem.setObservacion(cursor.getString(21));
            directoryItem.setHorario(cursor.getString(22));
            directoryItem.setFacebook(cursor.getString(23));
            directoryItem.setTwitter(cursor.getString(24));
            directoryItem.setCorreo(cursor.getString(25));
            directoryItem.setCertificacion(cursor.getInt(26));
            directoryItem.setCualCertificacion(cursor.getString(27));
            // The column is declared integer, but it is read as text. The SQLite cursor returns
            // the number's text form, for example 1 becomes "1".
            directoryItem.setInstDiscapacitados(cursor.getString(28));
            directoryItem.setImagen(cursor.getString(29));
            directoryItem.setCategoria(cursor.getString(30));
            directoryItem.setPagina(cursor.getString(31));
            directoryItem.setDomicilio(cursor.getString(32));

            return directoryItem;

        }catch (CursorIndexOutOfBoundsException exception){
            return  null;
        }

    }

    public void closeDatabase()
    {
        dbHelper.close();
    }

    public void openDatabase()
    {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Drops and recreates the table, so every cached entry is discarded until the next saveItem
     * calls.
     */
    public void resetDatabase()
    {
        dbHelper.recreateTable();
    }

    /**
     * Returns all entries whose name contains the text, sorted ascending by name. SQLite LIKE
     * ignores ASCII case, so "caf" matches "Café Central". An empty string becomes "%%" and
     * matches every non-null name. Any % or _ in the input is passed through and works as a
     * wildcard.
     */
    public List<DirectoryItem> searchByName(String establecimiento){

        List<DirectoryItem> list = new ArrayList<DirectoryItem>();

        Cursor cursor = database.query(DirectoryDbHelper.TABLE_NAME, columns, "establecimiento LIKE ?", new String[]{"%" + establecimiento + "%"}, null, null, "establecimiento asc");

        // When nothing matches, the loop is skipped and an empty list is returned, never null.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            DirectoryItem directoryItem = toDirectoryItem(cursor);
            list.add(directoryItem);
            cursor.moveToNext();

        }
        cursor.close();
        return list;
    }

    /**
     * Upserts one entry keyed on id, with the arguments in the same order as the table columns
     * after id_key.
     */
    public void saveItem(int id, int id_cat, String establecimiento, String id_ent, String id_mun, String id_col, int id_zona,
                         int id_seg, String localidad, String calle, String no_int, String no_ext, String cp, String lada, String tel1,
                         String ext1, String tel2, String ext2, String fax, String desc, String obs, String horario,
                         String facebook, String twitter, String correo, int certificacion, String cual_certificacion, String inst_discapacitados,
                         String imagen, String categoria, String pagina, String domicilio){

        DirectoryItem directoryItem = null;

        // id is an int, so the clause is only digits, for example id=42, and needs no bound
        // arguments.
        Cursor cursor = database.query(DirectoryDbHelper.TABLE_NAME, columns, "id=" + id, null, null, null, null);

        cursor.moveToFirst();

        // Only whether any row matched matters; if several rows match, the last one is kept.
        while (!cursor.isAfterLast()) {
            directoryItem = toDirectoryItem(cursor);
            cursor.moveToNext();
        }

        cursor.close();

        if(directoryItem == null){
            ContentValues values = new ContentValues();
            // The insert writes id explicitly, while id_key is left to autoincrement.
            values.put("id", id);
            values.put("id_cat", id_cat);
            values.put("establecimiento", establecimiento);
            values.put("id_ent", id_ent);
            values.put("id_mun", id_mun);
            values.put("id_col", id_col);
            values.put("id_zona", id_zona);
            values.put("id_seg", id_seg);
            values.put("localidad", localidad);
            values.put("calle", calle);
            values.put("no_int", no_int);
            values.put("no_ext", no_ext);
            values.put("cp", cp);
            values.put("lada", lada);
            values.put("tel1", tel1);
            values.put("ext1", ext1);
            values.put("tel2", tel2);
            values.put("ext2", ext2);
            values.put("fax", fax);
            values.put("desc", desc);
            values.put("obs", obs);
            values.put("horario", horario);
            values.put("facebook", facebook);
            values.put("twitter", twitter);
            values.put("correo", correo);
            values.put("certificacion", certificacion);
            values.put("cual_certificacion", cual_certificacion);
            values.put("inst_discapacitados", inst_discapacitados);
            values.put("imagen", imagen);
            values.put("categoria", categoria);
            values.put("pagina", pagina);
            values.put("domicilio", domicilio);
            database.insert(DirectoryDbHelper.TABLE_NAME, null, values);
        }else{
            // The update leaves out id, since it is the match key and stays unchanged.
            ContentValues values = new ContentValues();
            values.put("id_cat", id_cat);
            values.put("establecimiento", establecimiento);
            values.put("id_ent", id_ent);
            values.put("id_mun", id_mun);
            values.put("id_col", id_col);
            values.put("id_zona", id_zona);
            values.put("id_seg", id_seg);
            values.put("localidad", localidad);
            values.put("calle", calle);
            values.put("no_int", no_int);
            values.put("no_ext", no_ext);
            values.put("cp", cp);
            values.put("lada", lada);
            values.put("tel1", tel1);
            values.put("ext1", ext1);
            values.put("tel2", tel2);
            values.put("ext2", ext2);
            values.put("fax", fax);
            values.put("desc", desc);
            values.put("obs", obs);
            values.put("horario", horario);
            values.put("facebook", facebook);
            values.put("twitter", twitter);
            values.put("correo", correo);
            values.put("certificacion", certificacion);
            values.put("cual_certificacion", cual_certificacion);
            values.put("inst_discapacitados", inst_discapacitados);
            values.put("imagen", imagen);
            values.put("categoria", categoria);
            values.put("pagina", pagina);
            values.put("domicilio", domicilio);
            // Rewrites every row that has this id, not just one.
            database.update(DirectoryDbHelper.TABLE_NAME, values, "id=" + id, null);
        }

    }
}
