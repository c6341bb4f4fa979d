// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit;

/** A named world. */
public interface World {
	String getName();
}
