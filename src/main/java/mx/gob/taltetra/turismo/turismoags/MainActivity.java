/*
 * Hosts the app's five sections as fragments under a bottom navigation bar and a toolbar. onCreate
 * shows the events section first. Later tab choices go through onTabSelected, which clears the
 * fragment back stack, replaces the content fragment under the section's tag and sets the title.
 * The activity also holds a category list that other code can set and read, and asks for a second
 * back press before leaving.
 */
package mx.gob.taltetra.turismo.turismoags;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.fragments.AttractionsMapFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.CalendarFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.CategoriasFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.CategoriesEventsFragment;
import mx.gob.taltetra.turismo.turismoags.fragments.DirectoryFragment;
import mx.gob.taltetra.turismo.turismoags.model.AtractivosCategoria;

public class MainActivity extends BaseActivity {

    /**
     * Fragment tags, one per section, recorded with each content fragment on replace.
     */
    private String tagAtractivos = "atractivos";
    private String tagEventos = "eventos";
    private String tagUbicame = "ubicame";
    private String tagCalendario = "calendario";
    private String tagDirectorio = "directorio";
    /**
     * Listener built with this activity; onCreate attaches it only after the initial tab is
     * selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new MainNavigationListener(this);

    /**
     * Shared category list; null until setCategorias is called.
     */
    private List<AtractivosCategoria> categorias;

    /**
     * True for 2000 ms after the first back press at the root.
     */
    private boolean exitPending;

    public List<AtractivosCategoria> getCategorias() {
        return categorias;
    }

    public boolean onTabSelected(MenuItem menuItem) {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack entry, so
        // each tab switch starts from the section's root fragment.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch(menuItem.getItemId())
        {
            case R.id.navigation_atractivos:
                transaction.replace(R.id.content, new CategoriasFragment(), tagAtractivos);
                setTitle(getResources().getString(R.string.atractivos_titulo));
                break;
            case R.id.navigation_calendario:
                transaction.replace(R.id.content, new CalendarFragment(), tagCalendario);
                setTitle(getResources().getString(R.string.calendario_titulo));
                break;
            case R.id.navigation_directorio:
                transaction.replace(R.id.content, new DirectoryFragment(), tagDirectorio);
                setTitle(getResources().getString(R.string.directorio_titulo));
                break;
            case R.id.navigation_eventos:
                transaction.replace(R.id.content, new CategoriesEventsFragment(), tagEventos);
                setTitle(getResources().getString(R.string.eventos_titulo));
                break;
            case R.id.navigation_ubicame:
                transaction.replace(R.id.content, new AttractionsMapFragment(), tagUbicame);
                setTitle(getResources().getString(R.string.ubicame_titulo));
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, in which case the change may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
        // Returns true for any item, so the bar marks it selected even when its id matches no case
        // and the content stays the same.
        return true;
    }

    public void setCategorias(List<AtractivosCategoria> categorias) {
        this.categorias = categorias;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        FirebaseRemoteConfig.getInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        CategoriesEventsFragment fragment = new CategoriesEventsFragment();
        transaction.replace(R.id.content, fragment, tagEventos);
        setTitle(getResources().getString(R.string.eventos_titulo));
        transaction.setPrimaryNavigationFragment(fragment);
        // commitNow applies the transaction at once, so the events fragment is in place before the
        // navigation bar is set up.
        transaction.commitNow();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // The selection is made before the listener is attached, so the listener does not run for
        // it and the fragment added above is not replaced.
        navigation.setSelectedItemId(R.id.navigation_eventos);
        navigation.setOnNavigationItemSelectedListener(navigationListener);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {

        // Back has to be pressed twice within 2000 ms to leave, and only when getBackStackEntryCount() is 0. In any
        // other case back goes to the default handling.
        if (!exitPending && getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            exitPending = true;
            Toast.makeText(this, "Presiona de nuevo para salir", Toast.LENGTH_SHORT).show();

            // The Handler is bound to the current thread's looper and clears the flag after 2000
            // ms.
            new Handler().postDelayed(() -> exitPending = false, 2000);
        }
        else
        {
            super.onBackPressed();
        }
    }
}
