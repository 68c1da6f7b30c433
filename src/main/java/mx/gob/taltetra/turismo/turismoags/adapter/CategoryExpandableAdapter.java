/*
 * Supplies group and child rows for an ExpandableListView and also acts as its child click
 * listener. The rows come from two parallel arrays: group names, and child names per group. Group
 * rows show the name with an arrow drawable chosen from the child count and the expanded state.
 * Child rows show the name beside a square tinted from a fixed color table, indexed by group and
 * child. A child tap turns the group's color string into an ARGB int and passes it, with both
 * positions, to the DirectoryFragment.
 */
package mx.gob.taltetra.turismo.turismoags.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import mx.gob.taltetra.turismo.turismoags.R;
import mx.gob.taltetra.turismo.turismoags.fragments.DirectoryFragment;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnChildClickListener  {

    private String[] groupNames;
    private String[][] childNames;
    private LayoutInflater inflater;
    private Context context;
    private List<String> groupSubtitles;
    private Fragment fragment;
    private List<String> groupColors;

    /**
     * Tint for each child square, indexed [groupPosition][childPosition]. The table has 14 rows of
     * 7 entries, so getChildView only works for up to 14 groups and 7 children per group. A larger
     * index throws ArrayIndexOutOfBoundsException.
     */
    private String[][] colorCodes = {
            {"#E10078","#E10078","#E10078","#E10078","#E10078","#E10078","#E10078"},
            {"#82BC00","#82BC00","#82BC00","#82BC00","#82BC00","#82BC00","#82BC00"},
            {"#FF2D55","#EE1B43","#CD1336","#CD1336","#CD1336","#CD1336","#CD1336"},
            {"#00B1B1","#00B1B1","#00B1B1","#00B1B1","#00B1B1","#00B1B1","#00B1B1"},
            {"#1A87FF","#007AFF","#006EE6","#0062CC","#0055B3","#0055B3","#0055B3"},
            {"#428900","#428900","#428900","#428900","#428900","#428900","#428900"},
            {"#FAB913","#FAB913","#FAB913","#FAB913","#FAB913","#FAB913","#FAB913"},
            {"#A300A0","#A300A0","#A300A0","#A300A0","#A300A0","#A300A0","#A300A0"},
            {"#863C40","#863C40","#863C40","#863C40","#863C40","#863C40","#863C40"},
            {"#4C80A9","#447298","#3C6586","#345874","#2C4A63","#2C4A63","#2C4A63"},
            {"#FF782C","#F06F27","#E86218","#CE530F","#AD450B","#8E3A0B","#602707"},
            {"#FA139E","#FA139E","#FA139E","#FA139E","#FA139E","#FA139E","#FA139E"},
            {"#6737CC","#6737CC","#6737CC","#6737CC","#6737CC","#6737CC","#6737CC"},
            {"#3AA3A3","#339090","#339090","#339090","#339090","#339090","#339090"}
    };

	/**
	 * groupNames and childNames (per group) are indexed the same way. colors needs one "#RRGGBB"
	 * entry per group. fragment must be a DirectoryFragment, because onChildClick casts it.
	 */
	public CategoryExpandableAdapter(Context context,
                                     String groupNames[], String childNames[][], List<String> groupSubtitles, List<String> colors, Fragment fragment ) {
		// This inflater is used for child rows; getGroupView gets its own from the system service.
		inflater = LayoutInflater.from(context);
        this.groupNames = groupNames;
        this.childNames = childNames;
        this.context = context;
        this.groupSubtitles = groupSubtitles;
        this.groupColors = colors;
        this.fragment = fragment;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childNames[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0, so ids do not tell children apart.
		return 0;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// The row is inflated with a null parent, so the layout params on the row root in the
			// XML are not applied.
			convertView = inflater.inflate(R.layout.row_child, null);
		}
		// A clickable or focusable view inside a list row takes the touch itself, and the list's
		// child click would then not fire. The row and its text are turned off for that reason.
		convertView.setClickable(false);

        TextView textView = convertView.findViewById(R.id.tv_subcategoria);
        textView.setFocusable( false );

        ImageView imageView = convertView.findViewById(R.id.cuadro);
        // Color.parseColor accepts the "#RRGGBB" form that every entry in the table uses.
        imageView.setColorFilter( Color.parseColor(colorCodes[groupPosition][childPosition]));


        textView.setText(childNames[groupPosition][childPosition]);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
        return childNames[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
	}

	@Override
	public int getGroupCount() {
        return groupNames.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
        // Example: group 3 gets id 3072. The int product only overflows past about two million
        // groups.
        return groupPosition*1024;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_group, null);
		}

        convertView.setClickable(false);

        TextView name = convertView
                .findViewById(R.id.tv_categoria);

        // Group rows can be reused views, so the name and arrow are set again on every call.
        name.setText(groupNames[groupPosition]);

         ImageView iv_icono = convertView.findViewById(R.id.iv_icono);
        ImageView iv_flecha = convertView.findViewById(R.id.iv_flecha);


        Drawable img_arriba = context.getResources().getDrawable(
               R.drawable.flecha_arriba);
        Drawable img_abajo = context.getResources().getDrawable(
                R.drawable.flecha_abajo);
        Drawable img_derecha = context.getResources().getDrawable(
                R.drawable.flecha_derecha);

        // Groups with children show an up/down arrow, empty groups a right arrow
        if(childNames[groupPosition].length > 0) {
            if (isExpanded) {
                name.setCompoundDrawablesWithIntrinsicBounds(null, null, img_arriba, null);
            } else {
                name.setCompoundDrawablesWithIntrinsicBounds(null, null, img_abajo, null);
            }
        }else {
            name.setCompoundDrawablesWithIntrinsicBounds(null, null, img_derecha, null);
        }


		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable, or onChildClick never runs.
		return true;
	}

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // groupColors needs an entry at groupPosition; a shorter list makes get throw
        // IndexOutOfBoundsException.
        String groupColor = groupColors.get(groupPosition);
        // "#RRGGBB" becomes "C8RRGGBB", i.e. the color with a fixed alpha
        groupColor = groupColor.replace("#", "C8");
        // Example: "#E10078" becomes "C8E10078", and parseLong gives 3370188920. The int cast
        // wraps this to -924778376, whose bits are 0xC8E10078, so the alpha is 0xC8.
        // Integer.parseInt would throw for any value above 0x7FFFFFFF, which is why the value goes
        // through Long.
        int groupColorCode = (int) Long.parseLong(groupColor, 16);
        ((DirectoryFragment)fragment).openChildCategory(groupPosition, childPosition, groupColorCode);
        // Returning true marks the click as handled.
        return true;
    }

}
