// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;

import net.md_5.bungee.api.chat.BaseComponent;

/** An online player. */
public interface Player extends HumanEntity, OfflinePlayer, CommandSender, Conversable {
	Player.Spigot spigot();

	/** Chat component messages for a player. */
	class Spigot {
		public void sendMessage(BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
