/*
 * Resolves an argument to a loaded world by name through Bukkit.getWorld, using its null result
 * for unknown names as the validation failure. Tab completion offers the names of the worlds
 * Bukkit currently lists.
 */
package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class WorldParameter extends CommandParameter<World> {

	public WorldParameter(String name, ParameterType parameterType) {
		super(name, parameterType);
	}

	@Override
	public World validate(CommandSender sender, CommandValue value) {
		return Bukkit.getWorld(value.asString());
	}

	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		// The unknown name is embedded as typed, e.g. The world nether was not found.
		return new StringBuilder(":fThe world ").append(commandValue.asString()).append(" was not found").toString();
	}
	
	@Override
	public List<String> getTabComplete() {
		return Bukkit.getWorlds().stream().map(World::getName).collect(Collectors.toList());
	}
	
}
