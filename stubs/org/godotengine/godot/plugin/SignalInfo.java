// Stand-in for the Godot engine's signal declaration.
package org.godotengine.godot.plugin;

public record SignalInfo(String name, Class<?>... paramTypes) {}
