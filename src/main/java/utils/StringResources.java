/*
 * Static helpers that share no state. They read a raw resource into a string, give the display
 * density, and find a remote file's size with a HEAD request. They also check connectivity,
 * storage and installed packages, hide the keyboard and show a green-tinted toast. Each reads what
 * it needs from the passed Context or from the application context.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;

public abstract class StringResources {
    public static String readRawResource(Context context, int resourceId) {
        InputStream stream = context.getResources().openRawResource(resourceId);
        String content = null;

        try {
            // InputStreamReader uses the platform default charset. Closing the reader in finally
            // also closes the resource stream.
            BufferedReader in = new BufferedReader(new InputStreamReader(stream));

            try {
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = in.readLine()) != null) {
                    sb.append(line);
                    // A newline follows every line, including the last, so non-empty content
                    // always ends with "\n", and CRLF endings come back as "\n".
                    sb.append("\n");
                }

                content = sb.toString();
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            DebugLog.log("Exception reading file \n" + ex.getMessage());
        }

        // null means reading failed. content is set only after the loop ends, so a partial read
        // also returns null.
        return content;
    }

    public static int getScreenDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager mWm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    // Issues a HEAD request and returns the content length, or -1 on failure
    public static int getRemoteContentLength(String sURL) {
        URL url;

        try {
            url = new URL(sURL);
        } catch (MalformedURLException e) {
            return -1;
        }

        HttpURLConnection urlConnection = null;

        try {
            // This is blocking network I/O, so it must run off the main thread.
            urlConnection = (HttpURLConnection)url.openConnection();
            // getInputStream sends the request, and an error status such as 404 throws
            // IOException, which becomes -1. getContentLength is also -1 when no Content-Length is
            // sent.
            urlConnection.setRequestMethod("HEAD");
            urlConnection.getInputStream();
            return urlConnection.getContentLength();
        } catch (IOException e) {
            return -1;
        } finally {
            if (urlConnection != null) {
                // finally runs after the return value is read, so the connection is released on
                // every path.
                urlConnection.disconnect();
            }
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connMgr.getActiveNetworkInfo();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();

        // Hiding needs a focused view's window token; with nothing focused, the keyboard is left
        // alone.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the active network is inspected, so with Wi-Fi active this returns false even if
        // mobile data is also up.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isNetworkAvailable() {
        Context context = BraviVanApplication.getAppContext();

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Unlike isMobileConnected, a network that is still connecting counts, and any network
        // type qualifies.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isPackageInstalled(String packagename, PackageManager pm) {
        try {
            // Only the outcome matters: a missing package throws NameNotFoundException and yields
            // false.
            pm.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    public static void showStyledToast(Context context, String message, int duration) {
        Context appContext = context.getApplicationContext();

        // The toast is built from the application context, while the tint color comes from the
        // passed context's resources.
        Toast toast = Toast.makeText(appContext, message, duration);
        View view = toast.getView();

        if (view != null) {
            Drawable toastBg = view.getBackground();
            // SRC_IN keeps the background's shape but fills it with ups_green.
            toastBg.setColorFilter(context.getResources().getColor(R.color.ups_green), PorterDuff.Mode.SRC_IN);
            view.setBackground(toastBg);

            TextView messageView = view.findViewById(android.R.id.message);
            messageView.setTextColor(Color.WHITE);
        }

        toast.show();
    }
}
