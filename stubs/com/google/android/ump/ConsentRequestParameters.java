/*
 * Stand-in for com.google.android.ump.ConsentRequestParameters (Google's User Messaging Platform,
 * not served): the parameters of a consent update; the program sets none.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
