/*
 * Stand-in for Firebase Authentication, which can't run here: signing in with a provider's
 * credential succeeds at once for any non-empty token and keeps that user until signOut.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.getToken();
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential carries no token"));
        }
        currentUser = new FirebaseUser(credential);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
