package de.pelrarix.bettercommands.customclasses.parameter.validators;

import de.pelrarix.bettercommands.customclasses.SubCommand;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterSet;

import org.bukkit.command.CommandSender;

/**
 * Base class for all command validators
 * 
 */
public abstract class CommandValidator {
	/**
	 * Validate that a command may be executed
	 * @param subCommand subcommand that would be executed
	 * @param sender sender that would run this command
	 * @param parameterSet fully validated parameter set that would be passed to the function
	 * @return <code>true</code> if the validation has passed, <code>false</code> otherwise
	 */
	public abstract boolean validate(SubCommand subCommand, CommandSender sender, ParameterSet parameterSet);
	
	/**
	 * Message that will be sent to the player when the validation has failed
	 * @param subCommand subcommand that would be executed
	 * @param sender sender that caused this error
	 * @return message that should be displayed
	 */
	public String getValidationFailedMessage(SubCommand subCommand, CommandSender sender) {
		// Used only when a subclass does not override it; it names the command and sender and does
		// not explain the reason.
		return ":fValidation in command " + subCommand.getCommand().getCommand() + " for sender " + sender.getName() + " failed";
	}

}
