/*
 * Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase, not
 * served). The bucket is a folder on the device: firebase-storage under java.io.tmpdir (the app's
 * cache folder on Android), or the folder the system property firebase.storage.bucket names.
 */
package com.google.firebase.storage;

import java.io.File;

public final class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String folder = System.getProperty("firebase.storage.bucket",
                    new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
            instance = new FirebaseStorage(new File(folder));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
