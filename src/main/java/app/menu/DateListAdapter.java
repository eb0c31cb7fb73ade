/*
 * Renders string entries in poi_menu_item rows for a given mode, reusing recycled rows. The entry
 * equal to R.string.all is shown in bold as the R.string.audio_all text plus the mode in lower
 * case. In days mode, the entry naming the current month and year gets a highlight background and
 * the others a dark one.
 */
package app.menu;

import utils.Language;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ua.gardarix.bravivan.R;

class DateListAdapter extends ArrayAdapter {
	List items;
	private String mode;
	DateListAdapter(Context context, int resource, List items, String mode) {
		super(context, resource, items);
		this.items = items;
		this.mode = mode;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
            if (view == null) {
        	LayoutInflater inflater = LayoutInflater.from(getContext());
        	view = inflater.inflate(R.layout.poi_menu_item, parent, false);
            }
            
            String item = (String)items.get(position);

            TextView label = view.findViewById(R.id.item_title);
            label.setText(item);
            
            if (item.equals(getContext().getString(R.string.all))) {
            	label.setTypeface(null, Typeface.BOLD);
            	label.setText(getContext().getString(R.string.audio_all) + " " + mode.toLowerCase());
            }
            else {
		    	if (mode.equals(getContext().getString(R.string.days))) {
		    		 label.setTypeface(null, Typeface.NORMAL);
		    		 // Highlight the entry of the current month and year
		    		 Calendar calInstance = Calendar.getInstance();
		    		 // Only the first two characters of the language string form the Locale, so
		    		 // that string must be at least two characters long. "LLLL" gives the full
		    		 // stand-alone month name in that locale.
		    		 Locale  locale = new Locale (Language.getLanguage().substring(0, 2));
		    		 String  monthName    = new SimpleDateFormat("LLLL", locale).format(calInstance.getTime());
		    		 String  yearName    = new SimpleDateFormat("yyyy", locale).format(calInstance.getTime());
		    		 
		    		 // Both tests are substring checks and the month test ignores case, so an
		    		 // entry only needs to contain the month name and the four-digit year.
		    		 if (item.toLowerCase().contains(monthName.toLowerCase()) && item.contains(yearName)) 
		    			 view.setBackgroundResource(R.color.accent_primary);
		    		 else 
		    			 view.setBackgroundResource(R.color.accent_darkest);
		    		
		    	}
		    	else {
		    	   	// Recycled views may still carry the bold style of the "all" row, so other
		    	   	// entries are reset to normal here, as in days mode above.
		    	   	label.setTypeface(null, Typeface.NORMAL);
		    	}
            }
        return view;
    }	
}
