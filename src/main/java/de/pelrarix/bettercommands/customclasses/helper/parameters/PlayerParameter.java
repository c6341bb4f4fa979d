/*
 * Resolves an argument to a player who is currently online and completes with the names of online
 * players. Validation passes the raw text to Bukkit.getPlayer. When no player matches, that call
 * returns null, which serves as the failure signal and is reported as not online.
 */
package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public class PlayerParameter extends CommandParameter<Player> {

	public PlayerParameter(String name, ParameterType parameterType) {
		super(name, parameterType);
	}

	@Override
	public Player validate(CommandSender sender, CommandValue value) {
		return Bukkit.getPlayer(value.asString());
	}

	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		return new StringBuilder(":fPlayer '").append(commandValue.asString()).append("' is not online").toString();
	}
	
	@Override
	public List<String> getTabComplete() {
		// Only online players are offered, matching what validate accepts.
		return Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).collect(Collectors.toList());
	}
	
}
