// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

/** A human with a name and an inventory. */
public interface HumanEntity {
	String getName();

	PlayerInventory getInventory();
}
