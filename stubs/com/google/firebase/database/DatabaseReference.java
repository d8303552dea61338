// Stand-in for the Firebase Realtime Database SDK: a node. addValueEventListener reads
// <url>/<path>.json once with java.net.URL on a background thread, parses it with org.json and
// posts onDataChange, or onCancelled with the failure's message, to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DatabaseReference {
    private final String url;
    private final String path;

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /**
     * A single read: Firebase calls onDataChange again on every later change of the node until the
     * listener is removed.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final DataSnapshot snapshot = new DataSnapshot(new JSONTokener(read()).nextValue());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (Exception e) {
                    final DatabaseError error = new DatabaseError(e.getMessage() != null ? e.getMessage() : e.toString());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(error);
                        }
                    });
                }
            }
        }, "firebase-database-read");
        reader.setDaemon(true);
        reader.start();
        return listener;
    }

    private String read() throws Exception {
        String base = url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        String node = path.replaceAll("^/+|/+$", "");
        URLConnection connection = new URL(base + "/" + node + ".json").openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
