/*
 * Opens one EventDatabase when the process starts and sends a single sync request to the tourism
 * API. The database and an optional callback are the state shared with the screens. The request is
 * a full download when the database has no data, and a download of changes since a stored time
 * otherwise. The answer is written as groups, then categories, places and events, before expired
 * events are removed and the time is stored.
 */
package mx.gob.taltetra.turismo.turismoags.util;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.api.EventDatabase;
import mx.gob.taltetra.turismo.turismoags.api.TourismService;
import mx.gob.taltetra.turismo.turismoags.model.Datos;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the app's one EventDatabase, and at start brings the events up to date from the tourism
 * API: everything when the database is still empty, otherwise what changed since the last sync.
 */
public class VAApplication extends Application {

    /**
     * Preferences file and key that hold the start time, in epoch milliseconds, of the last sync
     * whose answer was saved.
     */
    private static final String PREFERENCIAS = "sincronizacion";
    private static final String ULTIMA_SINCRONIZACION = "ultima_sincronizacion";

    private EventDatabase database;
    private Runnable onEventsSynced;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new EventDatabase(this);
        // The database must be open before syncEvents, which asks hasData at once to choose the
        // request.
        database.open();
        syncEvents();
    }

    /**
     * Returns the same instance as getDatabase; both read the field set once in onCreate.
     */
    public EventDatabase getEventDatabase() {
        return database;
    }

    public EventDatabase getDatabase() {
        return database;
    }

    /** Runs on the main thread each time a sync's answer has been saved; null runs nothing. */
    public void setOnEventsSynced(Runnable onEventsSynced) {
        this.onEventsSynced = onEventsSynced;
    }

    /**
     * The request runs in the background and its answer is saved on the main thread. The time
     * stored for the next sync is the one at which this request started, so that nothing changed
     * while it ran is missed. A failed download leaves the stored data and that time as they are.
     */
    private void syncEvents() {
        final SharedPreferences preferencias = getSharedPreferences(PREFERENCIAS, MODE_PRIVATE);
        final long inicio = System.currentTimeMillis();

        // A connect, read or write that stalls for 60 seconds fails the call, which then goes to
        // onFailure.
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        TourismService service = retrofit.create(TourismService.class);

        // getLong falls back to 0 when no sync time has been stored yet; that only matters if the
        // database already has data without one.
        Call<Datos> request = database.hasData()
                ? service.getDataByDate(preferencias.getLong(ULTIMA_SINCRONIZACION, 0))
                : service.getData();
        request.enqueue(new Callback<Datos>() {
            @Override
            public void onResponse(Call<Datos> call, Response<Datos> response) {
                Datos datos = response.body();
                // An HTTP error or an empty body saves nothing and keeps the stored time, so the
                // next start asks again from the same point.
                if (!response.isSuccessful() || datos == null) {
                    return;
                }
                // Other screens close the database after their queries, so it is opened again.
                database.open();
                database.saveGroups(datos.getGrupos());
                database.saveCategories(datos.getCategorias());
                database.savePlaces(datos.getLugares());
                database.saveEvents(datos.getEventos());
                // deleteExpiredEvents runs after saveEvents, so it also covers events this answer
                // has just added.
                database.deleteExpiredEvents();
                // The time is stored only after every save has returned; apply writes it to disk
                // in the background.
                preferencias.edit().putLong(ULTIMA_SINCRONIZACION, inicio).apply();
                if (onEventsSynced != null) {
                    onEventsSynced.run();
                }
            }

            @Override
            public void onFailure(Call<Datos> call, Throwable t) {
                // A failure is only logged: onCreate is syncEvents' only caller, so nothing
                // retries before the next process start.
                t.printStackTrace();
            }
        });
    }
}
