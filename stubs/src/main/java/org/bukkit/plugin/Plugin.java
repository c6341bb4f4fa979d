// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.plugin;

/** A loaded plugin. */
public interface Plugin {
	String getName();
}
