/*
 * Stand-in for com.google.firebase.auth.AuthCredential (Firebase Authentication, not served): a
 * provider's credential, here the Google ID token (and access token, if any).
 */
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String idToken;
    private final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    String getIdToken() {
        return idToken;
    }
}
