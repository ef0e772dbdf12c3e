/* Stand-in for Firebase Auth (see FirebaseAuth). */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
