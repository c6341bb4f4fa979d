// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** Static access to the one running server; every call delegates to it. */
public final class Bukkit {
	private static CraftServer server;

	private Bukkit() {
	}

	public static CraftServer getServer() {
		return server;
	}

	/**
	 * Replaces any earlier server here; Bukkit throws once one is set.
	 */
	public static void setServer(CraftServer server) {
		Bukkit.server = server;
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static OfflinePlayer[] getOfflinePlayers() {
		return server.getOfflinePlayers();
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static int broadcastMessage(String message) {
		return server.broadcastMessage(message);
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
}
