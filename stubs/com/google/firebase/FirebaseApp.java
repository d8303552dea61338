// Stand-in for Firebase (com.google.firebase:firebase-common): the default app, holding only the
// Realtime Database URL. initializeApp(Context) reads it from the string resource
// firebase_database_url; the system property firebase.database.url overrides it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    /** Creates (or replaces) the default app; each call reads the URL afresh. */
    public static FirebaseApp initializeApp(Context context) {
        String url = System.getProperty("firebase.database.url");
        if (url == null) {
            int id = context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName());
            url = id == 0 ? null : context.getString(id);
        }
        defaultApp = new FirebaseApp(new FirebaseOptions(url));
        return defaultApp;
    }

    /** The default app, or null before initializeApp(Context). */
    public static FirebaseApp getInstance() {
        // Returns null before initialization, while Firebase throws IllegalStateException.
        return defaultApp;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
