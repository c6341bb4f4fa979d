/*
 * Lets a command take a loaded plugin as a value: the typed name is resolved through the server's
 * plugin manager, a failed lookup produces a failed-color message that repeats the typed text, and
 * tab completion offers the names of the plugins loaded at that moment.
 */
package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class PluginParameter extends CommandParameter<Plugin> {

	public PluginParameter(String name, ParameterType parameterType) {
		super(name, parameterType);
	}

	@Override
	public Plugin validate(CommandSender sender, CommandValue value) {
		// Looks up a loaded plugin by name; null for an unknown name marks the value invalid.
		return Bukkit.getPluginManager().getPlugin(value.asString());
	}

	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		// The leading :f is the failed-color symbol, which translateDefaultColors replaces with
		// the config's failed color.
		return new StringBuilder(":fThe plugin ").append(commandValue.asString()).append(" was not found").toString();
	}

	@Override
	public List<String> getTabComplete() {
		// The list is built anew on each call, so it follows the plugins loaded when completion is
		// asked for.
		return Stream.of(Bukkit.getPluginManager().getPlugins()).map(Plugin::getName).collect(Collectors.toList());
	}

}
