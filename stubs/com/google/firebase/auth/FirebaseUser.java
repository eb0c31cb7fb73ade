/*
 * Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication, not served): the
 * signed-in user's id and e-mail.
 */
package com.google.firebase.auth;

public final class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
