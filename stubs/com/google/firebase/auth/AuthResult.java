/*
 * Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication, not served): the
 * outcome of a sign-in.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
