// Stand-in for the Godot engine's plugin base class.
package org.godotengine.godot.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.Set;

import org.godotengine.godot.Godot;

public abstract class GodotPlugin {
    private final Godot godot;

    public GodotPlugin(Godot godot) { this.godot = godot; }

    public abstract String getPluginName();

    public abstract Set<SignalInfo> getPluginSignals();

    public void onMainResume() {}

    protected Activity getActivity() { return godot.getActivity(); }

    protected Context getContext() { return godot.getActivity(); }

    protected void runOnUiThread(Runnable action) { getActivity().runOnUiThread(action); }

    protected void emitSignal(String name, Object... args) {
        // Checks only that the name is declared, not argument count or types as Godot's emitSignal
        // does, and passes the signal to Godot.onSignal rather than into the engine.
        if (getPluginSignals().stream().anyMatch(s -> s.name().equals(name))) godot.onSignal(getPluginName(), name, args);
    }
}
