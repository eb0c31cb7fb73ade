/*
 * Stand-in for com.google.firebase.auth.GoogleAuthProvider (Firebase Authentication, not served):
 * makes the credential of a Google sign-in.
 */
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken, accessToken);
    }
}
