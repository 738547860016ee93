// Stand-in for the Godot engine: holds the Activity, receives signals.
package org.godotengine.godot;

import android.app.Activity;

public class Godot {
    private final Activity activity;

    public Godot(Activity activity) { this.activity = activity; }

    public Activity getActivity() { return activity; }

    public void onSignal(String pluginName, String signalName, Object... args) {}
}
