/*
 * Takes the argument's text as-is with no check, so the value is whatever asString yields. The
 * second constructor accepts a Callable that supplies tab-completion suggestions, as the boolean
 * parameter does with its fixed list. The first constructor passes no supplier to the base
 * constructor.
 */
package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.command.CommandSender;

public class StringParameter extends CommandParameter<String> {

	
	public StringParameter(String name, ParameterType parameterType) {
		super(name, parameterType);
	}
	
	public StringParameter(String name, ParameterType parameterType, Callable<List<String>> tabCompleter) {
		super(name, parameterType, tabCompleter);
	}

	@Override
	public String validate(CommandSender commandSender, CommandValue value) {
		return value.asString();
	}

	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		return new StringBuilder(":fThe ").append(getName()).append(" has to be a string").toString();
	}

}
