/*
 * Changes the default config by overriding two colors, dark aqua for normal text and yellow for
 * sub-highlights, and inherits everything else from DefaultConfig.
 */
package de.pelrarix.bettercommands.examples;

import de.pelrarix.bettercommands.customclasses.config.DefaultConfig;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.Plugin;

public class ExampleConfig extends DefaultConfig {

	public ExampleConfig(Plugin owner) {
		super(owner);
	}
	
	@Override
	public ChatColor getNormalColor() {
		return ChatColor.DARK_AQUA;
	}
	
	@Override
	public ChatColor getSubHighlightColor() {
		return ChatColor.YELLOW;
	}

}
