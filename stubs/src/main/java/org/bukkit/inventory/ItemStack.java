// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** A stack of one item type, with an optional display name. */
public class ItemStack {
	private final Material type;
	private final int amount;
	private final Meta meta = new Meta();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public boolean hasItemMeta() {
		return meta.hasDisplayName();
	}

	public ItemMeta getItemMeta() {
		// This returns the live meta, while Bukkit returns a copy that must be stored back with
		// setItemMeta.
		return meta;
	}

	public boolean isSimilar(ItemStack other) {
		if(other == null || other.type != type) {
			return false;
		}
		String name = meta.getDisplayName();
		String otherName = other.meta.getDisplayName();
		return name == null ? otherName == null : name.equals(otherName);
	}

	private static class Meta implements ItemMeta {
		private String displayName;

		@Override
		public boolean hasDisplayName() {
			return displayName != null;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public void setDisplayName(String name) {
			displayName = name;
		}
	}
}
