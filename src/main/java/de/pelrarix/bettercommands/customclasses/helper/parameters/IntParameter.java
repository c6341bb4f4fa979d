/*
 * Parses an integer argument and lets callers chain range checks onto it. between, min and max
 * each register a SubValidator that captures its bounds and then return this, so calls can be
 * chained, as in new IntParameter("amount", type).min(1).max(64). Every bound is inclusive, and
 * each check carries its own failure message naming the parameter and the bound.
 */
package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;
import de.pelrarix.bettercommands.customclasses.parameter.SubValidator;

import org.bukkit.command.CommandSender;

public class IntParameter extends CommandParameter<Integer> {

	public IntParameter(String name, ParameterType parameterType) {
		super(name, parameterType);
	}

	@Override
	public Integer validate(CommandSender commandSender, CommandValue value) {
		// Text that is not an integer, such as 3.5, yields null, the failure signal.
		return value.isInt() ? value.asInt() : null;
	}

	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		return new StringBuilder(":fThe ").append(getName()).append(" has to be an integer").toString();
	}

	/**
	 * Both bounds are inclusive: with between(1, 10), 1 and 10 pass while 0 and 11 fail. If min is
	 * greater than max, no value can pass.
	 */
	public IntParameter between(int min, int max) {
		this.addSubValidator(new SubValidator<Integer>() {
			
			@Override
			public boolean validate(CommandSender sender, Integer value) {
				return value <= max && value >= min;
			}
			
			@Override
			public String getValidationFailedMessage(CommandSender sender, CommandParameter<Integer> parameter, Integer value) {
				return new StringBuilder(":fThe ").append(parameter.getName()).append(" has to be between ").append(min).append(" and ").append(max).toString();
			}
		});
		return this;
	}
	
	public IntParameter min(int min) {
		this.addSubValidator(new SubValidator<Integer>() {
			
			@Override
			public boolean validate(CommandSender sender, Integer value) {
				return value >= min;
			}
			
			@Override
			public String getValidationFailedMessage(CommandSender sender, CommandParameter<Integer> parameter, Integer value) {
				return new StringBuilder(":fThe ").append(parameter.getName()).append(" has to be greater or equal to ").append(min).toString();
			}
		});
		return this;
	}
	
	/**
	 * Like min, this adds another validator rather than replacing an earlier bound.
	 */
	public IntParameter max(int max) {
		this.addSubValidator(new SubValidator<Integer>() {
			
			@Override
			public boolean validate(CommandSender sender, Integer value) {
				return value <= max;
			}
			
			@Override
			public String getValidationFailedMessage(CommandSender sender, CommandParameter<Integer> parameter, Integer value) {
				return new StringBuilder(":fThe ").append(parameter.getName()).append(" has to be smaller or equal to ").append(max).toString();
			}
		});
		return this;
	}

}
