package de.pelrarix.bettercommands.customclasses.parameter;

import de.pelrarix.bettercommands.customclasses.CommandValue;

import org.bukkit.command.CommandSender;

/**
 * SubValidator to check the new correctness of a parameter after a {@link CommandParameter#validate(CommandSender, CommandValue) CommandParameter.validate()} call.
 * <br><br>
 * If a SubValidator denies a result, the given {@link SubValidator#getValidationFailedMessage(CommandSender, CommandParameter, Object) failed message} will be displayed instead of the default one.
 * @param <N> object type of the validator, must match the object type of the given validated parameter
 * 
 */
public interface SubValidator<N> {
	/**
	 * Validate the given parameter
	 * @param sender sender that would run the command
	 * @param parameter validated parameter
	 * @return returns <code>true</code>, if the validation was successful, <code>false</code> otherwise
	 */
	public boolean validate(CommandSender sender, N parameter);
	
	/**
	 * Get the message that will be displayed, when the validation has failed
	 * @param sender sender that failed the validation
	 * @param commandParameter parameter that was validated
	 * @param value value that did not survive SubValidation
	 * @return message that will be sent to the sender
	 */
	public default String getValidationFailedMessage(CommandSender sender, CommandParameter<N> commandParameter, N value) {
		// The value is concatenated with string conversion, so a null value prints as "null".
		return ":fValidation for parameter " + commandParameter.getName() + " (Value: " + value + ") failed";
	}
	
	/**
	 * Internal validation fail message getter, used by the Command class.
	 * <br><br><b>DO NOT OVERRIDE</b>
	 * @param sender sender that failed
	 * @param commandParameter parameter for which the validation failed
	 * @param value value that made the validation fail
	 * @return message that should be sent to the sender
	 */
	@SuppressWarnings("unchecked")
	default String getInternValidationFailedMessage(CommandSender sender, CommandParameter commandParameter, CommandValue value) {
		// The raw value is converted again with this parameter before it is cast, so overrides get
		// a typed N. The raw CommandParameter argument lets the Command class call it without
		// knowing N.
		return getValidationFailedMessage(sender, commandParameter, (N) new CommandValue(value.asObject(), commandParameter).asValidatedObject(sender));
	}

}
