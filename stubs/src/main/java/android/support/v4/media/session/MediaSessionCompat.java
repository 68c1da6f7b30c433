// Stand-in for the app's analytics, which its release build stored under the name
// android.support.v4.media.session.MediaSessionCompat (no media session here: it only logs).
package android.support.v4.media.session;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Analytics: M records an event (category, action, label), N the screen an activity shows. */
public final class MediaSessionCompat {
    private static final String TAG = "Analytics";

    private MediaSessionCompat() { }

    public static void M(Context context, String category, String action, String label) {
        Log.i(TAG, "Evento " + category + " / " + action + " / " + label);
    }

    public static void N(Activity activity, String screen) {
        Log.i(TAG, "Pantalla " + screen + " en " + activity.getClass().getSimpleName());
    }
}
