/*
 * Launches MainActivity under Robolectric through TestApp.start, which resets the app's singletons
 * and runs the main looper until quiet. The intent is the launcher one, or one built from system
 * properties. It then prints the visible text of each dialog shown and of the activity's window,
 * and renders the decor view into a PNG. The print method walks a view tree depth first, skips
 * hidden subtrees, and turns pages given to a WebView by loadDataWithBaseURL into plain text.
 */
package ua.gardarix.bravivan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does, with Robolectric as the host: BraviVanApplication, then
 * MainActivity from the launcher intent, or from the intent given by -Dstart.action, -Dstart.data
 * and -Dstart.extras (name=text or name:int=number, comma-separated). It runs the main looper until
 * idle, prints what the screen shows and writes target/start.png. Not a test: it asserts nothing.
 * Run it with: mvn -q test -Dtest=Start [-Dstart.action=... -Dstart.data=... -Dstart.extras=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("start.action") != null) {
            // A fresh Intent replaces the launcher one, so the launcher category is dropped once
            // an action is given.
            intent = new Intent(System.getProperty("start.action"));
        }
        if (System.getProperty("start.data") != null) {
            intent.setData(Uri.parse(System.getProperty("start.data")));
        }
        // With no extras, the default empty string splits into one empty entry, which the length
        // check skips. Limit 2 keeps any later '=' in the value, so q=a=b gives name q and value
        // a=b.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) continue;
            if (pair[0].endsWith(":int")) {
                // Strips the four-character :int suffix, so count:int=3 puts the int 3 under
                // count. A value that is not a number throws and ends the run.
                intent.putExtra(pair[0].substring(0, pair[0].length() - 4), Integer.parseInt(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Activity activity = TestApp.start(intent).get();

        // The set collapses a dialog recorded more than once into one entry and keeps show order.
        for (Dialog dialog : new java.util.LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            System.out.println(dialog.isShowing() ? "== dialog" : "== dialog (shown, now closed)");
            print(dialog.getWindow().getDecorView());
        }
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView());

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view's layout; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so text under a hidden parent is never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof WebView && Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            String page = Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            // Drops script and style elements with their content. The backreference makes the
            // closing tag match the opening one, and (?s) lets the body span lines, so
            // <style>p{}</style><p>Hi</p> becomes <p>Hi</p>.
            page = page.replaceAll("(?s)<(script|style)[^>]*>.*?</\\1>", "");
            System.out.println(Html.fromHtml(page, Html.FROM_HTML_MODE_COMPACT).toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
