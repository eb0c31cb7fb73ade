/*
 * Row adapter for category lists: each row shows its string as text. The "all plants" entry is
 * bolded and relabelled as "all" followed by the current category in lower case. Inside the
 * calendar category, the row naming the current month and year gets a grey background and every
 * other row white.
 */
package ua.gardarix.bravivan.navigation;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ua.gardarix.bravivan.R;

class ListMenuAdapter extends ArrayAdapter<String> {
    /**
     * The same list handed to ArrayAdapter; getView reads rows from here.
     */
    List<String> list;
    private String category;

    ListMenuAdapter(Context context, int layout, List<String> vals, String category) {
        super(context, layout, vals);
        list = vals;
        this.category = category;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses the recycled row when there is one, so every branch below must set the state it
        // depends on.
        View view = convertView;

        if (null == view) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.listview_row, parent, false);
        }

        String row = list.get(position);

        TextView rowTextView = view.findViewById(R.id.text);
        rowTextView.setText(row);
        // Matched on the row's original text, before it is replaced with the "all <category>"
        // label.
        if (row.equals(getContext().getString(R.string.category_all_plants))) {
            rowTextView.setTypeface(null, Typeface.BOLD);
            rowTextView.setText(getContext().getString(R.string.all) + " " + category.toLowerCase());
        } else if (category.equals(getContext().getString(R.string.calendar))) {
            Calendar now = Calendar.getInstance();
            // Only the first two characters of the app's locale string become the language, so
            // that string needs at least two characters.
            Locale lang = new Locale(ua.gardarix.bravivan.util.Locale.getLocale().substring(0, 2));
            // "LLLL" gives the full stand-alone month name in that language, compared below
            // without regard to case.
            String monthName = new SimpleDateFormat("LLLL", lang).format(now.getTime());
            String yearName = new SimpleDateFormat("yyyy", lang).format(now.getTime());
            // A row is highlighted only when it contains both the current month name, in any case,
            // and the current four-digit year.
            if (row.toLowerCase().contains(monthName.toLowerCase()) && row.contains(yearName)) {
                view.setBackgroundResource(R.color.light_grey);
            } else {
                // Explicitly reset to white because a recycled view may still carry the grey
                // highlight.
                view.setBackgroundResource(R.color.white);
            }
        } else {
            rowTextView.setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }
}
