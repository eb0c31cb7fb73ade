package app.database;

import Z3.b_2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.fragment.app.Fragment;

import app.log.AppLogger;

import app.theme.NavigationHost;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

/**
 * Copies the bundled databases while a blocking progress dialog is shown, then reports readiness
 * to the host activity.
 */
public class DatabaseInstallFragment extends Fragment {
    private b_2 subscription;
    private ProgressDialog progressDialog;
    private boolean installing = false;

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void startInstall() {
        // installDatabase produces the wake lock, and onInstallFinished releases it. Errors only
        // reach the log.
        subscription = W3.o_2.q(this::installDatabase)
                .C(t4.a_2.b())
                .x(Y3.a_2.a())
                .z(this::onInstallFinished, DatabaseInstallFragment::logInstallError);
    }

    private PowerManager.WakeLock installDatabase() {
        // While this flag is set, the callbacks below show the dialog again instead of starting a
        // second copy.
        installing = true;
        // Keeps the CPU running while the databases are copied.
        PowerManager powerManager = (PowerManager) P().getSystemService(Context.POWER_SERVICE);
        // A partial lock keeps the CPU running even when the screen turns off. The class name
        // serves as the lock tag.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        new DatabaseCopier(P()).installDatabases();
        return wakeLock;
    }

    private void onInstallFinished(PowerManager.WakeLock wakeLock) {
        // The databases are marked ready before navigation is refreshed and the activity is told
        // about the install.
        installing = false;
        ((MainActivity) P()).setDatabaseReady(true);
        wakeLock.release();
        dismissProgress();
        ((NavigationHost) P()).refreshNavigation();
        if (P() instanceof MainActivity) {
            ((MainActivity) P()).onDatabaseInstalled();
        }
        P().getSupportFragmentManager().i().o(this).i();
    }

    private static void logInstallError(Throwable error) {
        AppLogger.d(error, "Error installing DB!");
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(P());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setIndeterminateDrawable(P().getResources().getDrawable(R.drawable.circular_progress_bar));
        progressDialog.setMessage(P().getString(R.string.progress_install));
        // Neither back nor a touch outside closes the dialog, so it stays up until the copy ends.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void G0(Bundle savedInstanceState) {
        super.G0(savedInstanceState);
        // Only the dialog is shown again, because the copy is already running.
        if (installing) {
            showProgress();
        }
    }

    @Override
    public void M0(Bundle savedInstanceState) {
        super.M0(savedInstanceState);
        Y1(true);
        if (!installing) {
            showProgress();
            startInstall();
        }
    }

    @Override
    public void R0() {
        // Null when no install was ever started.
        if (subscription != null) {
            subscription.d();
        }
        super.R0();
    }

    @Override
    public void T0() {
        dismissProgress();
        super.T0();
    }
}
