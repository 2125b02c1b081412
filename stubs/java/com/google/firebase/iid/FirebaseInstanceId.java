package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId of the Firebase SDK (not served here).
 * There is no Firebase server to issue a push token: the token is a random id generated once per
 * process and kept for its lifetime.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
