// Stand-in for Firebase Cloud Messaging; makes tokens locally.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class FirebaseMessaging {
    private static final Map<FirebaseApp, String> TOKENS = new WeakHashMap<>();
    private final FirebaseApp app = FirebaseApp.getInstance();

    /**
     * Makes a new object on each call, fixed to whichever app exists at that moment; Firebase
     * returns one shared instance for the default app.
     */
    public static FirebaseMessaging getInstance() { return new FirebaseMessaging(); }

    public Task<String> getToken() {
        String sender = app.options().gcmSenderId();
        if (sender == null || sender.isEmpty()) return Tasks.forException(new IOException("MISSING_SENDER_ID"));
        // Tokens are made locally as sender:uuid and reused per app until deleted, while Firebase
        // gets them from its servers and completes the task later.
        return Tasks.forResult(TOKENS.computeIfAbsent(app, a -> sender + ":" + UUID.randomUUID()));
    }

    public Task<Void> deleteToken() {
        // Only forgets the local token, so the next getToken makes a new one.
        TOKENS.remove(app);
        return Tasks.forResult(null);
    }
}
