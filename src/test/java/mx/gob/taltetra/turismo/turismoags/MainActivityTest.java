/*
 * Drives MainActivity under Robolectric to check its bottom navigation and its
 * press-back-twice-to-exit rule. Each test builds a new activity through setup, so no state
 * carries over between tests. The helper `shown` drains the main looper before reading the
 * fragment in R.id.content, because tab changes commit their fragment transaction later. The
 * second back test moves the main looper's clock between presses, so the two-second window runs
 * out without real waiting.
 */
package mx.gob.taltetra.turismo.turismoags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mx.gob.taltetra.turismo.turismoags.fragments.AttractionsMapFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.CalendarFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.CategoriasFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.CategoriesEventsFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.DirectoryFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Fragment shown(MainActivity activity) {
        // Runs pending fragment transactions first; without it findFragmentById can still return
        // the fragment of the previous tab.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void startsOnEventosAndEachTabShowsItsFragmentAndTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof CategoriesEventsFragment);
        assertEquals("Eventos", activity.getTitle().toString());

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Parallel arrays: index i pairs a navigation item with the fragment class and title it
        // must show. Eventos comes last, so going back to the starting tab after leaving it is
        // checked too.
        int[] items = {R.id.navigation_atractivos, R.id.navigation_ubicame, R.id.navigation_calendario,
                R.id.navigation_directorio, R.id.navigation_eventos};
        Class<?>[] fragments = {CategoriasFragment.class, AttractionsMapFragment.class, CalendarFragment.class,
                DirectoryFragment.class, CategoriesEventsFragment.class};
        String[] titles = {"Atractivos", "Ubícame", "Calendario", "Directorio", "Eventos"};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            assertEquals(fragments[i], shown(activity).getClass());
            assertEquals(titles[i], activity.getTitle().toString());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("Presiona de nuevo para salir", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast, and the activity stays open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsAsksAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        // 2001 ms is just past the two-second window, so the next press counts as a first press
        // again and asks once more.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
