package de.pelrarix.bettercommands.customclasses;

import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;

/**
 * A raw command argument, optionally bound to the {@link CommandParameter} it belongs to.
 */
public class CommandValue {

	private Object value;
	/**
	 * May be null; {@link #asValidatedObject(CommandSender)} then returns the raw value.
	 */
	private CommandParameter<?> parameter;

	/**
	 * An argument that belongs to no parameter
	 * @param value the argument as typed
	 */
	public CommandValue(String value) {
		this(value, null);
	}

	/**
	 * @param value the raw value, null for a parameter without a value
	 * @param parameter the parameter this value belongs to, may be null
	 */
	public CommandValue(Object value, CommandParameter<?> parameter) {
		this.value = value;
		this.parameter = parameter;
	}

	public final Object asObject() {
		return value;
	}

	public final String asString() {
		return value != null ? value.toString() : null;
	}

	public final CommandParameter<?> getParameter() {
		return parameter;
	}

	public final boolean isInt() {
		try {
			// Integer.parseInt(null) throws NumberFormatException, so a null value counts as not
			// an int.
			Integer.parseInt(asString());
			return true;
		} catch(NumberFormatException e) {
			return false;
		}
	}

	public final int asInt() {
		return Integer.parseInt(asString());
	}

	public final boolean isDouble() {
		try {
			// Double.parseDouble(null) throws NullPointerException rather than
			// NumberFormatException, so both are caught.
			Double.parseDouble(asString());
			return true;
		} catch(NumberFormatException | NullPointerException e) {
			return false;
		}
	}

	public final double asDouble() {
		return Double.parseDouble(asString());
	}

	/**
	 * @return whether the value is "true" or "false", in any case
	 */
	public final boolean isBoolean() {
		return "true".equalsIgnoreCase(asString()) || "false".equalsIgnoreCase(asString());
	}

	public final boolean asBoolean() {
		// Anything but "true" in any case gives false, so check isBoolean() first to tell "false"
		// from other text.
		return Boolean.parseBoolean(asString());
	}

	/**
	 * @return whether the value names a {@link Material} constant, in any case
	 */
	public final boolean isMaterial() {
		try {
			asMaterial();
			return true;
		} catch(IllegalArgumentException | NullPointerException e) {
			return false;
		}
	}

	public final Material asMaterial() {
		// Upper-cased so "stone" finds STONE; a null value throws NullPointerException, an unknown
		// name IllegalArgumentException.
		return Material.valueOf(asString().toUpperCase());
	}

	/**
	 * Converts the value through its parameter
	 * @param sender sender that typed the value
	 * @return the result of the parameter's validate method (null if invalid), or the raw value when no parameter is bound
	 */
	public final Object asValidatedObject(CommandSender sender) {
		return parameter != null ? parameter.validate(sender, this) : value;
	}

}
