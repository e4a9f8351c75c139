// Stand-in for Firebase Storage (a server): objects are files on this machine.
package com.google.firebase.storage;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference(String path) {
        return new StorageReference(path);
    }
}
