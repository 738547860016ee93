/*
 * Connects a Godot game to Android services: deep-link URIs from the activity's intent, the Play
 * in-app review flow, and Firebase Cloud Messaging tokens. Review and token results arrive
 * asynchronously, so they go back to the engine as the signals registered in getPluginSignals
 * rather than as return values. getLaunchUri and onMainResume share lastUri, so a URI already
 * returned at cold start is not emitted again on resume. deletePushToken does nothing until some
 * FirebaseApp exists, such as one created by initPush.
 */
package com.solnoro.moonpetal.growth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashSet;
import java.util.Set;

import org.godotengine.godot.Godot;
import org.godotengine.godot.plugin.GodotPlugin;
import org.godotengine.godot.plugin.SignalInfo;
import org.godotengine.godot.plugin.UsedByGodot;

public class MoonpetalGrowth extends GodotPlugin {
    private static final String TAG = "MoonpetalGrowth";
    /**
     * Starts empty, so the first non-empty URI seen on resume is emitted unless getLaunchUri has
     * already recorded it.
     */
    private String lastUri = "";

    public MoonpetalGrowth(Godot godot) {
        super(godot);
    }

    @Override
    public String getPluginName() {
        return "MoonpetalGrowth";
    }

    @Override
    public Set<SignalInfo> getPluginSignals() {
        Set<SignalInfo> signals = new HashSet<>();
        // The names and argument types here must match the emitSignal calls below; review_done,
        // for example, carries a Boolean.
        signals.add(new SignalInfo("deep_link", String.class));
        signals.add(new SignalInfo("push_token", String.class));
        signals.add(new SignalInfo("push_error", String.class));
        signals.add(new SignalInfo("review_done", Boolean.class));
        return signals;
    }

    /** 当前 Activity 意图携带的深链 URI（无则空串）。 */
    private String currentUri() {
        Activity activity = getActivity();
        if (activity == null) return "";
        Intent intent = activity.getIntent();
        // When the activity was started without a URI, getData gives null and the method returns
        // the empty string.
        Uri data = intent == null ? null : intent.getData();
        return data != null ? data.toString() : "";
    }

    /** 冷启动取首条深链。 */
    @UsedByGodot
    public String getLaunchUri() {
        // Storing the value lets onMainResume recognise the same intent URI and skip emitting it a
        // second time.
        lastUri = currentUri();
        return lastUri;
    }

    @Override
    public void onMainResume() {
        String uri = currentUri();
        // Example: getLaunchUri returns and stores a URI; on the next resume currentUri returns
        // the same string, so nothing is emitted. A signal fires only for a different, non-empty
        // URI.
        if (!uri.isEmpty() && !uri.equals(lastUri)) {
            lastUri = uri;
            emitSignal("deep_link", uri);
        }
    }

    /** 应用内评分；完成后 emit("review_done", bool)。 */
    @UsedByGodot
    public void requestReview() {
        final Activity activity = getActivity();
        // Without an activity the flow cannot launch, so the caller still gets one review_done,
        // with false.
        if (activity == null) {
            emitSignal("review_done", false);
            return;
        }
        // The catch only covers exceptions thrown while setting up; failures reported through the
        // tasks reach the listeners instead.
        runOnUiThread(() -> {
            try {
                final ReviewManager manager = ReviewManagerFactory.create(activity);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        emitSignal("review_done", false);
                        return;
                    }
                    Task<Void> flow = manager.launchReviewFlow(activity, task.getResult());
                    // In the Play review API, success means the flow finished; it does not tell
                    // whether the user actually left a review.
                    flow.addOnCompleteListener((Task<Void> t) -> emitSignal("review_done", t.isSuccessful()));
                });
            } catch (Throwable t) {
                Log.w(TAG, "review failed", t);
                emitSignal("review_done", false);
            }
        });
    }

    /**
     * 初始化 Firebase（若尚无 FirebaseApp）并取设备 push token。
     * 通过 emit("push_token", token) 返回；需初始化而 appId 为空时返回 false。
     */
    @UsedByGodot
    public boolean initPush(String appId, String apiKey, String projectId, String senderId) {
        try {
            Context context = getContext();
            // If an app already exists, it is reused and the four arguments are ignored.
            if (FirebaseApp.getApps(context).isEmpty()) {
                // Returns false without emitting any signal.
                if (appId == null || appId.isEmpty()) return false;
                FirebaseOptions options = new FirebaseOptions.Builder()
                        .setApplicationId(appId)
                        .setApiKey(apiKey)
                        .setProjectId(projectId)
                        .setGcmSenderId(senderId)
                        .build();
                FirebaseApp.initializeApp(context, options);
            }
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            emitSignal("push_token", task.getResult());
                        } else {
                            // If the task succeeded but the result was null, getException is null
                            // and the message is the string "null".
                            emitSignal("push_error", String.valueOf(task.getException()));
                        }
                    });
            // True only means the token request started; the token or the error arrives later as
            // push_token or push_error.
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "push init failed", t);
            emitSignal("push_error", String.valueOf(t));
            return false;
        }
    }

    /** 删除 FCM token。 */
    @UsedByGodot
    public void deletePushToken() {
        try {
            if (!FirebaseApp.getApps(getContext()).isEmpty()) {
                // The returned task is not observed, so this call emits no signal.
                FirebaseMessaging.getInstance().deleteToken();
            }
        } catch (Throwable t) {
            Log.w(TAG, "push delete failed", t);
        }
    }
}
