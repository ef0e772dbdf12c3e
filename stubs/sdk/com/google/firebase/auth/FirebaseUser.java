/* Stand-in for Firebase Auth (see FirebaseAuth). */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    public FirebaseUser(String uid) { this.uid = uid; }

    public String getUid() { return uid; }
}
