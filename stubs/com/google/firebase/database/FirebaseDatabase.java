// Stand-in for the Firebase Realtime Database SDK: a database at a URL, read through its REST
// layout (<url>/<path>.json).
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance(FirebaseApp app, String url) {
        // Ignores app and makes a new object per call, while Firebase keeps one instance per app
        // and URL.
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(url, path);
    }
}
