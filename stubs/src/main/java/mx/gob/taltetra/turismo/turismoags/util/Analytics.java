// Stand-in for the app's analytics: no analytics service here, it only logs.
package mx.gob.taltetra.turismo.turismoags.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Analytics: logEvent records an event (category, action, label), logScreen the screen an activity shows. */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() { }

    public static void logEvent(Context context, String category, String action, String label) {
        Log.i(TAG, "Evento " + category + " / " + action + " / " + label);
    }

    public static void logScreen(Activity activity, String screen) {
        Log.i(TAG, "Pantalla " + screen + " en " + activity.getClass().getSimpleName());
    }
}
