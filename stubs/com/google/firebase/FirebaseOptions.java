// Stand-in for Firebase (com.google.firebase:firebase-common): the app's options, here only the
// Realtime Database URL.
package com.google.firebase;

public class FirebaseOptions {
    private final String databaseUrl;

    FirebaseOptions(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }
}
