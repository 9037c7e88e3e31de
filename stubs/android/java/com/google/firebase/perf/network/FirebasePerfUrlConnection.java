/*
 * Replacement of Firebase Performance's FirebasePerfUrlConnection for this build (firebase-perf is
 * served by no registry here): a plain stand-in that traces nothing and hands back the connection.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    /**
     * Returns the given URLConnection as it is (the real one wraps it to time the request).
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
