/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth), which can't run here: a
 * credential carries the token that the identity provider (Google, Facebook) returned.
 */
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    String getToken() {
        return token;
    }
}
