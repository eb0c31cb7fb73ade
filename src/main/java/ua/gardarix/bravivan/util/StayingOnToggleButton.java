/*
 * A toggle-style button whose stayOn flag adds an extra drawable state, so its drawable can show
 * it as on. The flag starts from the first styled attribute and changes only through setOn, which
 * the turn methods call. Every change refreshes the drawable state so the look follows the flag.
 */
package ua.gardarix.bravivan.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.theme.StyleableIds;

import ua.gardarix.bravivan.R;

public class StayingOnToggleButton extends AppCompatButton {

    private boolean stayOn;

    public StayingOnToggleButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attributeSet, StyleableIds.attrIds108, 0, 0);
        try {
            stayOn = ta.getBoolean(0, false);
        } finally {
            ta.recycle();
        }
    }

    public boolean isStayOn() {
        return stayOn;
    }

    public void turnOnIfNotStaying() {
        // Acts only when stayOn is false; a button that is already on gets no drawable refresh.
        if (!stayOn) {
            setOn(true);
        }
    }

    public void turnOff() {
        setOn(false);
    }

    public void turnOn() {
        setOn(true);
    }

    private static final int[] checkedStateSet = {R.attr.state_stay_on};

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves two slots beyond what the caller asked for; the extra state set uses one of
        // them.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (stayOn) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    public void setOn(boolean on) {
        this.stayOn = on;
        // Without this refresh, the drawable keeps showing the old state until something else
        // refreshes it.
        this.refreshDrawableState();
    }
}
