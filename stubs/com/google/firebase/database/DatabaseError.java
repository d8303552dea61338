// Stand-in for the Firebase Realtime Database SDK: why a read failed (the failure's message).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
