package de.pelrarix.bettercommands.customclasses;

import de.pelrarix.bettercommands.ConfigValues;
import de.pelrarix.bettercommands.customclasses.adc.Array;
import de.pelrarix.bettercommands.customclasses.adc.Command;
import de.pelrarix.bettercommands.customclasses.adc.Conversation;
import de.pelrarix.bettercommands.customclasses.adc.Help;
import de.pelrarix.bettercommands.customclasses.adc.Optional;
import de.pelrarix.bettercommands.customclasses.config.BetterCommandConfig;
import de.pelrarix.bettercommands.customclasses.helper.parameters.StringParameter;
import de.pelrarix.bettercommands.customclasses.messages.MessageTranslator;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterRegistry;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterSet;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;
import de.pelrarix.bettercommands.customclasses.parameter.SubValidator;
import de.pelrarix.bettercommands.customclasses.parameter.validators.CommandValidator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * One path of a {@link BetterCommand}, with its parameters, permission and messages.
 * <br><br>The path's segments are separated by '.'; a '%' segment is an inline parameter that is typed in its place,
 * so the path "%.admin" runs as "/command Bob admin". Override {@link #register()} to add parameters and
 * {@link #execute(CommandSender, ParameterSet)} to run the command.
 */
public class SubCommand implements BetterCommandConfig {

	private BetterCommand command;
	private String path;
	private String permission;
	private List<CommandParameter<?>> parameters = new ArrayList<CommandParameter<?>>();
	private Object invoke;
	private Method exe;
	private boolean playerOnly;

	private String helpMessage;
	private String permissionDeniedMessage;
	private String syntaxErrorMessage;
	private String invalidSenderMessage;
	private String prefix;
	private ChatColor normalColor;
	private ChatColor subNormalColor;
	private ChatColor successColor;
	private ChatColor failedColor;
	private ChatColor highlightColor;
	private ChatColor subHighlightColor;
	private ChatColor minorColor;
	private List<CommandValidator> validators;
	private MessageTranslator translator;

	private boolean showInHelp;
	private boolean showPermission;
	private boolean showOnPermission;
	private boolean isConversation;
	private boolean appendPrefixOnError;
	private boolean requiresExactPermission;

	/**
	 * Copies every setting of the command, sets the permission (root permission + '.' + the path without its
	 * inline segments), then calls {@link #register()}.
	 * @param command the command this sub command belongs to
	 * @param path the path, "" for the command itself
	 */
	public SubCommand(BetterCommand command, String path) {
		this.command = command;
		this.path = path;
		this.helpMessage = command.getHelpMessage();
		this.permissionDeniedMessage = command.getPermissionDeniedMessage();
		this.syntaxErrorMessage = command.getSyntaxErrorMessage();
		this.invalidSenderMessage = command.getInvalidSenderMessage();
		this.prefix = command.getPrefix();
		this.normalColor = command.getNormalColor();
		this.subNormalColor = command.getSubNormalColor();
		this.successColor = command.getSuccessColor();
		this.failedColor = command.getFailedColor();
		this.highlightColor = command.getHighlightColor();
		this.subHighlightColor = command.getSubHighlightColor();
		this.minorColor = command.getMinorColor();
		// A separate list, so validators added to this sub command leave the command's own list
		// unchanged.
		this.validators = command.getValidators().stream().collect(Collectors.toList());
		this.translator = command.getTranslator();
		this.showInHelp = command.showInHelp();
		this.showPermission = command.showPermision();
		this.showOnPermission = command.showOnPermission();
		this.isConversation = command.isConversation();
		this.appendPrefixOnError = command.appendPrefixOnError();
		this.requiresExactPermission = command.requiresExactPermission();
		// Example: root permission "plugin.cmd" and path "%.admin" give "plugin.cmd.admin"; the
		// empty path gives "plugin.cmd". A null root permission leaves the sub command without
		// one.
		String permissionPath = Arrays.stream(getPathSegments()).filter(segment -> !segment.equals("%")).collect(Collectors.joining("."));
		this.permission = command.getRootPermission() == null ? null : command.getRootPermission() + (permissionPath.isEmpty() ? "" : "." + permissionPath);
		// Runs before a subclass's own field initializers, so an override must not rely on them.
		// The parameters list is already created here, so adding parameters works.
		register();
	}

	/**
	 * Called at the end of the constructor; override it to add parameters or change settings.
	 */
	public void register() {

	}

	/**
	 * Binds this sub command to an annotated method: applies its {@link Command}, {@link Help} and
	 * {@link Conversation} annotations and turns every method parameter after the sender into a command parameter.
	 * @param invoke the object the method is invoked on
	 * @param exe the method
	 */
	public final void registerMethod(Object invoke, Method exe) {
		this.invoke = invoke;
		this.exe = exe;
		Command annotation = exe.getAnnotation(Command.class);
		if(annotation != null) {
			this.showInHelp = annotation.showInHelp();
			this.showPermission = annotation.showPermission();
			this.showOnPermission = annotation.showOnPermission();
			this.appendPrefixOnError = annotation.appendPrefixOnError();
			this.requiresExactPermission = annotation.requiresExplicitPermission();
			// "none" means the annotation sets no value; a given permission replaces the one built
			// from the path.
			if(!annotation.permission().equals("none")) {
				this.permission = annotation.permission();
			}
			if(!annotation.prefix().equals("none")) {
				this.prefix = annotation.prefix();
			}
		}
		if(exe.isAnnotationPresent(Help.class)) {
			this.helpMessage = exe.getAnnotation(Help.class).value();
		}
		if(exe.isAnnotationPresent(Conversation.class)) {
			this.isConversation = exe.getAnnotation(Conversation.class).value();
		}
		Parameter[] methodParameters = exe.getParameters();
		// The first method parameter always receives the sender; declaring it as Player makes the
		// sub command player-only.
		this.playerOnly = methodParameters.length > 0 && methodParameters[0].getType() == Player.class;
		// Starts at 1 because index 0 is the sender; the parameters keep the method's order.
		for(int i = 1; i < methodParameters.length; i++) {
			boolean optional = methodParameters[i].isAnnotationPresent(Optional.class);
			boolean array = methodParameters[i].isAnnotationPresent(Array.class);
			ParameterType type = optional ? (array ? ParameterType.OPTIONAL_ARRAY : ParameterType.OPTIONAL) : (array ? ParameterType.CONSTRAINT_ARRAY : ParameterType.CONSTRAINT);
			parameters.add(ParameterRegistry.getParameterForType(methodParameters[i].getName(), type, methodParameters[i].getType()));
		}
	}

	/**
	 * Adds a string parameter
	 * @param name name of the parameter
	 * @param parameterType constraint or optional
	 * @param tabCompleter supplies the tab completion values
	 */
	public final void addParameter(String name, ParameterType parameterType, Callable<List<String>> tabCompleter) {
		parameters.add(new StringParameter(name, parameterType, tabCompleter));
	}

	/**
	 * Runs this sub command: checks the permission and the sender, validates the values, starts a conversation for
	 * missing values of a conversation command, checks the command validators, then calls
	 * {@link #execute(CommandSender, ParameterSet)}.
	 * @param sender the sender
	 * @param args all arguments of the command, the path included
	 */
	public final void internalExecute(CommandSender sender, CommandValue[] args) {
		// The permission is checked before the sender type, so a sender lacking both gets the
		// permission message.
		if(!mayUse(sender)) {
			sendErrorMessage(sender, getPermissionDeniedMessage());
			return;
		}
		if(playerOnly && !(sender instanceof Player)) {
			sendErrorMessage(sender, getInvalidSenderMessage());
			return;
		}
		List<CommandValue> given = new ArrayList<CommandValue>();
		// Inline values go first, matching the order of the parameters. Example: path "%.admin"
		// with args Bob, admin, 5 gives Bob, then 5.
		for(int index : getInlineParameterIndexes(path)) {
			if(index < args.length) {
				given.add(args[index]);
			}
		}
		// Math.min keeps this from failing when fewer arguments than path segments were given.
		given.addAll(Arrays.asList(args).subList(Math.min(getPathLength(), args.length), args.length));
		// Extra values beyond the parameters are dropped; fewer values leave the trailing
		// parameters unset.
		CommandValue[] values = new CommandValue[Math.min(given.size(), parameters.size())];
		for(int i = 0; i < values.length; i++) {
			CommandParameter<?> parameter = parameters.get(i);
			// An array parameter takes every value from its position on, joined with spaces:
			// values a, b, c at index 1 give "b c".
			String value = isArray(parameter) ? given.subList(i, given.size()).stream().map(CommandValue::asString).collect(Collectors.joining(" ")) : given.get(i).asString();
			values[i] = new CommandValue(value, parameter);
			// Stops at the first invalid value; later values are not checked.
			if(parameter.validate(sender, values[i]) == null) {
				sendErrorMessage(sender, parameter.getValidationFailedMessage(sender, values[i]));
				return;
			}
			// Every failed sub validator of this value is reported before stopping.
			List<? extends SubValidator<?>> failed = parameter.getFailedSubValidators(sender, values[i]);
			if(!failed.isEmpty()) {
				for(SubValidator<?> subValidator : failed) {
					sendErrorMessage(sender, subValidator.getInternValidationFailedMessage(sender, parameter, values[i]));
				}
				return;
			}
		}
		// Missing values are asked for one by one; the command validators and execute are not run
		// here. The sender must be Conversable.
		if(isConversation && values.length < parameters.size()) {
			new ConversationFactory(getOwner())
				.withFirstPrompt(new ParameterPrompt(this, parameters.subList(values.length, parameters.size()), values))
				.withEscapeSequence(ConfigValues.CONVERSATION_ESCAPE_SEQUENCE)
				.buildConversation((Conversable) sender)
				.begin();
			return;
		}
		ParameterSet parameterSet = new ParameterSet(this, values);
		// Validators run in list order; the first that fails stops the command.
		for(CommandValidator validator : validators) {
			if(!validator.validate(this, sender, parameterSet)) {
				sendErrorMessage(sender, validator.getValidationFailedMessage(this, sender));
				return;
			}
		}
		execute(sender, parameterSet);
	}

	/**
	 * Runs the command with validated values. By default it invokes the registered method: the sender first, then
	 * each argument from the parameter set by its name; an unset one takes its {@link Optional} value, else null.
	 * <br><br><b>Override in sub commands without a method!</b>
	 * @param sender the sender
	 * @param parameterSet the values
	 */
	public void execute(CommandSender sender, ParameterSet parameterSet) {
		if(exe == null) {
			return;
		}
		// Each argument after the sender is matched to a parameter by its reflected name, which needs the parameter
		// names kept in the compiled class.
		Parameter[] methodParameters = exe.getParameters();
		// Slots of unset parameters without a default stay null.
		Object[] objs = new Object[methodParameters.length];
		for(int i = 0; i < objs.length; i++) {
			String name = methodParameters[i].getName();
			if(i == 0) {
				objs[i] = sender;
			} else if(parameterSet.isSet(name)) {
				objs[i] = parameterSet.get(name).asValidatedObject(sender);
			} else if(methodParameters[i].isAnnotationPresent(Optional.class) && !methodParameters[i].getAnnotation(Optional.class).value().equals("null")) {
				objs[i] = new CommandValue(methodParameters[i].getAnnotation(Optional.class).value(), parameterSet.get(name).getParameter()).asValidatedObject(sender);
			}
		}
		// Errors from the invoked method are printed and not passed on to the sender.
		try {
			// Lets methods that are not public be invoked.
			exe.setAccessible(true);
			exe.invoke(invoke, objs);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a translated message; a player gets it as a component
	 * @param sender the receiver
	 * @param message the message, $INDEX being replaced with the matching argument
	 * @param arguments the arguments
	 */
	public final void sendMessage(CommandSender sender, String message, Object... arguments) {
		send(sender, getTranslator().translate(this, message, arguments));
	}

	/**
	 * Same as {@link #sendMessage(CommandSender, String, Object...)}, translated as an error.
	 */
	public final void sendErrorMessage(CommandSender sender, String message, Object... arguments) {
		send(sender, getTranslator().translateError(this, message, arguments));
	}

	private void send(CommandSender sender, TextComponent message) {
		// Players get the component so hover and click events work; other senders get legacy text.
		if(sender instanceof Player) {
			((Player) sender).spigot().sendMessage(message);
		} else {
			sender.sendMessage(message.toLegacyText());
		}
	}

	/**
	 * The usage: the path with each inline parameter in its place, then the other parameters, as &lt;name&gt;,
	 * [name] when optional and with "..." for an array.
	 * @param withCommand whether "/command " goes in front
	 * @return the usage
	 */
	public final String getUsage(boolean withCommand) {
		List<String> usage = new ArrayList<String>();
		int parameter = 0;
		for(String segment : getPathSegments()) {
			// Each '%' takes the next parameter. Example: path "%.admin" with name and optional
			// level gives "<name> admin [level]". A '%' left without a parameter stays '%'.
			usage.add(segment.equals("%") && parameter < parameters.size() ? getUsage(parameters.get(parameter++)) : segment);
		}
		for(; parameter < parameters.size(); parameter++) {
			usage.add(getUsage(parameters.get(parameter)));
		}
		if(withCommand) {
			usage.add(0, "/" + command.getName());
		}
		return String.join(" ", usage);
	}

	private static String getUsage(CommandParameter<?> parameter) {
		String name = parameter.getName() + (isArray(parameter) ? "..." : "");
		return parameter.getParameterType() == ParameterType.OPTIONAL || parameter.getParameterType() == ParameterType.OPTIONAL_ARRAY ? "[" + name + "]" : "<" + name + ">";
	}

	/**
	 * @return "/command" and the path's segments up to the first inline parameter, with a trailing space when
	 *         parameters follow
	 */
	public final String getSuggestSyntax() {
		StringBuilder syntax = new StringBuilder("/" + command.getName());
		for(String segment : getPathSegments()) {
			// Stops at the first inline parameter: path "give.%" gives "/cmd give ".
			if(segment.equals("%")) {
				break;
			}
			syntax.append(" ").append(segment);
		}
		return syntax.append(parameters.isEmpty() ? "" : " ").toString();
	}

	@SuppressWarnings("javadoc")
	public final String repeatString(String string, int times) {
		return String.join("", Collections.nCopies(times, string));
	}

	/**
	 * The completions of the last argument: the matching path segment, or the completions of the parameter at its
	 * place. Nothing when the sender lacks the permission.
	 * @param args the arguments typed so far, the last one being incomplete
	 * @param sender the sender
	 * @return the completions
	 */
	public final List<String> getTabComplete(String[] args, CommandSender sender) {
		String[] segments = getPathSegments();
		int last = args.length - 1;
		// The typed arguments before the last, capped at the path length, must be a leading part
		// of the path; with no argument nothing is offered.
		if(last < 0 || !mayUse(sender) || !matchesPath(String.join(".", Arrays.copyOf(args, Math.min(last, segments.length))), true)) {
			return new ArrayList<String>();
		}
		int parameter;
		// The last argument falls on a literal segment: offer that segment if it starts with the
		// typed text, in any case.
		if(last < segments.length && !segments[last].equals("%")) {
			return segments[last].toLowerCase().startsWith(args[last].toLowerCase()) ? new ArrayList<String>(Arrays.asList(segments[last])) : new ArrayList<String>();
		} else if(last < segments.length) {
			parameter = getInlineParameterIndexes(path).indexOf(last);
		} else {
			// Past the path: the inline count plus the offset. Example: path "%.admin" with args
			// Bob, admin, x gives parameter 1.
			parameter = getInlineParameterIndexes(path).size() + last - segments.length;
		}
		// A trailing array parameter keeps completing any number of further arguments.
		if(parameter >= parameters.size() && !parameters.isEmpty() && isArray(parameters.get(parameters.size() - 1))) {
			parameter = parameters.size() - 1;
		}
		return parameter < parameters.size() ? parameters.get(parameter).getTabComplete(sender, args[last]) : new ArrayList<String>();
	}

	/**
	 * @param path a path
	 * @return the indexes of the path's inline parameter segments ('%')
	 */
	public final List<Integer> getInlineParameterIndexes(String path) {
		List<Integer> ret = new ArrayList<Integer>();
		// The empty path splits into one empty segment, so it has no inline indexes.
		String[] segments = path.split("\\.");
		for(int i = 0; i < segments.length; i++) {
			if(segments[i].equals("%")) {
				ret.add(i);
			}
		}
		return ret;
	}

	/**
	 * @param path typed segments, separated by '.'
	 * @param partial whether a leading part of this sub command's path matches too
	 * @return whether the segments match this sub command's path, '%' matching any one segment
	 */
	public final boolean matchesPath(String path, boolean partial) {
		String[] segments = getPathSegments();
		// The -1 limit keeps trailing empty segments, so "give." has two segments and the empty
		// one matches no literal.
		String[] typed = path.isEmpty() ? new String[0] : path.split("\\.", -1);
		if(partial ? typed.length > segments.length : typed.length != segments.length) {
			return false;
		}
		for(int i = 0; i < typed.length; i++) {
			// Literal segments match in any case; '%' matches any text.
			if(!segments[i].equals("%") && !segments[i].equalsIgnoreCase(typed[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return whether the path is empty or made of non-empty segments without spaces
	 */
	public final boolean hasCorrectFormedPath() {
		// The -1 limit keeps empty segments, so "a." and "a..b" count as malformed.
		return path.isEmpty() || Arrays.stream(path.split("\\.", -1)).allMatch(segment -> !segment.isEmpty() && !segment.contains(" "));
	}

	/**
	 * @return the count of the path's segments, 0 for the empty path
	 */
	public final int getPathLength() {
		return getPathSegments().length;
	}

	private String[] getPathSegments() {
		return path.isEmpty() ? new String[0] : path.split("\\.");
	}

	/**
	 * @return the count of required parameters after the inline ones; 0 for a conversation command, which asks for
	 *         missing ones
	 */
	public final int getMinParameterLength() {
		if(isConversation) {
			return 0;
		}
		// Assumes the inline parameters are the first ones. Example: required name (inline),
		// required count and optional note give 1.
		return (int) parameters.stream().skip(getInlineParameterIndexes(path).size())
				.filter(parameter -> parameter.getParameterType() == ParameterType.CONSTRAINT || parameter.getParameterType() == ParameterType.CONSTRAINT_ARRAY).count();
	}

	/**
	 * @return the count of parameters after the inline ones; -1 when an array parameter takes any count
	 */
	public final int getMaxParameterLength() {
		// Example: three parameters, one inline and no array, give 2.
		return parameters.stream().anyMatch(SubCommand::isArray) ? -1 : parameters.size() - getInlineParameterIndexes(path).size();
	}

	private static boolean isArray(CommandParameter<?> parameter) {
		return parameter.getParameterType() == ParameterType.CONSTRAINT_ARRAY || parameter.getParameterType() == ParameterType.OPTIONAL_ARRAY;
	}

	/**
	 * @param sender the sender
	 * @return whether there is no permission, or the sender has it set on itself and holds it
	 */
	public final boolean hasExactPermission(CommandSender sender) {
		// isPermissionSet is only true for a permission set on the sender, so an op or a default
		// grant alone is not enough.
		return permission == null || (sender.isPermissionSet(permission) && sender.hasPermission(permission));
	}

	private boolean mayUse(CommandSender sender) {
		return (permission == null || sender.hasPermission(permission)) && (!requiresExactPermission || hasExactPermission(sender));
	}

	/**
	 * @param clazz class of an object with annotated command methods
	 * @return the first sub command that invokes a method of an object of that class, null if none
	 */
	public static SubCommand getSubCommand(Class<?> clazz) {
		// Searches the commands in order; the first sub command whose object is an instance of the
		// class wins.
		return BetterCommand.getBetterCommands().stream().flatMap(command -> command.getSubCommands().stream())
				.filter(subCommand -> clazz.isInstance(subCommand.getInvoke())).findFirst().orElse(null);
	}

	public final BetterCommand getCommand() {
		return command;
	}

	public final String getPath() {
		return path;
	}

	public final String getPermission() {
		return permission;
	}

	/**
	 * Removes the permission, so every sender may run this sub command.
	 */
	public final void clearPermission() {
		this.permission = null;
	}

	/**
	 * @return the parameters, the inline ones first
	 */
	public final List<CommandParameter<?>> getParameters() {
		return parameters;
	}

	public final Object getInvoke() {
		return invoke;
	}

	public final Method getExe() {
		return exe;
	}

	public final boolean isPlayerOnly() {
		return playerOnly;
	}

	@Override
	public final String getHelpMessage() {
		return helpMessage;
	}

	public final void setHelpMessage(String helpMessage) {
		this.helpMessage = helpMessage;
	}

	@Override
	public final String getPermissionDeniedMessage() {
		return permissionDeniedMessage;
	}

	@Override
	public final String getSyntaxErrorMessage() {
		return syntaxErrorMessage;
	}

	@Override
	public final String getInvalidSenderMessage() {
		return invalidSenderMessage;
	}

	@Override
	public final String getPrefix() {
		return prefix;
	}

	@Override
	public final ChatColor getNormalColor() {
		return normalColor;
	}

	@Override
	public final ChatColor getSubNormalColor() {
		return subNormalColor;
	}

	@Override
	public final ChatColor getSuccessColor() {
		return successColor;
	}

	@Override
	public final ChatColor getFailedColor() {
		return failedColor;
	}

	@Override
	public final ChatColor getHighlightColor() {
		return highlightColor;
	}

	@Override
	public final ChatColor getSubHighlightColor() {
		return subHighlightColor;
	}

	@Override
	public final ChatColor getMinorColor() {
		return minorColor;
	}

	@Override
	public final boolean showInHelp() {
		return showInHelp;
	}

	@Override
	public final boolean showPermision() {
		return showPermission;
	}

	@Override
	public final List<CommandValidator> getValidators() {
		return validators;
	}

	@Override
	public final MessageTranslator getTranslator() {
		return translator;
	}

	@Override
	public final boolean showOnPermission() {
		return showOnPermission;
	}

	@Override
	public final boolean isConversation() {
		return isConversation;
	}

	@Override
	public final boolean appendPrefixOnError() {
		return appendPrefixOnError;
	}

	@Override
	public final boolean requiresExactPermission() {
		return requiresExactPermission;
	}

	@Override
	public final Plugin getOwner() {
		return command.getOwner();
	}

}
