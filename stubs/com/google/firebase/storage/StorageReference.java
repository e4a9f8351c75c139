// Stand-in for Firebase Storage's reference: the object is the file java.io.tmpdir/firebase/storage/<path>.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    public static final File ROOT = new File(System.getProperty("java.io.tmpdir"), "firebase/storage");
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path + "/" + name);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(new File(uri.getPath()), new File(ROOT, path));
    }

    public Task<Uri> getDownloadUrl() {
        File file = new File(ROOT, path);
        return file.exists() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.<Uri>forException(new FileNotFoundException(path));
    }
}
