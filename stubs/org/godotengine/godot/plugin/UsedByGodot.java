// Stand-in for the Godot engine's @UsedByGodot.
package org.godotengine.godot.plugin;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface UsedByGodot {}
