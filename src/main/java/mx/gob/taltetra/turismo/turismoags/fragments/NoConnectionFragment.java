/*
 * Shows a no-connection screen whose back area and cancel button both pop the top fragment back
 * stack entry, returning to the screen below it. The fragment asks to be retained across
 * configuration changes and declares an options menu. Both calls are made while its view is
 * created.
 */
package mx.gob.taltetra.turismo.turismoags.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import mx.gob.taltetra.turismo.turismoags.R;

public class NoConnectionFragment extends Fragment {
    //region Member Variables
    private Button cancelButton;
    private LinearLayout backLayout;

    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called on every view creation. A retained instance keeps its fields across rotation,
        // while the view fields are reassigned from the new layout each time.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Passing the container with false applies its LayoutParams without attaching, which the
        // fragment manager does itself.
        View view = inflater.inflate(R.layout.fragment_no_connection, container, false);
        backLayout = view.findViewById(R.id.LayoutViewBack);
        cancelButton = view.findViewById(R.id.buttonCancel);
        // The back layout and the cancel button both run the same popBackStack() call, so either one
        // behaves identically.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStack is asynchronous and does nothing when the back stack is empty.
                getFragmentManager().popBackStack();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
