/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth,
 * not served): a device account. Its id is derived from the e-mail, and its ID token is an
 * unsigned token in the JWT form (header.payload.) whose payload carries sub and email, which the
 * FirebaseAuth stand-in reads back.
 */
package com.google.android.gms.auth.api.signin;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignInAccount {
    private final String email;
    private final String id;

    GoogleSignInAccount(String email) {
        this.email = email;
        this.id = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        try {
            String header = new JSONObject().put("alg", "none").toString();
            String payload = new JSONObject().put("sub", id).put("email", email).toString();
            return encode(header) + "." + encode(payload) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
