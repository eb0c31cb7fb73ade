/*
 * Stand-in for com.google.firebase.storage.StorageException (Cloud Storage for Firebase, not
 * served): a failed storage operation with its HTTP result code (0 when no HTTP status applies).
 */
package com.google.firebase.storage;

public final class StorageException extends Exception {
    private final int httpResultCode;

    StorageException(int httpResultCode, String message) {
        super(message);
        this.httpResultCode = httpResultCode;
    }

    public int getHttpResultCode() {
        return httpResultCode;
    }
}
