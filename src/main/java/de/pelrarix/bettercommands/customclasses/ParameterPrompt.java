/*
 * A Bukkit conversation Prompt that asks for a sub command's parameters one at a time. Each
 * instance holds the parameters still to ask. acceptInput checks the answer for the first of them
 * and stores it in session data under the parameter name. It then returns a prompt for the rest,
 * or a fresh prompt for the same list when the answer fails. After the last answer, execute
 * collects the stored values for all of the sub command's parameters, runs its validators and
 * executes it.
 */
package de.pelrarix.bettercommands.customclasses;

import de.pelrarix.bettercommands.ConfigValues;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterSet;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;
import de.pelrarix.bettercommands.customclasses.parameter.validators.CommandValidator;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.Prompt;

public class ParameterPrompt implements Prompt {

	private SubCommand subCommand;
	private List<CommandParameter<?>> parameters;
	private CommandValue[] inlineArgs;
	
	public ParameterPrompt(SubCommand subCommand, List<CommandParameter<?>> parameters, CommandValue[] inlineArgs) {
		this.subCommand = subCommand;
		// The list is copied so the subList views taken later refer to this prompt's own copy, not
		// the caller's list.
		this.parameters = parameters.stream().collect(Collectors.toList());
		this.inlineArgs = (inlineArgs != null) ? inlineArgs.clone() : null;
	}
	
	@Override
	public String getPromptText(ConversationContext context) {
		// Inline values are stored by index against the sub command's full parameter list, not the
		// remaining one: inlineArgs[0] goes under the first parameter's name. Follow-up prompts
		// pass null, so this happens only for the prompt built with inline values.
		if(inlineArgs != null) {
			for(int i = 0;i < inlineArgs.length;i++) {
				context.setSessionData(subCommand.getParameters().get(i).getName(), inlineArgs[i]);
			}
		}
		// CONSTRAINT parameters use their conversation message. Every other type uses the optional
		// message.
		return subCommand.getTranslator().translate(subCommand, 
													parameters.get(0).getParameterType() == ParameterType.CONSTRAINT ? 
													parameters.get(0).getConversationMessage() :
													parameters.get(0).getOptionalConversationMessage()
													).toLegacyText();
	}

	@Override
	public boolean blocksForInput(ConversationContext context) {
		return true;
	}

	@Override
	public Prompt acceptInput(ConversationContext context, String input) {
		CommandParameter<?> parameter = parameters.get(0);
		// Only OPTIONAL, not OPTIONAL_ARRAY, accepts the "none" keyword as a skip. No session data
		// is stored, so the value stays null in execute.
		if(parameter.getParameterType() == ParameterType.OPTIONAL && input.equals(ConfigValues.OPTIONAL_NONE)) {
			if(parameters.size() == 1) {
				execute(context);
				return END_OF_CONVERSATION;
			}else {
				return new ParameterPrompt(subCommand, parameters.subList(1, parameters.size()), null);
			}
		}
		CommandValue value = new CommandValue(input, parameter);
		// A null result means the input was rejected. The error is sent and the same parameters
		// are asked again.
		if(parameter.validate((CommandSender) context.getForWhom(), value) == null) {
			subCommand.sendErrorMessage((CommandSender) context.getForWhom(), parameter.getValidationFailedMessage((CommandSender) context.getForWhom(), value));
			return new ParameterPrompt(subCommand, parameters, null);
		}
		// Every failing sub validator sends its own message before the parameter is asked again.
		if(!parameter.getFailedSubValidators((CommandSender) context.getForWhom(), value).isEmpty()) {
			parameter.getFailedSubValidators((CommandSender) context.getForWhom(), value).forEach(sv -> {
				subCommand.sendErrorMessage((CommandSender) context.getForWhom(), sv.getInternValidationFailedMessage((CommandSender) context.getForWhom(), parameter, value));
			});
			return new ParameterPrompt(subCommand, parameters, null);
		}
		context.setSessionData(parameter.getName(), value);
		// With parameters [a, b], accepting a returns a prompt for [b]. Accepting b then executes
		// and ends the conversation.
		if(parameters.size() == 1) {
			execute(context);
			return END_OF_CONVERSATION;
		}else {
			return new ParameterPrompt(subCommand, parameters.subList(1, parameters.size()), null);
		}
	}
	
	private void execute(ConversationContext context) {
		// Values are read by position, one for each parameter of the sub command; a skipped optional
		// has no session data and leaves a null entry.
		CommandValue[] values = new CommandValue[subCommand.getParameters().size()];
		for(int i = 0;i < values.length;i++) {
			values[i] = (CommandValue) context.getSessionData(subCommand.getParameters().get(i).getName());
		}
		ParameterSet parameterSet = new ParameterSet(subCommand, values);
		// Validators run in order, and the first one that fails sends its message and stops the
		// sub command from executing.
		for(CommandValidator validator : subCommand.getValidators()) {
			if(!validator.validate(subCommand, (CommandSender) context.getForWhom(), parameterSet)) {
				subCommand.sendErrorMessage((CommandSender) context.getForWhom(), validator.getValidationFailedMessage(subCommand, (CommandSender) context.getForWhom()));
				return;
			}
		}
		subCommand.execute((CommandSender) context.getForWhom(), parameterSet);
	}

}
