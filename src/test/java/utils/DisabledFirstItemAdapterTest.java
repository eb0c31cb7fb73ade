/*
 * Runs under Robolectric to check that DisabledFirstItemAdapter turns the first list item into a
 * hint: position 0 reports disabled and its drop-down row shows grey text, while later positions
 * are enabled and show black text.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.gardarix.bravivan.R;

@RunWith(RobolectricTestRunner.class)
public class DisabledFirstItemAdapterTest {

    @Test
    public void firstRowIsADisabledGreyHint() {
        Context context = RuntimeEnvironment.getApplication();
        // The two-item list puts the hint "Choose" at position 0 and one real option at position
        // 1.
        DisabledFirstItemAdapter adapter = new DisabledFirstItemAdapter(context, R.layout.spinner_hint_row,
                Arrays.asList("Choose", "Water"));
        FrameLayout parent = new FrameLayout(context);

        TextView hint = (TextView) adapter.getDropDownView(0, null, parent);
        TextView option = (TextView) adapter.getDropDownView(1, null, parent);

        assertFalse(adapter.isEnabled(0));
        assertTrue(adapter.isEnabled(1));
        assertEquals("Choose", hint.getText().toString());
        // Colours are opaque ARGB ints: 0xff888888 is mid grey and 0xff000000 is black.
        assertEquals(0xff888888, hint.getCurrentTextColor());
        assertEquals(0xff000000, option.getCurrentTextColor());
    }
}
