package de.pelrarix.bettercommands.customclasses.parameter;

import de.pelrarix.bettercommands.ConfigValues;
import de.pelrarix.bettercommands.customclasses.CommandValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.apache.commons.lang.WordUtils;
import org.bukkit.command.CommandSender;

/**
 * A command parameter. Used to restrict / retrieve values for one or more command arguments.
 * <br><br>This class can be overriden in order to add your own implementations or overrides for {@link #validate(CommandSender, CommandValue)} or {@link #getTabComplete()}.
 * @param <N> The type of the returned object from {@link #validate(CommandSender, CommandValue)}.
 * 
 */
public class CommandParameter<N> {

	/**
	 * Names appear in conversation, tab completion and error messages.
	 */
	private String name;
	private ParameterType parameterType;
	/**
	 * May be null when the two-argument constructor is used; getTabComplete then returns an empty
	 * list.
	 */
	private Callable<List<String>> callable;
	private List<SubValidator<N>> subValidators = new ArrayList<SubValidator<N>>();

	/**
	 * Simple constructor, will set the tab complete list to empty
	 * 
	 * @param name          name of the parameter. Used in conversation messages
	 * @param parameterType Constraint or optional
	 */
	public CommandParameter(String name, ParameterType parameterType) {
		this(name, parameterType, null);
	}

	/**
	 * Full constructor with tab completion callable.
	 *
	 * @param name          name of the parameter. Used in conversations, tab
	 *                      completion and error messages
	 * @param parameterType constraint or optional
	 * @param callable      runnable that returns possible tab completion strings for this specific parameter
	 */
	public CommandParameter(String name, ParameterType parameterType, Callable<List<String>> callable) {
		this.name = name;
		this.parameterType = parameterType;
		this.callable = callable;
	}

	/**
	 * Get the parameter name
	 *
	 * @return name of this parameter
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns whether this parameter is required or optional in its {@link ParameterSet ParameterSet}
	 *
	 * @return the parameter type of this parameter
	 */
	public final ParameterType getParameterType() {
		return parameterType;
	}

	/**
	 * Set the parameter type
	 *
	 * @param parameterType new parameter type
	 */
	public final void setParameterType(ParameterType parameterType) {
		this.parameterType = parameterType;
	}

	/**
	 * Validates that the given command string value is allowed by this parameter.
	 * <br><br><b>Override in custom command parameters!</b>
	 */
	@SuppressWarnings("unchecked")
	public N validate(CommandSender sender, CommandValue value) {
		// Unchecked cast: the raw value is returned as is, so a wrong N only fails later where the
		// result is used.
		return (N) value.asObject();
	}

	/**
	 * Get the message that should be displayed when {@link #validate(CommandSender, CommandValue)} has failed for this parameter
	 * <br><br><b>Override in custom command parameters!</b>
	 * 
	 * @param sender sender that failed
	 * @param value value hat turned out to be invalid
	 * @return message that should be sent to the sender
	 */
	public String getValidationFailedMessage(CommandSender sender, CommandValue value) {
		return ":fValidation for parameter " + name + " (Value: " + value.asString() + ") failed";
	}

	/**
	 * Get the tab completion that is valid for this parameter
	 *
	 * @return a list of possible tab completion values for this parameter
	 */
	public List<String> getTabComplete() {
		// Every exception, including the NullPointerException from a missing callable, turns into
		// an empty list, so tab completion never breaks the command.
		try {
			return callable.call();
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}

	/**
	 * <b>Only used internally, get BetterCommands ready tab completion values</b><br>
	 * Get the tab completion that is valid for this parameter AND start with the given <code>String current</code> <br>
	 *
	 * @param sender  command sender, used to check the sub validators
	 * @param current start of the parameter so far. Only parameter values that start with this are valid
	 * @return a list of possible tab completion values for this parameter
	 */
	public final List<String> getTabComplete(CommandSender sender, String current) {
		// The match is case-sensitive. Each candidate is also run through all sub validators, so
		// only values the sender could actually use are suggested.
		return this.getTabComplete().stream()
				.filter(t -> t.startsWith(current) && getFailedSubValidators(sender, new CommandValue(t)).isEmpty())
				.collect(Collectors.toList());
	}

	/**
	 * Get a message that is suitable for a chat conversation. <br>
	 * Primarily used as a fallback, when no
	 * {@link de.pelrarix.bettercommands.customclasses.adc.Conversation Conversation} instance is available.
	 *
	 * @return the conversation message of this parameter
	 */
	public String getConversationMessage() {
		// The :n and :h codes are turned into colors by the message translator.
		return ":nPlease enter a :h" + WordUtils.capitalize(name) + ":n:";
	}

	/**
	 * Same as {@link #getConversationMessage() getConversationMessage}, only it appends a hint
	 * that the value is optional to the end of the message.
	 *
	 * @return the conversation message of this parameter
	 * @see #getConversationMessage()
	 */
	public String getOptionalConversationMessage() {
		return getConversationMessage() + " :m(Optional; '" + ConfigValues.OPTIONAL_NONE + "' for no value)";
	}

	@SuppressWarnings("javadoc")
	public void addSubValidator(SubValidator<N> subValidator) {
		subValidators.add(subValidator);
	}

	@SuppressWarnings({ "javadoc", "unchecked" })
	public List<SubValidator<N>> getFailedSubValidators(CommandSender sender, CommandValue value) {
		// The value is validated again through a CommandValue bound to this parameter, so sub
		// validators get the converted N and not the raw string. With no sub validators the list
		// is always empty.
		return subValidators.stream()
				.filter(s -> !s.validate(sender, (N) new CommandValue(value.asObject(), this).asValidatedObject(sender)))
				.collect(Collectors.toList());
	}

}
