package de.pelrarix.bettercommands.customclasses.messages;

import de.pelrarix.bettercommands.customclasses.config.BetterCommandConfig;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * The default implementation of a message translator, can be
 * used as a base class with overriding the {@link #translate(BetterCommandConfig, String, Object...)} method in order to
 * add logic or replacements for custom color symbols
 *
 */
public class DefaultMessageTranslator implements MessageTranslator {
	
	/**
	 * The default message translation. Uses default color code translation ({@code &} as color code indicator),
	 * and replaces $INDEX with the matching arguments.
	 */
	@Override
	public TextComponent translate(BetterCommandConfig config, String message, Object... arguments) {
		// RESET is put after the prefix so the prefix's colors do not bleed into the message.
		String ret = config.getPrefix() + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', message);
		// Placeholders are replaced in index order, so with ten or more arguments "$1" also
		// matches the start of "$10" and replaces it first. A null argument throws here.
		for (int i = 0; i < arguments.length; i++) {
			ret = ret.replace("$" + i, arguments[i].toString());
		}
		// Default colors are translated after the argument replacement, so color symbols inside
		// arguments are translated too.
		ret = translateDefaultColors(ret, config);
		
		return translateComponents(ret);
	}
	
	/**
	 * Same as {@link #translate(BetterCommandConfig, String, Object...)}, only with using the given {@link BetterCommandConfig#appendPrefixOnError()} config value.
	 */
	@Override
	public TextComponent translateError(BetterCommandConfig config, String message, Object... arguments) {
		// Same steps as translate, except that the prefix is left out when appendPrefixOnError is
		// false; RESET is still put in front.
		String ret = (config.appendPrefixOnError() ? config.getPrefix() : "") + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', message);
		for (int i = 0; i < arguments.length; i++) {
			ret = ret.replace("$" + i, arguments[i].toString());
		}
		ret = translateDefaultColors(ret, config);
		return translateComponents(ret);
	}
}
