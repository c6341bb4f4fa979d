package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.command.CommandSender;

public class ListParameter extends CommandParameter<List<CommandValue>> {

	private CommandParameter<?> contentValidator;
	private String listDelimiter;
	
	public ListParameter(String name, ParameterType parameterType, CommandParameter<?> contentValidator) {
		this(name, parameterType, contentValidator, ",");
	}
	
	public ListParameter(String name, ParameterType parameterType, CommandParameter<?> contentValidator, String listDelimiter) {
		super(name, parameterType);
		this.contentValidator = contentValidator;
		this.listDelimiter = listDelimiter;
	}
	
	/**
	 * Returns a list parameter with a default delimiter.
	 * To escape the delimiter, precede it with a backslash, i.e. \",\"
	 * 
	 * The content then contains the string without the preceding backslash
	 */
	public ListParameter(String name, ParameterType parameterType) {
		this(name, parameterType, ",");
	}
	
	/**
	 * Leaves contentValidator null, so list entries are not checked.
	 */
	public ListParameter(String name, ParameterType parameterType, String listDelimiter) {
		super(name, parameterType);
		this.listDelimiter = listDelimiter;
	}

	@Override
	public List<CommandValue> validate(CommandSender commandSender, CommandValue value) {
		// The delimiter is quoted, so it is matched as plain text. The lookbehind
		// skips delimiters preceded by a backslash, so "a\,b,c" splits into "a\,b" and "c", and
		// the unescaped entries are "a,b" and "c". Empty input yields one empty entry.
		List<CommandValue> ret = Stream.of(value.asString().split("(?<=[^\\\\])"+Pattern.quote(listDelimiter))).map(entry -> new CommandValue(entry.replace("\\"+listDelimiter, listDelimiter), contentValidator)).collect(Collectors.toList());
		if (contentValidator != null) {
			for(CommandValue commandValue:ret) {
				// A single failing entry rejects the whole list.
				if(contentValidator.validate(commandSender, commandValue) == null) {
					return null;
				}
			}
			return ret;
		} else {
			return ret;
		}
	}
	
	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		if(contentValidator == null) {
			return "There seems to be validation errors for some list contents";
		} else {
			// Splits the text the same way validate does, then reports the message of the first
			// failing entry.
			List<CommandValue> ret = Stream.of(commandValue.asString().split("(?<=[^\\\\])"+Pattern.quote(listDelimiter))).map(entry -> new CommandValue(entry.replace("\\"+listDelimiter, listDelimiter), contentValidator)).collect(Collectors.toList());
			if (contentValidator != null) {
				for(CommandValue cv:ret) {
					if(contentValidator.validate(sender, cv) == null) {
						return contentValidator.getValidationFailedMessage(sender, cv);
					}
				}
				return "There seems to be validation errors for some list contents";
			} else {
				return "There seems to be validation errors for some list contents";
			}
		}
	}

}
