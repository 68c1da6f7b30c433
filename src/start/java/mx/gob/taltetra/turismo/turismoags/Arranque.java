/*
 * Starts an HTTP server on port 8089, runs this class's one test through JUnit, then stops the
 * server and ends the process with 0 on success and 1 on failure. The test opens MainActivity
 * under Robolectric on a 360x720 dp xhdpi screen and waits until the start-up sync has been saved.
 * It then switches to the tab named by the pestana property and draws the window into a PNG
 * written where the pantalla property says.
 */
package mx.gob.taltetra.turismo.turismoags;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import mx.gob.taltetra.turismo.turismoags.servidor.ServidorPrueba;
import mx.gob.taltetra.turismo.turismoags.util.VAApplication;

/**
 * The app's start here: the stand-in server, then MainActivity in Robolectric (its host), as a user
 * opens it. Once the events are synced it opens the tab named by the property pestana (eventos,
 * atractivos, ubicame, calendario or directorio) and writes a PNG of the screen to the file named by
 * the property pantalla. (The test runs in Robolectric's own class loader: it reads properties.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    public static void main(String[] args) {
        // Retrofit takes this host for Android's VM, as on a device: its answers reach the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        // Started before the test and stopped after it, whatever the test's result.
        ServidorPrueba servidor = ServidorPrueba.iniciar(8089);
        Result resultado = JUnitCore.runClasses(Arranque.class);
        for (Failure falla : resultado.getFailures()) {
            // Only the failures' traces are printed; the exit code tells whether the run
            // succeeded.
            System.err.println(falla.getTrace());
        }
        servidor.detener();
        // System.exit ends the process even if threads started by the app or the server are still
        // alive.
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void arrancar() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sync at start runs in the background; its answer is saved on the main looper.
        Servidor.esperarSincronizacion((VAApplication) activity.getApplication());
        BottomNavigationView navegacion = activity.findViewById(R.id.navigation);
        // The tab's id is looked up by name, e.g. pestana=calendario looks up
        // navigation_calendario; eventos is used when the property is unset.
        int pestanaId = activity.getResources().getIdentifier("navigation_" + System.getProperty("pestana", "eventos"), "id", activity.getPackageName());
        // The Eventos tab is open already and shows what the sync saved.
        if (pestanaId != navegacion.getSelectedItemId()) {
            navegacion.setSelectedItemId(pestanaId);
        }
        // Gives the chosen tab 3000 ms to load its content before the capture.
        Servidor.esperar(3000);
        View raiz = activity.getWindow().getDecorView();
        // The bitmap takes the window's laid-out size, 720 by 1440 px for the configured 360x720
        // dp screen at xhdpi's 2x density.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        String pantalla = System.getProperty("pantalla", "target/pantalla.png");
        try (FileOutputStream salida = new FileOutputStream(pantalla)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla (" + activity.getTitle() + "): " + pantalla);
    }
}
