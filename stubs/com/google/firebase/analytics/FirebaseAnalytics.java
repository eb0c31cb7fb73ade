/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, not served).
 * One instance per process; logEvent records each event (name and a copy of its parameters) in
 * memory, where getLoggedEvents reads them, instead of sending it anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

    public static final class Event {
        public static final String SEARCH = "search";

        private Event() {
        }
    }

    public static final class Param {
        public static final String SEARCH_TERM = "search_term";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Pair<>(name, params == null ? null : new Bundle(params)));
    }

    /** The events logged so far, oldest first. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
