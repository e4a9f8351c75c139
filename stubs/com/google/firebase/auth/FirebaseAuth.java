// Stand-in for Firebase Auth (a sign-in service, not served here): it only holds who signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Not in the real service: signing in happens before the app's screens, so tests call it. */
    public void signIn(String email) {
        currentUser = new FirebaseUser(email);
    }
}
