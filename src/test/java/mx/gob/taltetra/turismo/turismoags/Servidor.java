/*
 * Starts the local test server on port 8089 and provides waits for tests. The waits alternate
 * between advancing the main looper's clock and sleeping in real time, so work posted from other
 * threads gets its turn on the main thread.
 */
package mx.gob.taltetra.turismo.turismoags;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import mx.gob.taltetra.turismo.turismoags.servidor.ServidorPrueba;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;

/** Test helper: the stand-in server on the app's port, and waits that let the main looper run. */
public final class Servidor {

    private Servidor() {
    }

    public static void iniciar() {
        ServidorPrueba.iniciar(8089);
    }

    /** Runs the main looper and its clock for the given time, so that answers from the server are handled. */
    public static void esperar(long milisegundos) {
        long fin = System.currentTimeMillis() + milisegundos;
        while (System.currentTimeMillis() < fin) {
            // Each 20 ms step moves the looper clock so delayed posts come due, then sleeps 20 ms
            // of wall time. The loop ends on wall time, so a slow run takes fewer steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting early.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A last idle runs anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, 10 s at most; returns the condition. */
    public static boolean esperarHasta(BooleanSupplier condicion) {
        // 200 rounds of 50 ms make the 10 s limit; a false result after that means the condition
        // never held.
        for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
            esperar(50);
        }
        return condicion.getAsBoolean();
    }

    /** Waits (10 s at most) until the sync at start has saved the events. */
    public static void esperarSincronizacion(VAApplication app) {
        esperarHasta(() -> app.getDatabase().open().hasData());
    }
}
