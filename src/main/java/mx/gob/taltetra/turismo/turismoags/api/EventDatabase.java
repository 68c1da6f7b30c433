/*
 * Keeps a local SQLite copy of downloaded tourism data and builds model objects from it. The
 * nested helper creates five tables (groups, categories, events, places, schedules) and drops and
 * recreates them all when the schema version changes. The save methods upsert downloaded lists,
 * and the query methods join events with schedules and places to return only events that have a
 * schedule not yet ended. Every method works through the static database handle set by open(), so
 * open() must run first. Most query methods call getSchedules and loadPlace once per result row,
 * so each row costs one or two extra queries.
 */
package mx.gob.taltetra.turismo.turismoags.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import mx.gob.taltetra.turismo.turismoags.model.Categoria;
import mx.gob.taltetra.turismo.turismoags.model.Evento;
import mx.gob.taltetra.turismo.turismoags.model.Grupo;
import mx.gob.taltetra.turismo.turismoags.model.Horario;
import mx.gob.taltetra.turismo.turismoags.model.Lugar;

/**
 *
 * Clase que maneja la base de datos de la aplicación o con las que
 * se pueden realizar consultas a ella
 *
 */
public class EventDatabase {

    /**
     * Connection used by every read and write below; it stays null until open() runs, so any
     * earlier call throws NullPointerException. Because it is static, all EventDatabase instances
     * share it, and the most recent open() on any instance decides which connection they all use.
     */
    private static SQLiteDatabase database;
    /**
     * Per-instance helper; the schema is created or upgraded only when open() asks it for a
     * writable database.
     */
    private DatabaseHelper dbHelper;
    
    /**
     * Only builds the helper; no database file is opened until open() is called.
     */
    public EventDatabase(Context context) {
        dbHelper = new DatabaseHelper(context);
    }
    
