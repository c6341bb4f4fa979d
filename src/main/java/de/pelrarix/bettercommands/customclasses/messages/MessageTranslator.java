package de.pelrarix.bettercommands.customclasses.messages;

import de.pelrarix.bettercommands.ConfigValues;
import de.pelrarix.bettercommands.customclasses.config.BetterCommandConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

/**
 * Turns the messages of commands into chat components, using the colors of a {@link BetterCommandConfig}.
 */
public interface MessageTranslator {

	/**
	 * A click component: {text;hover|ACTION\:value}, the hover text and the click action being optional.
	 */
	static final Pattern COMPONENT = Pattern.compile("\\{([^;|}]*)(?:;([^|}]*))?(?:\\|([A-Z_]+)\\\\:([^}]*))?\\}");

	/**
	 * Translates a message
	 * @param config config that supplies the prefix and colors
	 * @param message the message; $INDEX is replaced with the matching argument
	 * @param arguments the arguments
	 * @return the message as one component
	 */
	TextComponent translate(BetterCommandConfig config, String message, Object... arguments);

	/**
	 * Translates an error message
	 * @see #translate(BetterCommandConfig, String, Object...)
	 */
	TextComponent translateError(BetterCommandConfig config, String message, Object... arguments);

	/**
	 * Replaces the color symbols (the color char followed by sn, sh, n, h, s, f or m) with the colors of the config.
	 * A symbol behind a backslash stays as it is.
	 * @param message the message
	 * @param config config that supplies the colors
	 * @return the message with legacy color codes
	 */
	default String translateDefaultColors(String message, BetterCommandConfig config) {
		// "sn" and "sh" come before "n", "h" and "s"; replaced later, ":sn" would become the
		// success color followed by "n".
		String[] codes = { "sn", "sh", "n", "h", "s", "f", "m" };
		ChatColor[] colors = { config.getSubNormalColor(), config.getSubHighlightColor(), config.getNormalColor(), config.getHighlightColor(), config.getSuccessColor(), config.getFailedColor(), config.getMinorColor() };
		for(int i = 0; i < codes.length; i++) {
			// The color char is quoted because it may be a regex symbol, the color because a
			// replacement gives '$' and '\' a meaning. The backslash before an escaped symbol
			// stays in the message.
			message = message.replaceAll("(?<!\\\\)" + Pattern.quote(ConfigValues.COLOR_CHAR + codes[i]), Matcher.quoteReplacement(colors[i].toString()));
		}
		return message;
	}

	/**
	 * Turns every {text;hover|ACTION\:value} into a part with a hover text and a click event. The text outside
	 * braces becomes plain parts, in which \: is turned into :.
	 * @param message message with legacy color codes
	 * @return all parts in one component
	 */
	default TextComponent translateComponents(String message) {
		List<BaseComponent> parts = new ArrayList<>();
		Matcher matcher = COMPONENT.matcher(message);
		int end = 0;
		while(matcher.find()) {
			// The text between the last component and this one, with its colors kept.
			parts.addAll(Arrays.asList(TextComponent.fromLegacyText(message.substring(end, matcher.start()).replace("\\:", ":"))));
			TextComponent part = new TextComponent(TextComponent.fromLegacyText(matcher.group(1)));
			if(matcher.group(2) != null) {
				part.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(matcher.group(2)))));
			}
			if(matcher.group(3) != null) {
				// The action must name a ClickEvent.Action constant such as RUN_COMMAND; the
				// pattern only allows upper-case letters and '_', and any other name throws
				// IllegalArgumentException.
				part.setClickEvent(new ClickEvent(ClickEvent.Action.valueOf(matcher.group(3)), matcher.group(4)));
			}
			parts.add(part);
			end = matcher.end();
		}
		// The rest after the last component; without any component it is the whole message.
		parts.addAll(Arrays.asList(TextComponent.fromLegacyText(message.substring(end).replace("\\:", ":"))));
		return new TextComponent(parts.toArray(new BaseComponent[0]));
	}

}
