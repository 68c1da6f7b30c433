/*
 * Binds DirectoryItem objects to the platform's one-line row layout. getView lets ArrayAdapter
 * inflate or reuse the row, then overwrites text1 with the item's comercio, replacing the toString
 * text the base class would have set.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.model.DirectoryItem;

/**
 * Rows of the establishments list, one per establishment, showing its commercial name.
 */
public class DirectoryAdapter extends ArrayAdapter<DirectoryItem> {

    public DirectoryAdapter(Context context, List<DirectoryItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getDirectoryItem(position).getComercio());
        return view;
    }

    /**
     * Typed access to an item, used by getView.
     */
    public DirectoryItem getDirectoryItem(int position) {
        return getItem(position);
    }
}
