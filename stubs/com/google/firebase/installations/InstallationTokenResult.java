/*
 * Stand-in for com.google.firebase.installations.InstallationTokenResult (Firebase Installations,
 * not served): a token with its creation and expiry time in seconds.
 */
package com.google.firebase.installations;

public final class InstallationTokenResult {
    private final String token;
    private final long expirationTimestamp;
    private final long creationTimestamp;

    InstallationTokenResult(String token, long expirationTimestamp, long creationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    public String getToken() {
        return token;
    }

    public long getTokenExpirationTimestamp() {
        return expirationTimestamp;
    }

    public long getTokenCreationTimestamp() {
        return creationTimestamp;
    }
}
