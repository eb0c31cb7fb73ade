/*
 * Stand-in for com.google.firebase.installations.FirebaseInstallations (Firebase Installations,
 * not served). getToken issues an auth token for this installation, made locally from a random
 * UUID and valid for an hour; a forced refresh or an expired token gives a new one.
 */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstallations {
    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    private static FirebaseInstallations instance;

    private InstallationTokenResult token;

    private FirebaseInstallations() {
    }

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        if (forceRefresh || token == null || token.getTokenExpirationTimestamp() <= now) {
            token = new InstallationTokenResult(UUID.randomUUID().toString(), now + TOKEN_LIFETIME_SECONDS, now);
        }
        return Tasks.forResult(token);
    }
}
