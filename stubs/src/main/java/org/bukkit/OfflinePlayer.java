// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit;

/** A player who may or may not be online. */
public interface OfflinePlayer {
	String getName();

	/** Whether the player has ever joined the server. */
	boolean hasPlayedBefore();
}