    /**
     * Owns the schema for the database file; any change to the version number passed to the
     * superclass triggers onUpgrade, which throws away every cached row.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
    
        DatabaseHelper(Context context) {
            // The null cursor factory selects the platform's default cursors; the version number
            // is what onUpgrade compares against.
            super(context, "vivaags", null, 2);
        }
        
        /**
         * Runs once, when the file is first created. Each table has its own key: grupos uses
         * id_grupo, the others use identificador, and horarios uses the pair (id_evento,
         * fecha_inicio_utc). Dates are stored twice: as display text and as UTC milliseconds,
         * which the queries divide by 1000 before passing them to SQLite's 'unixepoch' modifier.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(
                    "CREATE TABLE grupos (" +
                            "id_grupo INTEGER," +
                            "nombre TEXT," +
                            "activo INTEGER," +
                            "PRIMARY KEY (id_grupo)" +
                            ");"
            );
            sqLiteDatabase.execSQL(
                    "CREATE TABLE categorias (" +
                            "identificador INTEGER," +
                            "nombre TEXT," +
                            "activo INTEGER," +
                            "PRIMARY KEY (identificador)" +
                            ");"
            );

            // activo and gratis hold 1 or 0. id_subzona is the column the queries join against
            // lugares.identificador to get an event's place.
            sqLiteDatabase.execSQL(
                    "CREATE TABLE eventos (" +
                            "identificador INTEGER," +
                            "id_categoria INTEGER," +
                            "id_zona INTEGER," +
                            "id_subzona INTEGER," +
                            "id_grupo INTEGER," +
                            "nombre TEXT," +
                            "desc_corta TEXT," +
                            "descripcion TEXT," +
                            "fecha_inicio TEXT," +
                            "fecha_fin TEXT," +
                            "fecha_inicio_utc NUMERIC," +
                            "fecha_fin_utc NUMERIC," +
                            "costo TEXT," +
                            "gratis NUMERIC," +
                            "observaciones TEXT," +
                            "liga TEXT," +
                            "imagen TEXT," +
                            "facebook TEXT," +
                            "twitter TEXT," +
                            "instagram TEXT," +
                            "activo INTEGER," +
                            "duracion INTEGER," +
                            "PRIMARY KEY (identificador)" +
                            ");"
            );

            // identificador here is the value events point to through eventos.id_subzona, not
            // through id_zona.
            sqLiteDatabase.execSQL(
                    "CREATE TABLE lugares (" +
                            "identificador INTEGER," +
                            "subzona TEXT," +
                            "zona TEXT," +
                            "domicilio TEXT," +
                            "telefono TEXT," +
                            "latitud REAL," +
                            "longitud REAL," +
                            "PRIMARY KEY (identificador)" +
                            ");"
            );

            // With the composite key, an event has at most one schedule per start instant;
            // inserting a second schedule with the same id_evento and fecha_inicio_utc replaces
            // the first under CONFLICT_REPLACE.
            sqLiteDatabase.execSQL(
                    "CREATE TABLE horarios (" +
                            "id_evento INTEGER," +
                            "fecha_inicio TEXT," +
                            "fecha_fin TEXT," +
                            "fecha_inicio_utc NUMERIC," +
                            "fecha_fin_utc NUMERIC," +
                            "PRIMARY KEY (id_evento, fecha_inicio_utc), " +
                            "CONSTRAINT fk_id_evento FOREIGN KEY (id_evento) REFERENCES " +
                            "eventos (identificador) ON DELETE CASCADE" +
                            ");"
            );
        }
        
        /**
         * Handles any version change the same way, with no migration: every table is dropped and
         * rebuilt empty, so hasData() returns false until everything is downloaded again.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // horarios is dropped before the eventos table its foreign key references.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS horarios");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS eventos");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS categorias");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS grupos");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS lugares");
            // Recreates the tables on the same connection, inside the upgrade.
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Must be called before any other method here. Returns this so creation and opening can be
     * chained in one expression.
     */
    public EventDatabase open() {
        database = dbHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Closes the helper's connection; the static field still points to it, so the other methods
     * work on a closed connection until open() runs again.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Returns true only when categorias, eventos, lugares and horarios each have at least one row;
     * grupos is not checked. For example, 5 categories and 0 events give false. All four counts
     * always run, because a false flag does not end the method early. A cursor with no row counts
     * as 0.
     */
    public boolean hasData() {
        int count;
        boolean hasData = true;
        //Contamos los registros de la tabla de categorias
        Cursor c = database.rawQuery("SELECT COUNT(identificador) FROM categorias", null);
        //Cerramos el cursor
        count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        //Si no se tienen ningun resultado, se indica que no hay datos en la BD
        if (count <= 0) {
            hasData = false;
        }

        //Repetimos el mismo proceso para cada una de las tablas
        c = database.rawQuery("SELECT COUNT(identificador) FROM eventos", null);
        count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        if (count <= 0) {
            hasData = false;
        }

        c = database.rawQuery("SELECT COUNT(identificador) FROM lugares", null);
        count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        if (count <= 0) {
            hasData = false;
        }

        // horarios has no identificador column, so its count uses id_evento.
        c = database.rawQuery("SELECT COUNT(id_evento) FROM horarios", null);
        count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        if (count <= 0) {
            hasData = false;
        }

        return hasData;
    }

    /**
     * Upserts each category and returns true only if every insert returned a row id. A null or
     * empty list returns true and writes nothing. A failed insert does not stop the loop. No
     * transaction wraps the loop, so rows written before a failure stay written.
     */
    public boolean saveCategories(List<Categoria> categorias) {
        boolean resultado = true;
        ContentValues values;
        boolean isOk;
        //Se recorre el arreglo de por las categorias para ir insertando sus datos
        if (categorias != null) {
            for (Categoria categoria : categorias) {
                values = new ContentValues();
                values.put("identificador", categoria.getId());
                values.put("nombre", categoria.getNombre());
                values.put("activo", categoria.isActivo() ? 1 : 0);
                //Se utiliza la directiva SQLiteDatabase.CONFLICT_REPLACE para indicar que a la hora de insertando si los
                //identificadores ya se encuentran presemntes en la tabla, se reemplacen por los nuevos datos
                isOk = (database.insertWithOnConflict("categorias", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1);
                //Verificamos que cada una de las llamadas regrese un resultado correcto
                resultado = resultado && isOk;
            }
        }

        // false means at least one insertWithOnConflict call returned -1.
        return resultado;
    }

    /**
     * For each event: delete its stored schedules, insert the downloaded ones, then upsert the
     * event row. The returned flag is built from the eventos inserts alone. A null list returns
     * true with nothing written.
     */
    public boolean saveEvents(List<Evento> events) {
        boolean resultado = true, isOk;
        ContentValues values, hValues;
        List<Horario> horarios;

        //Se recorre el listado de eventos que se han descargado para insertarlos
        if (events != null) {
            for (Evento evento : events) {
                values = new ContentValues();
                values.put("identificador", evento.getId());
                values.put("id_categoria", evento.getIdCategoria());
                values.put("nombre", evento.getNombre());
                values.put("desc_corta", evento.getDescripcionCorta());
                values.put("descripcion", evento.getDescripcion());
                values.put("fecha_inicio", evento.getFechaInicio());
                values.put("fecha_fin", evento.getFechaFin());
                values.put("fecha_inicio_utc", evento.getInicioUTC());
                values.put("fecha_fin_utc", evento.getFinUTC());
                values.put("costo", evento.getCosto());
                values.put("gratis", evento.esGratis() ? 1 : 0);
                values.put("observaciones", evento.getObservaciones());
                values.put("liga", evento.getLink());
                values.put("imagen", evento.getImagen());
                values.put("id_grupo", evento.getIdGrupo());
                values.put("id_zona", evento.getIdZona());
                values.put("id_subzona", evento.getIdSubzona());
                values.put("facebook", evento.getFacebook());
                values.put("twitter", evento.getTwitter());
                values.put("instagram", evento.getInstagram());
                values.put("activo", evento.isActivo() ? 1 : 0);
                values.put("duracion", evento.getDuracion());

                //Se obtienen las fechas del evento, para borrar las que se encuentren actualmente en la tabla
                horarios = evento.getHoraios();
                // The event id ties the deleted and the inserted schedules to the same event.
                int eventId = evento.getId();
                // Deleting first makes the stored schedules exactly the downloaded set. Example:
                // stored starts A and B, download holds B and C; afterwards only B and C remain,
                // while an upsert alone would keep A as well.
                database.delete("horarios", "id_evento = ?", new String[]{String.valueOf(eventId)});

                //Se recorre el listado de fechas para guardarlas
                boolean fechasOk = true;
                // The schedule list from getHoraios must be non-null; the for-each loop
                // dereferences it.
                for (Horario horario : horarios) {
                    hValues = new ContentValues();
                    hValues.put("id_evento", eventId);
                    hValues.put("fecha_inicio", horario.getFechaInicio());
                    hValues.put("fecha_fin", horario.getFechaFin());
                    hValues.put("fecha_inicio_utc", horario.getInicioUTC());
                    hValues.put("fecha_fin_utc", horario.getFinUTC());

                    // The insert call is on the left of && so it still runs after an earlier
                    // schedule failed; with fechasOk first, short-circuiting would skip every
                    // later insert.
                    fechasOk = (database.insertWithOnConflict("horarios", null, hValues, SQLiteDatabase.CONFLICT_REPLACE) != -1) && fechasOk;
                }

                //Se inserta el evento en la tabla correspondiente
                isOk = (database.insertWithOnConflict("eventos", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1);

                //Se verifica que la insercion del evento sea correcta
                resultado = resultado && isOk;
            }
        }

        // true for a null or empty list, otherwise true only if every event-row insert succeeded.
        return resultado;
    }

    /**
     * Same upsert pattern as saveCategories, keyed by id_grupo. A null list returns true.
     */
    public boolean saveGroups(List<Grupo> grupos) {
        boolean resultado = true;
        ContentValues values;
        boolean isOk;
        //Se recorre el arreglo de por los grupos para ir insertado uno por uno
        if (grupos != null) {
            for (Grupo grupo : grupos) {
                values = new ContentValues();
                // id_grupo is the key the replace policy matches on; getEventsByGroup filters
                // eventos.id_grupo by this same value.
                values.put("id_grupo", grupo.getId());
                values.put("nombre", grupo.getNombre());
                values.put("activo", grupo.isActivo() ? 1 : 0);
                //Se utiliza la directiva SQLiteDatabase.CONFLICT_REPLACE para indicar que a la hora de insertando si los
                //identificadores ya se encuentran presemntes en la tabla, se reemplacen por los nuevos datos
                isOk = (database.insertWithOnConflict("grupos", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1);
                //Verificamos que cada una de las llamadas regrese un resultado correcto
                resultado = resultado && isOk;
            }
        }

        return resultado;
    }

    /**
     * Same upsert pattern, keyed by identificador, which events refer to through id_subzona.
     */
    public boolean savePlaces(List<Lugar> lugares) {
        boolean resultado = true;
        ContentValues values;
        boolean isOk;
        //Se recorre el arreglo de por los lugares para ir insertando sus datos
        if (lugares != null) {
            for (Lugar lugar : lugares) {
                values = new ContentValues();
                values.put("identificador", lugar.getId());
                values.put("subzona", lugar.getSubzona());
                values.put("zona", lugar.getZona());
                values.put("domicilio", lugar.getDomicilio());
                values.put("telefono", lugar.getTelefono());
                // Coordinates of exactly 0.0 are stored as given, but getPlacesWithEvents leaves
                // such places out.
                values.put("latitud", lugar.getLatitud());
                values.put("longitud", lugar.getLongitud());
                //Se utiliza la directiva SQLiteDatabase.CONFLICT_REPLACE para indicar que a la hora de insertando si los
                //identificadores ya se encuentran presemntes en la tabla, se reemplacen por los nuevos datos
                isOk = (database.insertWithOnConflict("lugares", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1);
                //Verificamos que cada una de las llamadas regrese un resultado correcto
                resultado = resultado && isOk;
            }
        }

        return resultado;
    }



    /**
     * Returns at most 10 active events of one category that have at least one schedule ending
     * after now, ordered by schedule start. The join yields one row per matching schedule.
     * DISTINCT then collapses these to one row per event, because every selected column comes from
     * eventos. LIMIT applies after that collapse.
     */
    public List<Evento> getEventsByCategory(int id_categoria) {
        List<Evento> resultado = new ArrayList<>();
        int id = 0, idSubzona = 0, duracion = 0;
        String nombre = null, descCorta = null, desc = null, obs = null, liga = null, facebook = null, twitter = null, instagram = null,  imagen = null, costo = null, inicio = null, fin = null;
        long inicioUTC = 0, finUTC = 0;
        boolean gratis;
        List<Horario> horarios;
        Lugar lugar;

        // fecha_fin_utc is in milliseconds; /1000 turns, say, 1500000000000 into 1500000000
        // seconds for 'unixepoch'. Both sides use 'localtime', so the comparison follows the
        // actual instants.
        Cursor c = database.rawQuery("SELECT DISTINCT  eventos.identificador, id_subzona, nombre, desc_corta,descripcion, " +
                "eventos.fecha_inicio, eventos.fecha_fin, eventos.fecha_inicio_utc, eventos.fecha_fin_utc," +
                "costo, gratis, observaciones,liga,facebook, twitter, instagram,imagen, eventos.duracion" +
                " FROM eventos" +
                " INNER JOIN horarios ON eventos.identificador = horarios.id_evento" +
                " WHERE datetime(horarios.fecha_fin_utc/1000,'unixepoch','localtime') > datetime('now','localtime')" +
                " AND id_categoria = ? " +
                " AND eventos.activo = 1" +
                " ORDER BY horarios.fecha_inicio_utc LIMIT 10", new String[]{String.valueOf(id_categoria)});

        //Se recorre el cursor para obtener cada uno de los eventos
        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("identificador"));
            idSubzona = c.getInt(c.getColumnIndex("id_subzona"));
            nombre = c.getString(c.getColumnIndex("nombre"));
            descCorta = c.getString(c.getColumnIndex("desc_corta"));
            desc = c.getString(c.getColumnIndex("descripcion"));
            inicio = c.getString(c.getColumnIndex("fecha_inicio"));
            fin = c.getString(c.getColumnIndex("fecha_fin"));
            inicioUTC = c.getLong(c.getColumnIndex("fecha_inicio_utc"));
            finUTC = c.getLong(c.getColumnIndex("fecha_fin_utc"));
            costo = c.getString(c.getColumnIndex("costo"));
            gratis = c.getInt(c.getColumnIndex("gratis")) == 1;
            obs = c.getString(c.getColumnIndex("observaciones"));
            liga = c.getString(c.getColumnIndex("liga"));
            imagen = c.getString(c.getColumnIndex("imagen"));
            // loadPlace returns null when no lugares row has this id, and the Evento is then built
            // with a null place. getSchedules returns only schedules that have not ended.
            lugar = loadPlace(idSubzona);
            horarios = getSchedules(id);
            duracion = c.getInt(c.getColumnIndex("duracion"));
            facebook = c.getString(c.getColumnIndex("facebook"));
            twitter = c.getString(c.getColumnIndex("twitter"));
            instagram = c.getString(c.getColumnIndex("instagram"));
            // This constructor takes both the display strings and the UTC milliseconds of the
            // event-level dates.
            resultado.add(new Evento(id, nombre, descCorta, desc, costo, gratis, obs, liga, imagen, lugar, horarios, inicio, fin, inicioUTC, finUTC, duracion, facebook, twitter, instagram));
        }
        //Cerramos el cursor
        c.close();
        return resultado;
    }

    /**
     * fecha must be a local date in SQLite's date() form, year-month-day with dashes, which is
     * what getEventDates returns. An event matches when any of its schedules starts on that local
     * day. There is no limit, and the place comes from the joined row instead of loadPlace.
     */
    public List<Evento> getEventsByDate(String fecha) {
        List<Evento> events = new ArrayList<>();
        int id = 0, duracion = 0;
        String nombre = "", categoria, descCorta = "", desc = "", obs = "", liga = "", imagen = "", facebook = "", twitter = "", instagram = "", costo = "",
                lugar = "", domicilio = "", telefono = "", zona = "";
        long inicio = 0, fin = 0;
        double latitud = 0.0f, longitud = 0.0f;
        boolean gratis;
        List<Horario> horarios;
        Lugar place;


        // The inner joins drop events whose category or place row is missing. All selected columns
        // come from eventos, lugares or categorias, so DISTINCT leaves one row per event. Those
        // rows still follow the schedule order.
        Cursor c = database.rawQuery(
                "SELECT DISTINCT eventos.identificador, eventos.id_categoria, eventos.id_subzona, " +
                        " eventos.nombre, eventos.desc_corta, eventos.descripcion, " +
                        "eventos.observaciones, eventos.liga,eventos.facebook," +
                        "eventos.twitter, eventos.instagram, eventos.imagen, eventos.gratis, " +
                        "eventos.costo, " +
                        "eventos.fecha_inicio_utc AS f_inicio, eventos.fecha_fin_utc AS f_fin, " +
                        "lugares.latitud,lugares.longitud,lugares.zona, " +
                        "lugares.subzona AS lugar, lugares.domicilio, " +
                        "lugares.telefono, categorias.nombre AS categoria, " +
                        "eventos.duracion" +
                        " FROM eventos INNER JOIN categorias ON eventos.id_categoria = categorias.identificador " +
                        " INNER JOIN lugares ON eventos.id_subzona = lugares.identificador" +
                        " INNER JOIN horarios ON horarios.id_evento = eventos.identificador" +
                        " WHERE date(horarios.fecha_inicio_utc/1000,'unixepoch','localtime') = ?" +
                        " AND eventos.activo = 1" +
                        " ORDER BY horarios.fecha_inicio_utc",
                new String[]{
                        fecha
                });

        //Se recorre el cursor para obtener cada uno de los campos de los eventos
        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("identificador"));
            duracion = c.getInt(c.getColumnIndex("duracion"));
            nombre = c.getString(c.getColumnIndex("nombre"));
            descCorta = c.getString(c.getColumnIndex("desc_corta"));
            desc = c.getString(c.getColumnIndex("descripcion"));
            obs = c.getString(c.getColumnIndex("observaciones"));
            imagen = c.getString(c.getColumnIndex("imagen"));
            liga = c.getString(c.getColumnIndex("liga"));
            gratis = c.getInt(c.getColumnIndex("gratis")) == 1;
            costo = c.getString(c.getColumnIndex("costo"));
            // These are the event-level start and end, not the times of the schedule that matched
            // the date.
            inicio = c.getLong(c.getColumnIndex("f_inicio"));
            fin = c.getLong(c.getColumnIndex("f_fin"));
            latitud = c.getDouble(c.getColumnIndex("latitud"));
            longitud = c.getDouble(c.getColumnIndex("longitud"));
            domicilio = c.getString(c.getColumnIndex("domicilio"));
            telefono = c.getString(c.getColumnIndex("telefono"));
            horarios = getSchedules(id);
            lugar = c.getString(c.getColumnIndex("lugar"));
            zona = c.getString(c.getColumnIndex("zona"));
            categoria = c.getString(c.getColumnIndex("categoria"));
            facebook = c.getString(c.getColumnIndex("facebook"));
            twitter= c.getString(c.getColumnIndex("twitter"));
            instagram = c.getString(c.getColumnIndex("instagram"));
            // Built from the joined columns, with zona first and the subzone name second.
            place = new Lugar(zona,lugar, domicilio, telefono, latitud, longitud);
            // This constructor takes the start and end as UTC milliseconds and no display strings.
            events.add(new Evento(id, nombre, descCorta, desc, costo, gratis, obs, liga, imagen, place, horarios, inicio, fin, duracion, facebook, twitter, instagram));
        }

        //Cerramos el cursor
        c.close();
        return events;
    }

    /**
     * Same shape as getEventsByCategory, but filtered on id_grupo and with no row limit;
     * getGroupsWithEvents calls this once per group.
     */
    public List<Evento> getEventsByGroup(int id_grupo) {
        List<Evento> resultado = new ArrayList<>();
        int id = 0, idSubzona = 0, duracion = 0;
        String nombre = null, descCorta = null, desc = null, obs = null, liga = null, imagen = null,
                costo = null, inicio = null, fin = null;
        String facebook = null;
        String twitter = null;
        String instagram = null;
        long inicioUTC = 0, finUTC = 0;
        boolean gratis;
        List<Horario> horarios;
        Lugar lugar;

        // One row per event after DISTINCT; the rows follow schedule start order.
        Cursor c = database.rawQuery("SELECT DISTINCT  eventos.identificador, id_subzona, nombre, desc_corta,descripcion, " +
                "eventos.fecha_inicio, eventos.fecha_fin, eventos.fecha_inicio_utc, eventos.fecha_fin_utc," +
                "costo, gratis, observaciones,liga,facebook, twitter, instagram,imagen, eventos.duracion" +
                " FROM eventos" +
                " INNER JOIN horarios ON eventos.identificador = horarios.id_evento" +
                " WHERE datetime(horarios.fecha_fin_utc/1000,'unixepoch','localtime') > datetime('now','localtime')" +
                " AND id_grupo = ? " +
                " AND eventos.activo = 1" +
                " ORDER BY horarios.fecha_inicio_utc", new String[]{String.valueOf(id_grupo)});

        //Se recorre el cursor para obtener cada uno de los eventos
        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("identificador"));
            idSubzona = c.getInt(c.getColumnIndex("id_subzona"));
            nombre = c.getString(c.getColumnIndex("nombre"));
            descCorta = c.getString(c.getColumnIndex("desc_corta"));
            desc = c.getString(c.getColumnIndex("descripcion"));
            inicio = c.getString(c.getColumnIndex("fecha_inicio"));
            fin = c.getString(c.getColumnIndex("fecha_fin"));
            inicioUTC = c.getLong(c.getColumnIndex("fecha_inicio_utc"));
            finUTC = c.getLong(c.getColumnIndex("fecha_fin_utc"));
            costo = c.getString(c.getColumnIndex("costo"));
            gratis = c.getInt(c.getColumnIndex("gratis")) == 1;
            obs = c.getString(c.getColumnIndex("observaciones"));
            liga = c.getString(c.getColumnIndex("liga"));
            imagen = c.getString(c.getColumnIndex("imagen"));
            lugar = loadPlace(idSubzona);
            horarios = getSchedules(id);
            duracion = c.getInt(c.getColumnIndex("duracion"));
            facebook = c.getString(c.getColumnIndex("facebook"));
            twitter = c.getString(c.getColumnIndex("twitter"));
            instagram = c.getString(c.getColumnIndex("instagram"));
            resultado.add(new Evento(id, nombre, descCorta, desc, costo, gratis, obs, liga, imagen, lugar, horarios, inicio, fin, inicioUTC, finUTC, duracion, facebook, twitter, instagram));
        }
        //Cerramos el cursor
        c.close();
        return resultado;
    }

    /**
     * Returns active events in one subzone that have a schedule ending after now, with no row
     * limit.
     */
    public List<Evento> getEventsBySubzone(int id_subzona) {
        List<Evento> resultado = new ArrayList<>();
        int id = 0, idSubzona = 0, duracion =0;
        String nombre = null, descCorta = null, desc = null, obs = null, liga = null, imagen = null, costo = null, inicio = null, fin = null;
        String facebook = null, twitter = null, instagram = null;
        long inicioUTC = 0, finUTC = 0;
        boolean gratis;
        List<Horario> horarios;
        Lugar lugar;

        // The lugares join drops events whose id_subzona has no place row, so the loadPlace call
        // below always finds one.
        Cursor c = database.rawQuery("SELECT DISTINCT  eventos.identificador, id_subzona, nombre, desc_corta,descripcion, " +
                "eventos.fecha_inicio, eventos.fecha_fin, eventos.fecha_inicio_utc, eventos.fecha_fin_utc," +
                "costo, gratis, observaciones,liga,facebook,twitter,instagram,imagen, eventos.duracion" +
                " FROM eventos" +
                " INNER JOIN horarios ON eventos.identificador = horarios.id_evento" +
                " INNER JOIN lugares ON lugares.identificador = eventos.id_subzona" +
                " WHERE datetime(horarios.fecha_fin_utc/1000,'unixepoch','localtime') > datetime('now','localtime')" +
                " AND eventos.id_subzona = ?" +
                " AND eventos.activo = 1" +
                " ORDER BY horarios.fecha_inicio_utc", new String[]{String.valueOf(id_subzona)});

        //Se recorre el cursor para obtener cada uno de los eventos
        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("identificador"));
            idSubzona = c.getInt(c.getColumnIndex("id_subzona"));
            nombre = c.getString(c.getColumnIndex("nombre"));
            descCorta = c.getString(c.getColumnIndex("desc_corta"));
            desc = c.getString(c.getColumnIndex("descripcion"));
            inicio = c.getString(c.getColumnIndex("fecha_inicio"));
            fin = c.getString(c.getColumnIndex("fecha_fin"));
            inicioUTC = c.getLong(c.getColumnIndex("fecha_inicio_utc"));
            finUTC = c.getLong(c.getColumnIndex("fecha_fin_utc"));
            costo = c.getString(c.getColumnIndex("costo"));
            gratis = c.getInt(c.getColumnIndex("gratis")) == 1;
            obs = c.getString(c.getColumnIndex("observaciones"));
            liga = c.getString(c.getColumnIndex("liga"));
            imagen = c.getString(c.getColumnIndex("imagen"));
            duracion = c.getInt(c.getColumnIndex("duracion"));
            facebook = c.getString(c.getColumnIndex("facebook"));
            twitter = c.getString(c.getColumnIndex("twitter"));
            instagram = c.getString(c.getColumnIndex("instagram"));
            // idSubzona equals the id_subzona argument for every row, so each row reloads the same
            // place.
            lugar = loadPlace(idSubzona);
            horarios = getSchedules(id);
            resultado.add(new Evento(id, nombre, descCorta, desc, costo, gratis, obs, liga, imagen, lugar, horarios, inicio, fin, inicioUTC, finUTC, duracion, facebook, twitter, instagram));
        }
        //Cerramos el cursor
        c.close();
        return resultado;
    }

    /**
     * Walks the categories in name order and, for each one, loads every active event with a
     * schedule ending after now. There is no 10-row limit here, unlike getEventsByCategory. A
     * category is returned only if at least one event matched. The outer cursor stays open while
     * the inner event cursor is opened and closed for each category.
     */
    public List<Categoria> getCategoriesWithEvents() {
        List<Categoria> resultado = new ArrayList<>();
        int id, id_categoria = 0;
        String nombre = null;
        List<Evento> eventos;
        Cursor c, e;
        Evento evento;
        Categoria categoria;
        Lugar lugar;
        List<Horario> horarios;

        //Seleccionamos todas las categorias para verificar si tienen eventos vigentes
        c = database.rawQuery("SELECT identificador, nombre FROM categorias" +
                " ORDER BY nombre ASC", null);

        // Every category is visited; its activo column is not checked here.
        while (c.moveToNext()) {
            //Obtenemos el id de la categoria
            id_categoria = c.getInt(c.getColumnIndex("identificador"));
            nombre = c.getString(c.getColumnIndex("nombre"));
            eventos = new ArrayList<>();

            // The same filters as getEventsByCategory without LIMIT, so each category carries all
            // its current events.
            e = database.rawQuery("SELECT DISTINCT  eventos.identificador, id_subzona, nombre, desc_corta,descripcion, " +
                    "eventos.fecha_inicio, eventos.fecha_fin, eventos.fecha_inicio_utc, eventos.fecha_fin_utc," +
                    "costo, gratis, observaciones,liga,facebook,twitter,instagram,imagen, eventos.duracion" +
                    " FROM eventos" +
                    " INNER JOIN horarios ON eventos.identificador = horarios.id_evento" +
                    " WHERE datetime(horarios.fecha_fin_utc/1000,'unixepoch','localtime') > datetime('now','localtime')" +
                    " AND id_categoria = ?" +
                    " AND eventos.activo = 1" +
                    " ORDER BY horarios.fecha_inicio_utc", new String[]{String.valueOf(id_categoria)});

            while (e.moveToNext()) {
                id = e.getInt(e.getColumnIndex("identificador"));
                int id_subzona = e.getInt(e.getColumnIndex("id_subzona"));
                String nombre_evento = e.getString(e.getColumnIndex("nombre"));
                String desc_corta = e.getString(e.getColumnIndex("desc_corta"));
                String descripcion = e.getString(e.getColumnIndex("descripcion"));
                String fecha_inicio = e.getString(e.getColumnIndex("fecha_inicio"));
                String fecha_fin = e.getString(e.getColumnIndex("fecha_fin"));
                long inicioUTC = e.getLong(e.getColumnIndex("fecha_inicio_utc"));
                long finUTC = e.getLong(e.getColumnIndex("fecha_fin_utc"));
                String costo = e.getString(e.getColumnIndex("costo"));
                boolean gratis = e.getInt(e.getColumnIndex("gratis")) == 1;
                String observaciones = e.getString(e.getColumnIndex("observaciones"));
                String liga = e.getString(e.getColumnIndex("liga"));
                String imagen = e.getString(e.getColumnIndex("imagen"));
                int duracion = e.getInt(e.getColumnIndex("duracion"));
                String facebook = e.getString(e.getColumnIndex("facebook"));
                String twitter = e.getString(e.getColumnIndex("twitter"));
                String instagram = e.getString(e.getColumnIndex("instagram"));
                lugar = loadPlace(id_subzona);
                horarios = getSchedules(id);
                evento = new Evento(id, nombre_evento, desc_corta, descripcion, costo, gratis, observaciones, liga, imagen, lugar, horarios, fecha_inicio, fecha_fin, inicioUTC, finUTC, duracion, facebook, twitter, instagram);
                // The constructor has no category parameter, so the id of the enclosing category
                // is set afterwards.
                evento.setIdCategoria(id_categoria);
                eventos.add(evento);
            }
            //Cerramos el cursor de los eventos
            e.close();

            //Si la categoria tiene eventos la agregamos al listado
            if (eventos.size() > 0) {
                // Only categories with a non-empty event list are added, keeping the name order
                // from the outer query.
                categoria = new Categoria(id_categoria, nombre, eventos);
                resultado.add(categoria);
            }
        }
        //Cerramos el cursor
        c.close();

        // Copies the result into a fresh ArrayList with the same objects in the same order.
        List<Categoria> categorias = new ArrayList<>();
        categorias.addAll(resultado);
        return categorias;
    }

    /**
     * Returns up to 10 active events other than the one whose id is given, each with at least one
     * schedule ending at or after now. This uses >=, while the other queries use a strict >. GROUP
     * BY makes one row per event. MIN is taken after WHERE, so proxima_fecha is the earliest start
     * among schedules not yet ended. Example: starts t1 < t2, where t1's schedule has already
     * ended, give t2.
     */
    public List<Evento> getRelatedEvents(int evento) {
        List<Evento> resultado = new ArrayList<>();
        int id = 0, duracion = 0;
        String nombre = null, categoria = null, desc = null, obs = null, imagen = null, costo = null, lugar = null;
        double latitud = 0.0f, longitud = 0.0f;
        long inicio = 0;
        boolean gratis;
        List<Horario> horarios;

        //Se obtienen todos los eventos que no hayan terminado, activos y que no pertenezcan al evento actual
        Cursor c = database.rawQuery("SELECT DISTINCT " +
                "eventos.identificador, " +
                "categorias.nombre AS categoria,  " +
                "eventos.nombre AS evento," +
                "eventos.descripcion, " +
                "eventos.observaciones, " +
                "eventos.imagen,  " +
                "lugares.latitud," +
                "lugares.longitud," +
                "lugares.domicilio, " +
                "lugares.telefono," +
                "eventos.activo, " +
                "MIN(horarios.fecha_inicio_utc) AS proxima_fecha," +
                "MIN(horarios.fecha_inicio) AS proxima," +
                "lugares.subzona AS lugar, " +
                "eventos.costo, eventos.gratis, eventos.duracion" +
                " FROM eventos" +
                " INNER JOIN categorias ON eventos.id_categoria = categorias.identificador" +
                " INNER JOIN lugares ON eventos.id_subzona = lugares.identificador" +
                " INNER JOIN HORARIOS ON eventos.identificador = horarios.id_evento" +
                " WHERE datetime(horarios.fecha_fin_utc/1000,'unixepoch','localtime') >= datetime('now','localtime')" +
                " AND eventos.activo=1" +
                " AND eventos.identificador <> ?" +
                " GROUP BY eventos.identificador" +
                " ORDER BY proxima_fecha LIMIT 10", new String[]{String.valueOf(evento)});

        //Se recorre el cursor para obtener todos los datos de los eventos
        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("identificador"));
            duracion = c.getInt(c.getColumnIndex("duracion"));
            nombre = c.getString(c.getColumnIndex("evento"));
            categoria = c.getString(c.getColumnIndex("categoria"));
            desc = c.getString(c.getColumnIndex("descripcion"));
            obs = c.getString(c.getColumnIndex("observaciones"));
            imagen = c.getString(c.getColumnIndex("imagen"));
            latitud = c.getDouble(c.getColumnIndex("latitud"));
            longitud = c.getDouble(c.getColumnIndex("longitud"));
            String domicilio = c.getString(c.getColumnIndex("domicilio"));
            horarios = getSchedules(id);
            lugar = c.getString(c.getColumnIndex("lugar"));
            gratis = c.getInt(c.getColumnIndex("gratis")) == 1;
            costo = c.getString(c.getColumnIndex("costo"));
            String telefono = c.getString(c.getColumnIndex("telefono"));
            // The next start chosen by the grouped MIN becomes the Evento's start instant.
            inicio = c.getLong(c.getColumnIndex("proxima_fecha"));
            // This place constructor takes no zona value.
            Lugar place = new Lugar(lugar, domicilio, telefono, latitud, longitud);
            // The end instant is passed as 0.
            resultado.add(new Evento(id, nombre, desc, costo, gratis, obs, imagen, place, inicio,0, horarios, categoria, duracion));
        }

        //Cerramos el cursor
        c.close();
        return resultado;
    }

    /**
     * Returns the distinct local dates, as date() text, on which a schedule of an active event
     * starts after now; these strings are what getEventsByDate expects. A schedule already under
     * way is not counted, so today appears only if some schedule starts later today.
     */
    public List<String> getEventDates() {
        Cursor c = database.rawQuery("SELECT DISTINCT DATE(horarios.fecha_inicio_utc/1000,'unixepoch','localtime') AS fecha " +
                "FROM horarios " +
                "INNER JOIN eventos ON " +
                "eventos.identificador = horarios.id_evento " +
                "WHERE DATETIME(horarios.fecha_inicio_utc/1000,'unixepoch','localtime') > DATETIME('now','localtime') "+
                "AND eventos.activo=1 " +
                "ORDER BY horarios.fecha_inicio_utc", null);

        ArrayList<String> fechas = new ArrayList<>();
        // One string per distinct date; no rows gives an empty list.
        while (c.moveToNext()) {
            String fecha = c.getString(c.getColumnIndex("fecha"));
            fechas.add(fecha);
        }

        c.close();
        return fechas;
    }

    /**
     * Lists the groups by name and wraps each group that has current events in a Categoria, using
     * the group's id and name. Each group runs getEventsByGroup, which adds place and schedule
     * queries for every event it returns.
     */
    public List<Categoria> getGroupsWithEvents() {
        List<Categoria> resultado = new ArrayList<>();
        int id = 0;
        String nombre = null;
        List<Evento> eventos;
        Cursor c;

        c = database.rawQuery("SELECT id_grupo, nombre FROM grupos ORDER BY " +
                "nombre ASC", null);

        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("id_grupo"));
            nombre = c.getString(c.getColumnIndex("nombre"));

            // Runs while the groups cursor is still open; that call opens and closes its own
            // cursor.
            eventos = getEventsByGroup(id);

            if (eventos.size() > 0) {
                // Groups with no current active events are left out.
                resultado.add(new Categoria(id, nombre, eventos));
            }
        }
        //Cerramos el cursor
        c.close();
        return resultado;
    }
    
    /**
     * Returns the schedules of one event that end after now, or an empty list if there are none.
     * They are ordered by the fecha_inicio text, so the order is chronological only if that text
     * sorts the same way as the dates.
     */
    public List<Horario> getSchedules(int evento) {
        List<Horario> resultado = new ArrayList<>();
        long inicioUTC = 0, finUTC = 0;
        String inicio = null, fin = null;

        // The filter compares ends, not starts, so a schedule that has begun but not finished is
        // still returned.
        Cursor c = database.rawQuery("SELECT fecha_inicio,fecha_fin," +
                        "fecha_inicio_utc, fecha_fin_utc" +
                        " FROM horarios " +
                        "WHERE datetime('now','localtime') < datetime(fecha_fin_utc/1000,'unixepoch','localtime') " +
                        "AND id_evento = ? ORDER BY fecha_inicio",
                new String[]{String.valueOf(evento)});

        //Recorremos el cursor para obtener las fechas del evento
        while (c.moveToNext()) {
            inicio = c.getString(c.getColumnIndex("fecha_inicio"));
            fin = c.getString(c.getColumnIndex("fecha_fin"));
            inicioUTC = c.getLong(c.getColumnIndex("fecha_inicio_utc"));
            finUTC = c.getLong(c.getColumnIndex("fecha_fin_utc"));
            // Horario takes the UTC milliseconds first, then the display strings.
            resultado.add(new Horario(inicioUTC, finUTC, inicio, fin));
        }
        //Cerramos el cursor
        c.close();
        return resultado;
    }
    
    /**
     * Returns each place referenced by at least one event row, whether or not that event is active
     * or still current. A place is left out if its latitude or its longitude is exactly 0.0. GROUP
     * BY merges the rows of the several events that share a place into one.
     */
    public List<Lugar> getPlacesWithEvents() {
        Cursor c = database.rawQuery("SELECT " + 
                "lugares.identificador, " +
                "lugares.subzona, " +
                "lugares.latitud, " +
                "lugares.longitud" +
    
                " FROM lugares" +
                " INNER JOIN eventos ON lugares.identificador = eventos.id_subzona" +
    
                " WHERE lugares.latitud <> 0.0 AND lugares.longitud <> 0.0" +
    
                " GROUP BY lugares.identificador, lugares.subzona, " +
                "lugares.latitud, lugares.longitud ", null);
        
        // Places come back in the order of the GROUP BY output, with no ORDER BY.
        List<Lugar> resultado = new ArrayList<>();
        
        //Recorremos el cursor para insertar cada uno de los elementos
        while (c.moveToNext()) {
            //Recuperamos cada uno de los elementios de la fila y los guardamos en el objeto lugar
            int id = c.getInt(c.getColumnIndex("identificador"));
            String subzona = c.getString(c.getColumnIndex("subzona"));
            double latitud = c.getDouble(c.getColumnIndex("latitud"));
            double longitud = c.getDouble(c.getColumnIndex("longitud"));
            //Guardamos el lugar en el arreglo
            resultado.add(new Lugar(id, subzona, latitud, longitud));
        }
        //Cerramos el cursor
        c.close();
        return resultado;
    }

    /**
     * Returns the place with this id, or null if there is none; identificador is the key, so at
     * most one row is read.
     */
    private Lugar loadPlace(int id){
        Lugar lugar = null;
        Cursor c = database.rawQuery("SELECT zona, subzona, " +
                        "domicilio, telefono," +
                        "latitud, longitud" +
                        " FROM lugares WHERE identificador = ?",
                new String[]{String.valueOf(id)});
        // With one row at most, the loop builds the Lugar once or not at all.
        while (c.moveToNext()) {
            String subzona = c.getString(c.getColumnIndex("subzona"));
            String zona = c.getString(c.getColumnIndex("zona"));
            String domicilio = c.getString(c.getColumnIndex("domicilio"));
            String telefono = c.getString(c.getColumnIndex("telefono"));
            double latitud = c.getDouble(c.getColumnIndex("latitud"));
            double longitud = c.getDouble(c.getColumnIndex("longitud"));
            lugar = new Lugar(zona, subzona, domicilio, telefono, latitud, longitud);
        }
        //Cerramos el cursor
        c.close();
        return lugar;
    }

    /**
     * Deletes every event with no schedule ending after now, including events with no schedules at
     * all, and returns how many event rows were removed. The where clause is passed as text with
     * no arguments, so the subquery runs inside the delete.
     */
    public int deleteExpiredEvents() {
        return database.delete("eventos",
                "eventos.identificador NOT IN ("+
                        "SELECT id_evento" +
                        " FROM horarios" +
                        " WHERE datetime(horarios.fecha_fin_utc/1000,'unixepoch','localtime') > datetime('now','localtime')" +
                        ")",
                null);
    }

    /**
     * Searches active events with a schedule ending after now whose name or description contains
     * the text, and returns one row per event with no limit. SQLite LIKE ignores case for ASCII
     * letters only. Any % or _ in the search text is not escaped and acts as a wildcard. A null
     * argument becomes the pattern %null%.
     */
    public List<Evento> searchEvents(String buscar) {
        List<Evento> resultado = new ArrayList<>();
        int id = 0, duracion = 0;
        String nombre = null, categoria = null, desc = null, obs = null, imagen = null, costo = null, lugar = null;
        double latitud = 0.0f, longitud = 0.0f;
        long inicio = 0, fin = 0;
        boolean gratis;
        List<Horario> horarios;

        //Se obtienen los eventos vigentes y activos cuyo nombre o descripcion contengan el texto buscado
        String patron = "%" + buscar + "%";
        // The pattern is bound twice, once for the name and once for the description; MIN after
        // WHERE makes proxima_fecha the earliest start among schedules not yet ended.
        Cursor c = database.rawQuery("SELECT eventos.identificador, categorias.nombre AS categoria,  eventos.nombre AS evento, \n" +
                "eventos.descripcion, eventos.observaciones, eventos.imagen, eventos.costo, eventos.gratis, lugares.telefono, lugares.latitud,lugares.longitud,  \n" +
                "lugares.domicilio, MIN(horarios.fecha_inicio_utc) AS proxima_fecha, \n" +
                "eventos.fecha_fin_utc, lugares.subzona AS lugar, eventos.duracion \n" +
                "FROM eventos INNER JOIN categorias ON eventos.id_categoria = categorias.identificador \n" +
                " INNER JOIN lugares ON eventos.id_subzona = lugares.identificador \n" +
                " INNER JOIN HORARIOS ON eventos.identificador = horarios.id_evento \n" +
                " WHERE datetime(horarios.fecha_fin_utc/1000,'unixepoch','localtime') > datetime('now','localtime')AND eventos.activo = 1 " +
                " AND (eventos.nombre LIKE ?  OR eventos.descripcion LIKE ? )" +
                " GROUP BY eventos.identificador" +
                " ORDER BY horarios.fecha_inicio_utc", new String[]{patron, patron});

        //Se recorre el cursor para obtener todos los datos de los eventos
        while (c.moveToNext()) {
            id = c.getInt(c.getColumnIndex("identificador"));
            duracion = c.getInt(c.getColumnIndex("duracion"));
            nombre = c.getString(c.getColumnIndex("evento"));
            categoria = c.getString(c.getColumnIndex("categoria"));
            desc = c.getString(c.getColumnIndex("descripcion"));
            obs = c.getString(c.getColumnIndex("observaciones"));
            imagen = c.getString(c.getColumnIndex("imagen"));
            latitud = c.getDouble(c.getColumnIndex("latitud"));
            longitud = c.getDouble(c.getColumnIndex("longitud"));
            String domicilio = c.getString(c.getColumnIndex("domicilio"));
            horarios = getSchedules(id);
            lugar = c.getString(c.getColumnIndex("lugar"));
            gratis = c.getInt(c.getColumnIndex("gratis")) == 1;
            costo = c.getString(c.getColumnIndex("costo"));
            String telefono = c.getString(c.getColumnIndex("telefono"));
            // The start is the earliest start among this event's schedules that have not ended.
            inicio = c.getLong(c.getColumnIndex("proxima_fecha"));
            // The end comes from the event row itself, not from any schedule.
            fin = c.getLong(c.getColumnIndex("fecha_fin_utc"));
            // As in getRelatedEvents, this place constructor takes no zona value.
            Lugar place = new Lugar(lugar, domicilio, telefono, latitud, longitud);
            resultado.add(new Evento(id, nombre, desc, costo, gratis, obs, imagen, place, inicio, fin, horarios, categoria, duracion));
        }

        //Cerramos el cursor
        c.close();
        return resultado;
    }
}
