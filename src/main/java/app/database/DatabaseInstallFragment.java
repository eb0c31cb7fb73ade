/*
 * Installs the databases once, inside a retained fragment, while a progress dialog that cannot be
 * cancelled covers the screen. onCreate shows the dialog and starts the copy through
 * DatabaseCopier on an io thread under a partial wake lock. The outcome arrives on the main
 * thread: success marks the database ready, refreshes navigation, notifies the activity and
 * removes the fragment, while failure closes the dialog and logs. Because the instance is
 * retained, the installing flag survives a configuration change, and onActivityCreated shows the
 * dialog again for the new activity instead of starting a second copy.
 */
package app.database;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import java.io.IOException;

import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.logging.AppLogger;

import app.theme.NavigationHost;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class DatabaseInstallFragment extends Fragment {
    /**
     * Disposed in onDestroy, so the outcome is not delivered to a destroyed fragment.
     */
    private Disposable subscription;
    private ProgressDialog progressDialog;
    /**
     * Set on the io thread when the copy starts and cleared on the main thread when it ends;
     * onCreate and onActivityCreated read it.
     */
    private boolean installing = false;

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void startInstall() {
        // installDatabase holds the wake lock while it copies and releases it on every path. An
        // error is logged and closes the dialog; the databases are then not reported ready.
        subscription = Observable.fromCallable(this::installDatabase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInstallFinished, this::logInstallError);
    }

    /**
     * The wake lock is returned only to give onInstallFinished a value; by then it has already
     * been released.
     */
    private PowerManager.WakeLock installDatabase() throws IOException {
        installing = true;
        // Keeps the CPU running while the databases are copied.
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        try {
            new DatabaseCopier(getActivity()).installDatabases();
        } finally {
            // Also when the copy fails or the install was disposed meanwhile.
            wakeLock.release();
        }
        return wakeLock;
    }

    /**
     * Requires the host activity to implement NavigationHost. The ready flag is set before
     * refreshNavigation and onDatabaseInstalled run.
     */
    private void onInstallFinished(PowerManager.WakeLock wakeLock) {
        installing = false;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDatabaseReady(true);
        }
        dismissProgress();
        ((NavigationHost) getActivity()).refreshNavigation();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onDatabaseInstalled();
        }
        // commitAllowingStateLoss still removes the fragment if the activity has already saved its
        // state.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void logInstallError(Throwable error) {
        installing = false;
        dismissProgress();
        AppLogger.error(error, "Error installing DB!");
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.drawable.circular_progress_bar));
        progressDialog.setMessage(getActivity().getString(R.string.progress_install));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance that is still copying only shows the dialog again for the new
        // activity.
        if (installing) {
            showProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (!installing) {
            showProgress();
            startInstall();
        }
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog along with the view, for example on rotation; onActivityCreated shows
        // it again while the copy runs.
        dismissProgress();
        super.onDestroyView();
    }
}
