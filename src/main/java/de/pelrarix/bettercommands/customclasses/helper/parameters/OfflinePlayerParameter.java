/*
 * Resolves an argument to an offline player record, rejecting names of players who have never
 * joined. Tab completion offers the names of all known offline players.
 */
package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class OfflinePlayerParameter extends CommandParameter<OfflinePlayer> {

	public OfflinePlayerParameter(String name, ParameterType parameterType) {
		super(name, parameterType);
	}

	@Override
	public OfflinePlayer validate(CommandSender sender, CommandValue value) {
		// Looks up the player by the raw argument text; the lookup always returns a player, so one
		// who never joined counts as not existing.
		OfflinePlayer player = Bukkit.getOfflinePlayer(value.asString());
		return player.hasPlayedBefore() ? player : null;
	}

	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		// Echoes the raw argument, e.g. Player 'Steve' doesn't exist.
		return new StringBuilder(":fPlayer '").append(commandValue.asString()).append("' doesn't exist").toString();
	}
	
	@Override
	public List<String> getTabComplete() {
		// A known player can lack a stored name, so null names are dropped before the list is
		// built.
		return Stream.of(Bukkit.getOfflinePlayers()).map(OfflinePlayer::getName).filter(Objects::nonNull).collect(Collectors.toList());
	}
}
