// Stand-in for Firebase Auth's signed-in user: the uid is a name-based UUID of the e-mail.
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(email.getBytes()).toString();
    }
}
