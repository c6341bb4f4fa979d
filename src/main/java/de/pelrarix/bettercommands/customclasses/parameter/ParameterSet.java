package de.pelrarix.bettercommands.customclasses.parameter;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.SubCommand;

import java.util.List;

/**
 * The values of one command execution, bound by position to the parameters of its sub command.
 */
public class ParameterSet {

	private SubCommand subCommand;
	/**
	 * values[i] belongs to the i-th parameter of the sub command; a missing or null entry is unset.
	 */
	private CommandValue[] values;

	public ParameterSet(SubCommand subCommand, CommandValue[] values) {
		this.subCommand = subCommand;
		this.values = values;
	}

	/**
	 * Get the value of a parameter
	 * @param name name of the parameter
	 * @return the value bound to the parameter; for an unset parameter a value-less one, still bound to it; null for an unknown name
	 */
	public CommandValue get(String name) {
		int index = indexOf(name);
		if(index < 0) {
			return null;
		}
		// The value-less value stays bound to its parameter, so a default can still be converted
		// through it.
		return isSet(index) ? values[index] : new CommandValue(null, subCommand.getParameters().get(index));
	}

	/**
	 * @param name name of the parameter
	 * @return whether a value was given for the parameter
	 */
	public boolean isSet(String name) {
		int index = indexOf(name);
		return index >= 0 && isSet(index);
	}

	private int indexOf(String name) {
		List<CommandParameter<?>> parameters = subCommand.getParameters();
		for(int i = 0; i < parameters.size(); i++) {
			// Names match exactly, in any case only if equal; with duplicate names the first
			// parameter wins.
			if(parameters.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private boolean isSet(int index) {
		// values may be shorter than the parameters when fewer arguments were typed.
		return index < values.length && values[index] != null;
	}

}
