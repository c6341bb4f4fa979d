/*
 * Parses a command argument as a boolean and offers true and false as tab completions. Input that
 * CommandValue does not report as a boolean yields null, which this package uses to signal a
 * failed validation, and the failure message names the parameter.
 */
package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.util.Arrays;

import org.bukkit.command.CommandSender;

public class BooleanParameter extends CommandParameter<Boolean>{

	public BooleanParameter(String name, ParameterType parameterType) {
		super(name, parameterType, () -> Arrays.asList("true", "false"));
	}

	@Override
	public Boolean validate(CommandSender commandSender, CommandValue value) {
		return value.isBoolean() ? value.asBoolean() : null; 
	}

	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		return new StringBuilder(":fThe ").append(getName()).append(" has to be a boolean").toString();
	}
}
