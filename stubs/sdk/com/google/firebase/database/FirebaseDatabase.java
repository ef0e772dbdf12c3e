/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database), which no registry here
 * serves. Only the members the rides module calls: an in-memory tree shared in this process, whose
 * listeners hear each write to their path.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() { return INSTANCE; }

    public DatabaseReference getReference() { return new DatabaseReference(""); }

    public DatabaseReference getReference(String path) { return new DatabaseReference(path); }
}
