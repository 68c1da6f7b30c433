/*
 * Keeps the MainActivity passed at construction and forwards each tapped item to it unchanged.
 * Which tab is shown, and whether the item is marked, is decided entirely in onTabSelected.
 */
package mx.gob.taltetra.turismo.turismoags;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Hands each tapped item of the bottom navigation to MainActivity.onTabSelected, whose result
 * tells the view whether to mark the item as selected.
 */
class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    private final MainActivity activity;

    MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return activity.onTabSelected(menuItem);
    }
}
