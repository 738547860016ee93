/*
 * Robolectric tests fix the plugin's behaviour through the signals it sends. Each test loads it
 * with GodotHostExample.load and records every signal in the list as name plus first argument.
 * Where results come back through the main looper, the test calls idle() before asserting. The
 * tests cover the plugin name, the launch link, deep-link signals on resume, the review flow and
 * Firebase push tokens, with the library stubs standing in for the real services.
 */
package com.solnoro.moonpetal.growth;

import static com.solnoro.moonpetal.growth.GodotHostExample.*;
import static org.junit.Assert.*;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoonpetalGrowthTest {
    /**
     * JUnit makes a new test instance for each method, so every test starts with an empty list.
     */
    private final List<String> signals = new ArrayList<>();

    private MoonpetalGrowth plugin(Activity activity) { return load(activity, signals::add); }

    @Test
    public void engineLoadsThePluginTheManifestNames() {
        assertEquals("MoonpetalGrowth", plugin(null).getPluginName());
    }

    @Test
    public void launchUriIsTheStartingLinkOrEmpty() {
        assertEquals("m://a", plugin(activity("m://a")).getLaunchUri());
        // An activity started without a link yields an empty string, not null.
        assertEquals("", plugin(activity(null)).getLaunchUri());
    }

    @Test
    public void resumeSignalsOnlyANewDifferentLink() {
        var activity = activity("m://a");
        var plugin = plugin(activity);
        plugin.getLaunchUri();
        plugin.onMainResume();
        activity.setIntent(view("m://b"));
        plugin.onMainResume();
        plugin.onMainResume();
        assertEquals(List.of("deep_link m://b"), signals);
    }

    @Test
    public void reviewIsDoneOnlyWithAnActivity() {
        plugin(null).requestReview();
        plugin(activity(null)).requestReview();
        idle();
        // The expected order follows the calls: with no activity the result is false, and with one
        // the stubbed review flow finishes with true.
        assertEquals(List.of("review_done false", "review_done true"), signals);
    }

    @Test
    public void initPushSetsFirebaseUpOnceThenSendsTheToken() {
        var plugin = plugin(activity(null));
        // An empty application id is refused.
        assertFalse(plugin.initPush("", "k", "p", "1"));
        assertTrue(plugin.initPush("1:1:android:a", "k", "p", "1"));
        // Once Firebase is set up, even empty or null settings succeed and the token is fetched
        // again, giving two equal push_token signals whose 1: prefix comes from the stub's
        // senderId:uuid tokens.
        assertTrue(plugin.initPush("", null, null, null));
        idle();
        assertTrue(signals.get(0).startsWith("push_token 1:"));
        assertEquals(List.of(signals.get(0), signals.get(0)), signals);
    }

    @Test
    public void pushWithoutSenderIdSendsAnError() {
        assertTrue(plugin(activity(null)).initPush("1:1:android:a", "k", "p", ""));
        idle();
        // The stub fails on an empty sender id, and the error reaches the game as the exception's
        // toString.
        assertEquals(List.of("push_error java.io.IOException: MISSING_SENDER_ID"), signals);
    }

    @Test
    public void deletedTokenIsReplacedByANewOne() {
        var plugin = plugin(activity(null));
        // Deleting before any setup sends no signal, so only the two tokens below are counted.
        plugin.deletePushToken();
        for (int i = 0; i < 2; i++) {
            plugin.initPush("1:1:android:a", "k", "p", "1");
            idle();
            plugin.deletePushToken();
        }
        assertEquals(2, signals.size());
        // The stub forgets a deleted token, so the second round must receive a new random one.
        assertNotEquals(signals.get(0), signals.get(1));
    }
}
