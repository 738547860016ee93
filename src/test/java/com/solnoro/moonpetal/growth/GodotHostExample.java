/*
 * Tests of the MoonpetalGrowth plugin use these shared helpers to load it the way the Godot engine
 * would. The helpers read the plugin class name from manifest meta-data and build it around a
 * Godot subclass that passes each emitted signal to a consumer. Other helpers start activities
 * from an optional link and drain the main looper. The run test goes through the launch link, a
 * resume with a new link, a review request, and two rounds of push setup and token deletion,
 * printing each result. System properties can override its defaults.
 */
package com.solnoro.moonpetal.growth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import java.util.function.Consumer;

import org.godotengine.godot.Godot;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GodotHostExample {
    static MoonpetalGrowth load(Activity activity, Consumer<String> signals) {
        var context = RuntimeEnvironment.getApplication();
        try {
            // The key is the manifest meta-data name for v2 Godot plugins; a missing entry makes
            // metaData or the name null, and that failure, like any reflection error, ends in the
            // IllegalStateException below.
            String name = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("org.godotengine.plugin.v2.MoonpetalGrowth");
            return (MoonpetalGrowth) Class.forName(name).getConstructor(Godot.class).newInstance(new Godot(activity) {
                @Override
                public void onSignal(String pluginName, String signalName, Object... args) { signals.accept(signalName + " " + args[0]); }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Activity activity(String uri) {
        // A null uri gives an activity started by an empty intent, so it carries no launch link;
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Activity.class, uri == null ? new Intent() : view(uri)).setup().get();
    }

    static Intent view(String uri) { return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)); }

    /**
     * Runs everything queued on the main looper, so callbacks posted there have sent their signals
     * before the next step or assertion.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void run() {
        var activity = activity(System.getProperty("link", "m://a"));
        var plugin = load(activity, System.out::println);
        System.out.println(plugin.getPluginName() + " " + plugin.getLaunchUri());
        // Swapping the intent before onMainResume is how a new link reaches an already running
        // activity.
        activity.setIntent(view(System.getProperty("next", "m://b")));
        plugin.onMainResume();
        plugin.requestReview();
        // Two rounds check that push setup and token deletion can be repeated on the same plugin.
        for (int i = 0; i < 2; i++) {
            System.out.println("initPush: " + plugin.initPush(System.getProperty("appId", "1:1:android:a"),
                    System.getProperty("apiKey", "k"), System.getProperty("projectId", "p"), System.getProperty("senderId", "1")));
            idle();
            plugin.deletePushToken();
        }
    }
}
