/*
 * Stand-in for Firebase Authentication: the signed-in user. Its id is the provider and the
 * provider's token; getIdToken hands that same token on, which the app sends to its backend.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final AuthCredential credential;

    FirebaseUser(AuthCredential credential) {
        this.credential = credential;
    }

    public String getUid() {
        return credential.getProvider() + ":" + credential.getToken();
    }

    public Task<String> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(credential.getToken());
    }
}
