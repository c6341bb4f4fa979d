/*
 * Builds chat commands for Bukkit plugins. scan reads a plugin's jar and registers each
 * DefaultConfig class with ConfigRegistry, then tries to hand every other class to load. load
 * turns @Command annotations on classes and public methods into BetterCommand instances and
 * SubCommand entries. Each BetterCommand adds itself to the server's command map and a static list
 * when constructed, and copies its messages, colors, flags and validators from the plugin's
 * config, so configs must be registered before commands are built. At run time execute picks the
 * sub command whose dot-joined path matches the longest prefix of the arguments, checks how many
 * arguments remain, and otherwise falls back to a permission or syntax error or to the help sub
 * command.
 */
package de.pelrarix.bettercommands.customclasses;

import de.pelrarix.bettercommands.Main;
import de.pelrarix.bettercommands.customclasses.adc.Command;
import de.pelrarix.bettercommands.customclasses.config.BetterCommandConfig;
import de.pelrarix.bettercommands.customclasses.config.ConfigRegistry;
import de.pelrarix.bettercommands.customclasses.config.DefaultConfig;
import de.pelrarix.bettercommands.customclasses.messages.MessageTranslator;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterSet;
import de.pelrarix.bettercommands.customclasses.parameter.validators.CommandValidator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class BetterCommand extends BukkitCommand implements BetterCommandConfig {
	
	/**
	 * Static registry of every BetterCommand constructed; the constructor appends to it and
	 * getBetterCommand searches it by name.
	 */
	private static ArrayList<BetterCommand> betterCommands = new ArrayList<BetterCommand>();
	
	/**
	 * Matches the exact, case-sensitive name given at construction, not aliases; returns null when
	 * none matches.
	 */
	public static BetterCommand getBetterCommand(String command) {
		return betterCommands.stream().filter(cmd -> cmd.getCommand().equals(command)).findAny().orElse(null);
	}
	
	/**
	 * Returns the registry list itself, so changes made through it affect later lookups.
	 */
	public static ArrayList<BetterCommand> getBetterCommands() {
		return betterCommands;
	}
	
	/**
	 * Prefixes checked with startsWith against fully qualified class names during scan; a prefix
	 * "a.b" also excludes "a.bc.X".
	 */
	private static List<String> excludedPackages = new ArrayList<String>();
	
	public static void excludePackage(String packageName) {
		excludedPackages.add(packageName);
	}
	
	private static String className;
	public static void scan(Plugin plugin) {
		System.out.println("[BetterCommands] Scanning plugin '" + plugin.getName() + "' for commands / configs...");
		JarFile jar = null;
		try {
			// getFile is a protected method of JavaPlugin, so it is fetched by reflection and made
			// accessible to reach the jar the plugin was loaded from.
			Method getJarFileMethod = JavaPlugin.class.getDeclaredMethod("getFile");
			getJarFileMethod.setAccessible(true);
			jar = new JarFile((File) getJarFileMethod.invoke(plugin));
		    Enumeration<JarEntry> e = jar.entries();
		    // Sets, as an inner class shortened to its outer class' name would queue that class twice.
		    Set<String> configs = new LinkedHashSet<String>();
		    Set<String> commands = new LinkedHashSet<String>();
		    while (e.hasMoreElements()) {
		        JarEntry file = e.nextElement();
		        if (file.isDirectory() || !file.getName().endsWith(".class")) {
		            continue;
		        }
		        // e.g. the entry "de/x/Foo.class" becomes "de.x.Foo".
		        className = file.toString().replace("/", ".").substring(0, file.toString().length() - ".class".length());
		        // Strip trailing '$' markers of inner / synthetic classes
		        for (int i = 1; i < 3; i++) {
		        	// e.g. "Outer$" loses its last character on the first pass; "Outer$1" matches
		        	// on the second pass, where '$' is second to last, and becomes "Outer".
		        	className = className.charAt(className.length() - i) == '$' ? className.substring(0, className.length() - i) : className;
		        }
		        if(!excludedPackages.stream().anyMatch(packageName -> className.startsWith(packageName))) {
		        	// Class.forName loads and initializes the class; a ClassNotFoundException here
		        	// aborts the whole scan through the outer catch.
		        	Class<?> clazz = Class.forName(className);
		        	// Classes assignable to DefaultConfig are queued as configs; every other
		        	// class, including ones without any annotation, is queued as a command
		        	// candidate.
		        	if(DefaultConfig.class.isAssignableFrom(clazz)) {
		        		configs.add(className);
		        	}
		        	else {
		        		commands.add(className);
		        	}
			    }
		    }
		    configs.stream().forEach(System.out::println);
		    
		    // The jar is needed only for listing entries, so it is closed before any class is
		    // instantiated.
		    jar.close();
		    
		    // All configs are registered before any command is built, because the BetterCommand
		    // constructor reads its defaults from ConfigRegistry.getConfig for the plugin's name.
		    configs.stream().forEach(configName -> {
		    	Class<?> clazz = null;
		    	try {
		    		clazz = Class.forName(configName);
		    	} catch(ClassNotFoundException e1) {
		    		return;
		    	}
		    	try {
			    	// Config classes need a constructor taking the Plugin; when it is missing or
			    	// throws, the stack trace is printed and only that config is skipped.
			    	Constructor<?> constructor = clazz.getDeclaredConstructor(Plugin.class);
			    	constructor.setAccessible(true);
			    	Object object = constructor.newInstance(plugin);
			    	System.out.println("[BetterCommands] Plugin '" + plugin.getName() + "' registered config " + clazz.getName());
			    	ConfigRegistry.registerConfig((BetterCommandConfig) object);
		    	} catch(Exception e1) {
		    		e1.printStackTrace();
		    	}
		    });
		    
		    commands.stream().forEach(commandName -> {
		    	Class<?> clazz = null;
		    	try {
		    		clazz = Class.forName(commandName);
		    	} catch(ClassNotFoundException e1) {
		    		return;
		    	}
		    	
		    	// The plugin's main class is not constructed again; the running plugin instance
		    	// itself is scanned for annotations.
		    	if(JavaPlugin.class.isAssignableFrom(clazz)) {
		    		load(plugin, plugin);
		    		return;
		    	}
		    	
		    	try {
			    	// Needs a no-argument constructor; classes without one, or whose constructor
			    	// throws, are skipped without any message.
			    	Constructor<?> constructor = clazz.getDeclaredConstructor();
			    	constructor.setAccessible(true);
			    	Object object = constructor.newInstance();
			    	load(object, plugin);
		    	} catch(Exception e1) {}
		    });
	
		} catch (ClassNotFoundException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | IOException e2) {
			e2.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} finally {
			// Also closes the jar when a class fails during the scan; closing it twice does nothing.
			if(jar != null) {
				try {
					jar.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void load(Object object, Plugin plugin) {
	
		BetterCommand command = null;
		
		if(object.getClass().isAnnotationPresent(Command.class)) {
			// The name is the annotation value, or the lower-cased simple class name when the
			// value is "none"; e.g. class WarpCmd with value "none" looks up "warpcmd". An
			// existing command of that name is reused with its settings left as they were.
			command = object.getClass().getAnnotation(Command.class).value().equals("none") ? getBetterCommand(object.getClass().getSimpleName().toLowerCase()) : getBetterCommand(object.getClass().getAnnotation(Command.class).value());
		}
		
		if(object.getClass().isAnnotationPresent(Command.class) && command == null) {
			command = new BetterCommand(plugin, object.getClass().getDeclaredAnnotation(Command.class).value().equals("none") ? object.getClass().getSimpleName().toLowerCase() : object.getClass().getDeclaredAnnotation(Command.class).value(), object.getClass().getDeclaredAnnotation(Command.class).aliases());
			
			// Options are applied only to a command created here; rootPermission is set before
			// clearPermission so clearing wins when both are given, and prefix overrides the
			// config prefix copied in the constructor.
			if(object.getClass().getAnnotation(Command.class).registerHelp()) {
				command.registerHelpSubCommand(object.getClass().getDeclaredAnnotation(Command.class).helpPermission());
			}
			
			if(!object.getClass().getAnnotation(Command.class).rootPermission().equals("none")) {
				command.setRootPermission(object.getClass().getDeclaredAnnotation(Command.class).rootPermission());
			}
			
			if(object.getClass().getAnnotation(Command.class).clearPermission()) {
				command.clearPermission();
			}
			
			if(!object.getClass().getAnnotation(Command.class).prefix().equals("none")) {
				command.setPrefix(object.getClass().getAnnotation(Command.class).prefix());
			}
			
			System.out.println("[BetterCommands] Plugin '" + plugin.getName() + "' registered command '" + (!object.getClass().getDeclaredAnnotation(Command.class).value().equals("none") ? object.getClass().getDeclaredAnnotation(Command.class).value() : object.getClass().getSimpleName().toLowerCase()) + "' of class " + object.getClass().getName());
		}
		
		// getMethods lists public methods only, inherited ones included, so non-public annotated
		// methods are ignored.
		for(final Method method : object.getClass().getMethods()) {
			if(method.isAnnotationPresent(Command.class)) {
				
				// A method without its own name attaches to the class-level command when the class
				// has one.
				if(method.getAnnotation(Command.class).value().equals("none") && object.getClass().isAnnotationPresent(Command.class)) {
					command = object.getClass().getAnnotation(Command.class).value().equals("none") ? getBetterCommand(object.getClass().getSimpleName().toLowerCase()) : getBetterCommand(object.getClass().getAnnotation(Command.class).value());
				}
				else {
					// Otherwise the lookup uses the method's value, or the lower-cased simple
					// class name when that value is "none".
					command = method.getAnnotation(Command.class).value().equals("none") ? getBetterCommand(object.getClass().getSimpleName().toLowerCase()) : getBetterCommand(method.getAnnotation(Command.class).value());
				}
				// When nothing was found, a new command is created, named by the method's value
				// or, if that is "none", by the method's own name, and configured from the
				// method's annotation as above.
				if(command == null) {
					command = new BetterCommand(plugin, method.getDeclaredAnnotation(Command.class).value().equals("none") ? method.getName() : method.getDeclaredAnnotation(Command.class).value(), method.getDeclaredAnnotation(Command.class).aliases());
					
					if(method.getAnnotation(Command.class).registerHelp()) {
						command.registerHelpSubCommand(method.getDeclaredAnnotation(Command.class).helpPermission());
					}
					
					if(!method.getAnnotation(Command.class).rootPermission().equals("none")) {
						command.setRootPermission(method.getDeclaredAnnotation(Command.class).rootPermission());
					}
					
					if(method.getAnnotation(Command.class).clearPermission()) {
						command.clearPermission();
					}
					
					if(!method.getAnnotation(Command.class).prefix().equals("none")) {
						command.setPrefix(method.getAnnotation(Command.class).prefix());
					}
					
					System.out.println("[BetterCommands] Plugin '" + plugin.getName() + "' registered command '" + (!method.getDeclaredAnnotation(Command.class).value().equals("none") ? method.getDeclaredAnnotation(Command.class).value() : method.getName()) + "' of class " + object.getClass().getName());
				}
				// Paths are compared as exact strings; a method whose path is already used is
				// skipped with an error, and the remaining methods are still processed.
				if(command.getSubCommand(method.getDeclaredAnnotation(Command.class).path()) != null) {
					System.err.println("[BetterCommands] Cannot register two sub commands with the same path");
					continue;
				}
				
				// The anonymous subclass's register binds this method and the object it is invoked
				// on through registerMethod.
				SubCommand subCommand = new SubCommand(command, method.getDeclaredAnnotation(Command.class).path()) {

					@Override
					public void register() {
						registerMethod(object, method);
					}
					
				};
				command.registerSubCommand(subCommand);
			}
		}
	}
	
	/**
	 * Name passed to the constructor; the key searched by getBetterCommand.
	 */
	private String command;
	private List<SubCommand> subCommands;
	/**
	 * Kept alongside Bukkit's own permission; setRootPermission and clearPermission change both
	 * together, and null lets testPermissionSilent pass every sender.
	 */
	private String rootPermission;
	/**
	 * Name of the owning plugin, or "" when none was given; the key used by getConfig.
	 */
	private String plugin;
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
	/**
	 * This command's own validator list; addValidator and clearValidators change it.
	 */
	private List<CommandValidator> validators;
	private MessageTranslator translator;
	
	private boolean showInHelp;
	private boolean showPermission;
	private boolean showOnPermission;
	private boolean appendPrefixOnError;
	private boolean requiresExactPermission;
	private boolean isConversation;
	
	/**
	 * Uses Main's instance as owner, then replaces the "<plugin>.<command>" root permission with
	 * the bare command name.
	 */
	public BetterCommand(String command, String... aliases) {
		this(Main.getInstance(), command, aliases);
		this.setRootPermission(command);
	}
	
	public BetterCommand(Plugin plugin, String command, String... aliases) {
		super(command);
		// The plugin name must be stored before the getConfig calls below, since the config is
		// looked up by that name.
		this.plugin = plugin != null ? plugin.getName() : "";
		this.command = command;
		subCommands = new ArrayList<SubCommand>();
		// e.g. plugin "MyPlugin" and command "Warp" give "myplugin.warp"; without a plugin it is
		// just "warp".
		this.rootPermission = (plugin != null ? plugin.getName().toLowerCase() + "." : "") + command.toLowerCase();
		this.setPermission(getRootPermission());
		if(aliases != null) {
			this.setAliases(Arrays.asList(aliases));
		}
		((CraftServer) Bukkit.getServer()).getCommandMap().register(command, this);
		betterCommands.add(this);
		
		this.setHelpMessage(getConfig().getHelpMessage());
		this.setPermissionDeniedMessage(getConfig().getPermissionDeniedMessage());
		this.setSyntaxErrorMessage(getConfig().getSyntaxErrorMessage());
		this.setInvalidSenderMessage(getConfig().getInvalidSenderMessage());
		this.setPrefix(getConfig().getPrefix());
		this.setNormalColor(getConfig().getNormalColor());
		this.setSubNormalColor(getConfig().getSubNormalColor());
		this.setSuccessColor(getConfig().getSuccessColor());
		this.setFailedColor(getConfig().getFailedColor());
		this.setHighlightColor(getConfig().getHighlightColor());
		this.setSubHighlightColor(getConfig().getSubHighlightColor());
		this.setMinorColor(getConfig().getMinorColor());
		this.setShowInHelp(getConfig().showInHelp());
		this.setShowPermission(getConfig().showPermision());
		// Collected into a fresh list so later addValidator or clearValidators calls do not touch
		// the list the config returned.
		this.setValidators(getConfig().getValidators().stream().collect(Collectors.toList()));
		this.setTranslator(getConfig().getTranslator());
		this.setShowOnPermission(getConfig().showOnPermission());
		this.setConversation(getConfig().isConversation());
		this.setAppendPrefixOnError(getConfig().appendPrefixOnError());
		this.setRequiresExactPermission(getConfig().requiresExactPermission());
		// Description starts as the help message and usage as "/command"; registerHelpSubCommand
		// later replaces both.
		this.setDescription(getHelpMessage());
		this.setUsage("/" + command);
	}
	
	public final String getCommand() {
		return command;
	}
	
	/**
	 * Bukkit's permission is set to the same node, so both checks stay in step.
	 */
	public final void setRootPermission(String rootPermission) {
		this.rootPermission = rootPermission;
		this.setPermission(rootPermission);
	}
	
	public final String getRootPermission() {
		return rootPermission;
	}
	
	/**
	 * After this, testPermissionSilent returns true for every sender.
	 */
	public void clearPermission() {
		this.rootPermission = null;
		this.setPermission(null);
	}
	
	@Override
	public final boolean execute(CommandSender sender, String label, String[] args) {
		CommandValue[] cArgs = new CommandValue[args.length];
		for(int i = 0; i < args.length; i++) {
			cArgs[i] = new CommandValue(args[i]);
		}
		// With no arguments, no root sub command (path "") and a help sub command present, help is
		// shown instead.
		if(args.length == 0 && getSubCommand("") == null && getSubCommand("help") != null) {
			getSubCommand("help").internalExecute(sender, cArgs);
			return true;
		}
		// Find the sub command with the longest matching path, preferring paths without inline parameters
		SubCommand sc = null;
		// Tries the first i arguments joined by dots, from all arguments down to none, and at each
		// length paths without inline parameters before those with. E.g. args home set x try
		// "home.set.x", "home.set", "home", then "".
		for(int i = args.length; i >= 0; i--) {
			for(SubCommand current : getInlineArgumentlessSubCommands(i)) {
				if(current.matchesPath(String.join(".", Arrays.copyOf(args, i)), false)) {
					sc = current;
					break;
				}
			}
			if(sc != null)
				break;
			for(SubCommand current : getInlineArgumentedSubCommands(i)) {
				if(current.matchesPath(String.join(".", Arrays.copyOf(args, i)), false)) {
					sc = current;
					break;
				}
			}
			if(sc != null)
				break;
		}
		// With no match and exactly one sub command registered, that one handles every call.
		if(sc == null && getSubCommands().size() == 1) {
			sc = getSubCommands().get(0);
		}
		// The arguments left after the path must fit the parameter range, a maximum of -1 meaning
		// no limit. E.g. path "home.set" (length 2) with min 1 and max 2: three arguments leave 1
		// and run it, five leave 3 and fall through.
		if(sc != null && (sc.getMaxParameterLength() >= args.length - sc.getPathLength() || sc.getMaxParameterLength() == -1) && args.length - sc.getPathLength() >= sc.getMinParameterLength()) {
			sc.internalExecute(sender, cArgs);
		}
		else if(sc != null && sc.getPermission() != null && !sender.hasPermission(sc.getPermission())) {
			sc.sendErrorMessage(sender, sc.getPermissionDeniedMessage());
		}
		else if(sc != null && sc.requiresExactPermission() && !sc.hasExactPermission(sender)) {
			sc.sendErrorMessage(sender, sc.getPermissionDeniedMessage());
		}
		else if(sc != null) {
			sc.sendErrorMessage(sender, sc.getSyntaxErrorMessage(), sc.getUsage(true));
		}
		else if(getSubCommand("help") != null) {
			getSubCommand("help").internalExecute(sender, cArgs);
		}
		
		// True on every branch.
		return true;
	}
	
	/**
	 * Duplicate paths are rejected with an error; a path failing hasCorrectFormedPath is dropped
	 * without a message.
	 */
	public final void registerSubCommand(SubCommand subCommand) {
		if(getSubCommand(subCommand.getPath()) != null) {
			System.err.println("[BetterCommand] Cannot register subcommand " + subCommand.getPath() + ". Path does already exist");
			return;
		}
		if(subCommand.hasCorrectFormedPath()) {
			subCommands.add(subCommand);
		}
	}
	
	/**
	 * Adds a "help" sub command that lists the others, and points this command's usage and
	 * description at it.
	 */
	public final void registerHelpSubCommand(boolean withPermission) {
		registerSubCommand(new SubCommand(this, "help") {
			@Override
			public void execute(CommandSender sender, ParameterSet parameterSet) {
				// Lists sub commands by path depth from 0 up to getMaxArguments inclusive, and
				// within each depth those without inline parameters first, the same order execute
				// tries within one length.
				for(int i = 0; i <= BetterCommand.this.getMaxArguments(); i++) {
					for(SubCommand subCommand : BetterCommand.this.getInlineArgumentlessSubCommands(i)) {
						// Skips sub commands hidden from help and, when showOnPermission is set,
						// those whose permission or exact permission the sender lacks.
						if(!subCommand.showInHelp() || (subCommand.showOnPermission() && subCommand.getPermission() != null && !sender.hasPermission(subCommand.getPermission())) || (subCommand.showOnPermission() && subCommand.requiresExactPermission() && !subCommand.hasExactPermission(sender)))
							continue;
						// Builds one clickable line through sendMessage's markup; a sub command
						// without parameters runs on click, one with parameters is only suggested.
						// The permission is appended when showPermision is on.
						subCommand.sendMessage(sender, "{:sh/" + subCommand.getCommand().getName() + (!subCommand.getPath().equals("") ? " " : "") + ":n" + subCommand.getUsage(false) + ";:nClick to execute|" + (subCommand.getParameters().isEmpty() ? ClickEvent.Action.RUN_COMMAND : ClickEvent.Action.SUGGEST_COMMAND) + "\\:" + subCommand.getSuggestSyntax() + "} :m- :sn" + subCommand.getHelpMessage() + (subCommand.showPermision() && subCommand.getPermission() != null ? " :m(" + subCommand.getPermission() + ")" : ""));
					}
					for(SubCommand subCommand : BetterCommand.this.getInlineArgumentedSubCommands(i)) {
						if(!subCommand.showInHelp() || (subCommand.showOnPermission() && subCommand.getPermission() != null && !sender.hasPermission(subCommand.getPermission())) || (subCommand.showOnPermission() && subCommand.requiresExactPermission() && !subCommand.hasExactPermission(sender)))
							continue;
						subCommand.sendMessage(sender, "{:sh/" + subCommand.getCommand().getName() + (!subCommand.getPath().equals("") ? " " : "") + ":n" + subCommand.getUsage(false) + ";:nClick to execute|" + (subCommand.getParameters().isEmpty() ? ClickEvent.Action.RUN_COMMAND : ClickEvent.Action.SUGGEST_COMMAND) + "\\:" + subCommand.getSuggestSyntax() + "} :m- :sn" + subCommand.getHelpMessage() + (subCommand.showPermision() && subCommand.getPermission() != null ? " :m(" + subCommand.getPermission() + ")" : ""));
					}
				}
			}
			@Override
			public void register() {
				this.setHelpMessage("Help command");
				if(!withPermission) {
					clearPermission();
				}
			}
		});
		this.setUsage("/" + command + " help");
		this.setDescription("Type '/" + command + " help' for help");
	}
	
	/**
	 * Help guarded by a permission is the default.
	 */
	public final void registerHelpSubCommand() {
		this.registerHelpSubCommand(true);
	}
	
	/**
	 * Largest number of dot-separated segments among all paths; the empty path still counts as 1,
	 * since "".split yields one element. E.g. paths "" and "home.set" give 2.
	 */
	private final int getMaxArguments() {
		int ret = 0;
		for(SubCommand subCommand : subCommands) {
			ret = Math.max(ret, subCommand.getPath().split("\\.").length);
		}
		return ret;
	}
	
	/**
	 * Sub commands of exactly paraLength path segments whose path contains inline parameters; the
	 * method below selects those without.
	 */
	private final List<SubCommand> getInlineArgumentedSubCommands(int paraLength) {
		List<SubCommand> ret = new ArrayList<SubCommand>();
		for(SubCommand subCommand : subCommands) {
			if(subCommand.getPathLength() == paraLength && subCommand.getInlineParameterIndexes(subCommand.getPath()).size() > 0) {
				ret.add(subCommand);
			}
		}
		return ret;
	}
	
	private final List<SubCommand> getInlineArgumentlessSubCommands(int paraLength) {
		List<SubCommand> ret = new ArrayList<SubCommand>();
		for(SubCommand subCommand : subCommands) {
			if(subCommand.getPathLength() == paraLength && subCommand.getInlineParameterIndexes(subCommand.getPath()).size() == 0) {
				ret.add(subCommand);
			}
		}
		return ret;
	}
	
	/**
	 * Exact string comparison; returns the first match or null, and "" finds the root sub command.
	 */
	public final SubCommand getSubCommand(String path) {
		for(SubCommand subCommand : subCommands) {
			if(subCommand.getPath().equals(path)) {
				return subCommand;
			}
		}
		return null;
	}
	
	/**
	 * Looks the config up by plugin name, which is "" for commands built without a plugin.
	 */
	private final BetterCommandConfig getConfig() {
		return ConfigRegistry.getConfig(plugin);
	}

	public final String getHelpMessage() {
		return helpMessage;
	}

	public final void setHelpMessage(String helpMessage) {
		this.helpMessage = helpMessage;
	}

	public final String getPermissionDeniedMessage() {
		return permissionDeniedMessage;
	}

	public final void setPermissionDeniedMessage(String permissionDeniedMessage) {
		this.permissionDeniedMessage = permissionDeniedMessage;
	}

	public final String getSyntaxErrorMessage() {
		return syntaxErrorMessage;
	}

	public final void setSyntaxErrorMessage(String syntaxErrorMessage) {
		this.syntaxErrorMessage = syntaxErrorMessage;
	}

	public final String getInvalidSenderMessage() {
		return invalidSenderMessage;
	}

	public final void setInvalidSenderMessage(String invalidSenderMessage) {
		this.invalidSenderMessage = invalidSenderMessage;
	}

	public final ChatColor getNormalColor() {
		return normalColor;
	}

	public final void setNormalColor(ChatColor normalColor) {
		this.normalColor = normalColor;
	}

	public final ChatColor getSuccessColor() {
		return successColor;
	}

	public final void setSuccessColor(ChatColor successColor) {
		this.successColor = successColor;
	}

	public final ChatColor getFailedColor() {
		return failedColor;
	}

	public final void setFailedColor(ChatColor failedColor) {
		this.failedColor = failedColor;
	}

	public final ChatColor getHighlightColor() {
		return highlightColor;
	}

	public final void setHighlightColor(ChatColor highlightColor) {
		this.highlightColor = highlightColor;
	}

	public final ChatColor getMinorColor() {
		return minorColor;
	}

	public final void setMinorColor(ChatColor minorColor) {
		this.minorColor = minorColor;
	}

	public final String getPrefix() {
		return prefix;
	}

	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public final ChatColor getSubNormalColor() {
		return subNormalColor;
	}

	public final void setSubNormalColor(ChatColor subNormalColor) {
		this.subNormalColor = subNormalColor;
	}

	public final ChatColor getSubHighlightColor() {
		return subHighlightColor;
	}

	public final void setSubHighlightColor(ChatColor subHighlightColor) {
		this.subHighlightColor = subHighlightColor;
	}
	
	public final boolean showInHelp() {
		return showInHelp;
	}
	
	public final void setShowInHelp(boolean showInHelp) {
		this.showInHelp = showInHelp;
	}
	
	public final boolean showPermision() {
		return showPermission;
	}
	
	public final void setShowPermission(boolean showPermission) {
		this.showPermission = showPermission;
	}

	public final List<CommandValidator> getValidators() {
		return validators;
	}

	public final void setValidators(List<CommandValidator> validators) {
		this.validators = validators;
	}
	
	public final void clearValidators() {
		this.validators.clear();
	}

	public MessageTranslator getTranslator() {
		return translator;
	}

	public void setTranslator(MessageTranslator translator) {
		this.translator = translator;
	}

	public final boolean showOnPermission() {
		return showOnPermission;
	}

	public final void setShowOnPermission(boolean showOnPermission) {
		this.showOnPermission = showOnPermission;
	}
	
	public final boolean isConversation() {
		return isConversation;
	}
	
	public final void setConversation(boolean isConversation) {
		this.isConversation = isConversation;
	}
	
	public final boolean appendPrefixOnError() {
		return appendPrefixOnError;
	}
	
	public final void setAppendPrefixOnError(boolean appendPrefixOnError) {
		this.appendPrefixOnError = appendPrefixOnError;
	}
	
	public final boolean requiresExactPermission() {
		return requiresExactPermission;
	}
	
	public final void setRequiresExactPermission(boolean requiresExactPermission) {
		this.requiresExactPermission = requiresExactPermission;
	}

	/**
	 * Gathers completions from every sub command and removes duplicates, keeping first-seen order.
	 */
	public final List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
		List<String> ret = new ArrayList<String>();
		
		for(SubCommand subCommand : subCommands) {
			ret.addAll(subCommand.getTabComplete(args, sender));
		}
		
		return ret.stream().distinct().collect(Collectors.toList());
	}
	
	public final void addValidator(CommandValidator validator) {
		validators.add(validator);
	}

	/**
	 * The owner comes from the config, not from the plugin passed to the constructor.
	 */
	@Override
	public final Plugin getOwner() {
		return getConfig().getOwner();
	}	
	
	/**
	 * A null root permission lets everyone through; otherwise the node itself or its wildcard
	 * passes, e.g. "myplugin.warp" or "myplugin.warp.*".
	 */
	public boolean testPermissionSilent(CommandSender target) {
		return getRootPermission() != null ? target.hasPermission(getRootPermission()) || target.hasPermission(getRootPermission() + ".*") : true;
	}

	/**
	 * The live list, in registration order.
	 */
	public List<SubCommand> getSubCommands() {
		return subCommands;
	}

}
