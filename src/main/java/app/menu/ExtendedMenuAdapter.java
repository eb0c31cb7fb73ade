/*
 * Main menu adapter that opens a submenu for the options and favorites tiles and passes other
 * tiles to the base click handling. Each submenu is an OptionsDialogFragment listing its entry
 * labels. It is shown under the "dialog" tag, which MenuGridAdapter.onItemClick looks up to act on
 * the dialog after a submenu tap.
 */
package app.menu;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ua.gardarix.bravivan.R;

class ExtendedMenuAdapter extends MenuGridAdapter {
	/**
	 * Keeps the activity here because the base class holds it in a private field.
	 */
	FragmentActivity host;

	ExtendedMenuAdapter(FragmentActivity context, List items, int rowHeight) {
		super(context, items, rowHeight);
		host = context;
	}


	@Override
	void onItemClick(View v) {
		TextView item = v.findViewById(R.id.menuItemLabel);
    	String label = item.getText().toString();

		if (label.equals(host.getString(R.string.options))) {    			
			ArrayList<String> items = new ArrayList();
			items.add(host.getString(R.string.options_general));
			items.add(host.getString(R.string.options_text));
			items.add(host.getString(R.string.options_audio));
			items.add(host.getString(R.string.options_settings));
			OptionsDialogFragment dialogFragment = OptionsDialogFragment.newInstance(items);
			dialogFragment.show(host.getSupportFragmentManager(), "dialog");
		}
		else if (label.equals(host.getString(R.string.favorites))) {
			ArrayList<String> items = new ArrayList();
			items.add(host.getString(R.string.favorites_books));
			items.add(host.getString(R.string.favorites_media));
			OptionsDialogFragment dialogFragment = OptionsDialogFragment.newInstance(items);
			dialogFragment.show(host.getSupportFragmentManager(), "dialog");
		}
		else {
			super.onItemClick(v);
		}
	}

}
