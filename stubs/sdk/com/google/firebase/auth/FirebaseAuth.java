/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which no registry here serves. Only the
 * members the rides module calls: sign-in succeeds at once with a user id made from the e-mail.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        final FirebaseUser user = new FirebaseUser("uid-" + Integer.toHexString(email.hashCode()));
        return Tasks.forResult(() -> user);
    }
}
