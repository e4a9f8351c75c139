// Stand-in for Firebase Storage's upload: copies the file in chunks and calls back on the main thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask {
    private OnSuccessListener<? super TaskSnapshot> onSuccess;
    private OnFailureListener onFailure;
    private OnProgressListener<? super TaskSnapshot> onProgress;
    private long bytesTransferred;
    private long totalByteCount;

    public class TaskSnapshot {
        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    UploadTask(final File source, final File destination) {
        // Posted, so the caller adds its listeners first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TaskSnapshot snapshot = new TaskSnapshot();
                totalByteCount = source.length();
                onProgress.onProgress(snapshot);
                destination.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                    byte[] chunk = new byte[16384];
                    int read;
                    while ((read = in.read(chunk)) != -1) {
                        out.write(chunk, 0, read);
                        bytesTransferred += read;
                        onProgress.onProgress(snapshot);
                    }
                } catch (IOException e) {
                    onFailure.onFailure(e);
                    return;
                }
                onSuccess.onSuccess(snapshot);
            }
        });
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        onSuccess = listener;
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        onFailure = listener;
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        onProgress = listener;
        return this;
    }
}
