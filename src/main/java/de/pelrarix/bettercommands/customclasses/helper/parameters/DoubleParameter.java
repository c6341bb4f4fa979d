/*
 * Accepts an argument only when the CommandValue reports it as a double, returning the parsed
 * value or null otherwise, and the failure message names the parameter. No completion supplier is
 * passed, unlike the boolean variant.
 */
package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import org.bukkit.command.CommandSender;

public class DoubleParameter extends CommandParameter<Double> {

	public DoubleParameter(String name, ParameterType parameterType) {
		super(name, parameterType);
	}

	@Override
	public Double validate(CommandSender commandSender, CommandValue value) {
		return value.isDouble() ? value.asDouble() : null;
	}

	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		return new StringBuilder(":fThe ").append(getName()).append(" has to be a floating point number").toString();
	}

}
