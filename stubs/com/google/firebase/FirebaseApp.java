// Stand-in for Firebase's app registry.
package com.google.firebase;

import android.content.Context;

import java.util.List;

public record FirebaseApp(Context application, FirebaseOptions options) {
    /**
     * Only one app is kept, whereas Firebase keeps a registry of named apps.
     */
    private static FirebaseApp instance;

    public static List<FirebaseApp> getApps(Context context) {
        return instance != null && instance.application == context.getApplicationContext() ? List.of(instance) : List.of();
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (!getApps(context).isEmpty()) throw new IllegalStateException("FirebaseApp already exists");
        return instance = new FirebaseApp(context.getApplicationContext(), options);
    }

    /**
     * Returns null before initializeApp, whereas Firebase's getInstance throws
     * IllegalStateException when no default app exists.
     */
    public static FirebaseApp getInstance() { return instance; }
}
