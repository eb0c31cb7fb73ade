/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication, not served).
 * Signing in with a Google credential makes the user named in the credential's ID token (as the
 * Google sign-in stand-in writes it: sub and email in the payload) the current user. There is no
 * server: a token that cannot be read fails the sign-in.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String[] parts = credential.getIdToken().split("\\.");
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8);
            JSONObject claims = new JSONObject(payload);
            FirebaseUser user = new FirebaseUser(claims.getString("sub"), claims.optString("email", null));
            currentUser = user;
            return Tasks.forResult(() -> user);
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
    }
}
