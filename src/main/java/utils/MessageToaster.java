/*
 * Shows a toast whose background is tinted with a color resource and whose text is white.
 * showToast substitutes default color and duration for arguments selected by a bit mask.
 */
package utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public abstract class MessageToaster {
    // A negative color resource leaves the toast unstyled
    public final static void showColoredToast(Activity activity, String message, int color, int duration) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");

        final Toast toast = Toast.makeText(activity, message, duration);

        // getView can return null, so setting the background, the text color and the background
        // again are each guarded.
        final View    toastView    = toast.getView();
        final Drawable toastBg      = toastView == null ? null : toastView.getBackground();
        final TextView messageView = toastView == null ? null : toastView.findViewById(android.R.id.message);

        if (color >= 0) {
            if (toastBg != null)
                toastBg.setColorFilter(ContextCompat.getColor(activity, color), PorterDuff.Mode.SRC_IN);

            if (messageView != null)
                messageView.setTextColor(Color.WHITE);

            if (toastView != null)
                toastView.setBackground(toastBg);
        }

        toast.show();
    }

    // Applies defaults for the arguments flagged in mask
    public static void showToast(Activity activity, String message, int color, int duration, int mask, Object o) {
        // Mask value 2 replaces the color with -1, which skips styling, and 4 sets the duration to
        // 2000. For example, mask 6 gives an unstyled toast of duration 2000, and mask 0 passes
        // both arguments through.
        showColoredToast(activity, message, (mask & 2) != 0 ? -1 : color, (mask & 4) != 0 ? 2000 : duration);
    }
}
