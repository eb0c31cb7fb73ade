/*
 * Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase, not
 * served). The bucket is a folder on the device: firebase-storage in the app's own files folder.
 * The app is found as the Firebase SDK finds it without being handed a context: the process's
 * application.
 */
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public final class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(application().getFilesDir(), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep the bucket in", e);
        }
    }
}
