// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.craftbukkit.v1_10_R1;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

/** A player: a recording sender with an inventory and chat components. */
public class CraftPlayer extends CraftSender implements Player {
	private final ItemStack[] slots = new ItemStack[36];
	private final PlayerInventory inventory = new PlayerInventory() {
		@Override
		public ItemStack[] getContents() {
			return slots.clone();
		}

		@Override
		public void setItem(int index, ItemStack item) {
			slots[index] = item;
		}
	};
	private final Player.Spigot spigot = new Player.Spigot() {
		@Override
		public void sendMessage(BaseComponent... components) {
			StringBuilder line = new StringBuilder();
			for(BaseComponent component : components) {
				render(component, line);
			}
			receive(line.toString());
		}
	};

	CraftPlayer(CraftServer server, String name) {
		super(server, name);
	}

	/** Only players who joined are made, so each of them has played before. */
	@Override
	public boolean hasPlayedBefore() {
		return true;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public Player.Spigot spigot() {
		return spigot;
	}

	private static void render(BaseComponent component, StringBuilder line) {
		if(component instanceof TextComponent) {
			String text = ((TextComponent) component).getText();
			if(text != null) {
				line.append(ChatColor.stripColor(text));
			}
		}
		if(component.getExtra() != null) {
			for(BaseComponent extra : component.getExtra()) {
				render(extra, line);
			}
		}
		ClickEvent click = component.getClickEvent();
		if(click != null) {
			// Components are flattened to text with colours stripped and clicks written as <ACTION
			// value>, while Bukkit sends real components.
			line.append('<').append(click.getAction()).append(' ').append(click.getValue()).append('>');
		}
	}
}
