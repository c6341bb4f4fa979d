// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.inventory;

/** A player's 36 inventory slots; empty slots are null. */
public interface PlayerInventory {
	ItemStack[] getContents();

	void setItem(int index, ItemStack item);
}
