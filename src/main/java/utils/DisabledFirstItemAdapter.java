/*
 * Disables position 0 and draws it grey in the dropdown, while other rows stay black and
 * selectable.
 */
package utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

// Spinner adapter whose first item is a greyed-out, non-selectable hint
public class DisabledFirstItemAdapter extends ArrayAdapter {
    public DisabledFirstItemAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View objView = super.getDropDownView(position, convertView, parent);
        // The cast requires the layout's root view to be a TextView; any other view throws
        // ClassCastException.
        TextView objTextView = (TextView)objView;
        objTextView.setPadding(5,15,5,15);
        // The color is set on every call because dropdown views are recycled, and a recycled hint
        // row would otherwise stay grey elsewhere. Padding values are pixels.
        objTextView.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
        return objView;
    }
}
