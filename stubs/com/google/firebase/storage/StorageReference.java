/*
 * Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase, not
 * served): a path in the bucket folder. putFile copies a local file to it and getFile copies it
 * back, each on a background thread; the tasks succeed with the number of bytes copied. Reading a
 * path that holds no file fails with a StorageException of HTTP code 404.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class StorageReference {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(bucket, path.isEmpty() ? child : path + "/" + child);
    }

    public Task<Long> putFile(Uri uri) {
        return Tasks.call(EXECUTOR, () -> {
            File target = new File(bucket, path);
            target.getParentFile().mkdirs();
            try {
                return copy(new File(uri.getPath()), target);
            } catch (IOException e) {
                throw new StorageException(0, e.getMessage());
            }
        });
    }

    public Task<Long> getFile(File destinationFile) {
        return Tasks.call(EXECUTOR, () -> {
            File source = new File(bucket, path);
            if (!source.isFile()) {
                throw new StorageException(404,
                        "Object does not exist at location.");
            }
            try {
                return copy(source, destinationFile);
            } catch (IOException e) {
                throw new StorageException(0, e.getMessage());
            }
        });
    }

    private static long copy(File from, File to) throws IOException {
        long count = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
                count += length;
            }
        }
        return count;
    }
}
