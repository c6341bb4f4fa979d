/*
 * Defines the "bettercommands" command (alias "bc", root permission "bc"), with a help sub command
 * and three others. "config.list" lists each registered config with its owning plugin. "config"
 * shows one plugin's config through Main.sendExampleContent. "print" writes a plain-text
 * description of any registered BetterCommand to a file. The "config" and "print" parameters are
 * CONSTRAINT types whose allowed values come from suppliers that read the registries.
 */
package de.pelrarix.bettercommands.commands;

import de.pelrarix.bettercommands.Main;
import de.pelrarix.bettercommands.customclasses.BetterCommand;
import de.pelrarix.bettercommands.customclasses.SubCommand;
import de.pelrarix.bettercommands.customclasses.config.BetterCommandConfig;
import de.pelrarix.bettercommands.customclasses.config.ConfigRegistry;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterSet;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

public class BetterCommands extends BetterCommand {

	public BetterCommands() {
		super("bettercommands", "bc");
		setRootPermission("bc");
		setShowPermission(true);
		
		registerHelpSubCommand();
		
		registerSubCommand(new SubCommand(this, "config.list") {
			
			@Override
			public void execute(CommandSender sender, ParameterSet parameterSet) {
				// An empty registry gets one error line and no heading.
				if(ConfigRegistry.getConfigs().isEmpty()) {
					sendErrorMessage(sender, ":fNo configs were found");
					return;
				}
				sendMessage(sender, ":nThe following plugins have registered config classes:");
				ConfigRegistry.getConfigs().forEach(config -> {
					sendMessage(sender, ":h$0 :m-> :n$1", config.getOwner().getName(), config.getClass().getSimpleName());
				});
				
			}
			
		});
		
		registerSubCommand(new SubCommand(this, "config") {
			
			@Override
			public void register() {
				// The supplier rebuilds the owner names from the registry on each call, so configs
				// registered later still appear among the allowed values.
				addParameter("plugin", ParameterType.CONSTRAINT, () -> {
					return ConfigRegistry.getConfigs().stream().map(config -> config.getOwner().getName()).collect(Collectors.toList());
				});
			}
			
			@Override
			public void execute(CommandSender sender, ParameterSet parameterSet) {
				BetterCommandConfig config = ConfigRegistry.getConfig(parameterSet.get("plugin").asString());
				// getConfig gives null when no config matches the name, and the command stops with
				// an error.
				if(config == null) {
					sendErrorMessage(sender, ":fConfig $0 does not exist", parameterSet.get("plugin").asString());
					return;
				}
				Main.sendExampleContent(sender, config);
			}
			
		});
		
		registerSubCommand(new SubCommand(this, "print") {
			
			@Override
			public void register() {
				// Allowed values are the main names of all registered BetterCommands; aliases are
				// not listed.
				addParameter("command", ParameterType.CONSTRAINT, () -> {
					return BetterCommand.getBetterCommands().stream().map(command -> command.getCommand()).collect(Collectors.toList());
				});
			}
			
			@Override
			public void execute(CommandSender sender, ParameterSet parameterSet) {
				BetterCommand betterCommand = BetterCommand.getBetterCommand(parameterSet.get("command").asString());
				if(betterCommand == null) {
					sendErrorMessage(sender, ":fCommand '$0' was not found", parameterSet.get("command").asString());
					return;
				}
				// The file goes to "commands" in the plugin data folder, named after the command,
				// e.g. "example.txt"; mkdirs creates the folder when absent, and an existing file is
				// overwritten.
				File dir = new File(Main.getInstance().getDataFolder(), "commands");
				dir.mkdirs();
				File paste = new File(dir, betterCommand.getCommand() + ".txt");
				
				// Both streams are declared outside the try so the finally block can close
				// whatever was opened, even after an early return.
				FileOutputStream fos = null;
				PrintWriter writer = null;
				try {
					fos = new FileOutputStream(paste);
					writer = new PrintWriter(fos);
					writer.flush();
					writer.println("/" + betterCommand.getCommand());
					writer.println("	Aliases: [" + String.join(", ", betterCommand.getAliases()) + "]");
					writer.println("	Description: " + stripColor(betterCommand.getDescription()));
					writer.println("	Root permission: " + ((betterCommand.getRootPermission() != null) ? betterCommand.getRootPermission() : "none"));
					// The sub command with the empty path is the root action. It is printed at
					// depth 1 with the heading "On execute:". If it is the only sub command, the
					// method returns and finally still closes the file.
					SubCommand root = betterCommand.getSubCommand("");
					if(root != null) {
						printSubCommand(writer, root, 1);
						if(betterCommand.getSubCommands().size() == 1) {	//If only the root sub command exists
							return;
						}
					}
					// Every other sub command is printed at depth 2, followed by a line holding a
					// single space. The root is skipped by its empty path.
					writer.println("	Sub commands:");
					for(SubCommand subCommand : betterCommand.getSubCommands()) {
						if(subCommand.getPath().equals("")) continue;
						printSubCommand(writer, subCommand, 2);
						writer.println(" ");
					}
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					sendErrorMessage(sender, ":fThe file '$0' could not be written", paste.getName());
				}finally {
					// Closing the PrintWriter also closes the stream under it. The second close on
					// an already closed FileOutputStream has no effect.
					if(writer != null) {
						writer.close();
					}
					if(fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			private String stripColor(String text) {
				return ChatColor.stripColor(text);
			}
			
			// tab is the indent depth in tab characters. With tab 2, the usage line gets two tabs,
			// Description, Permission, Notes and Parameters three, and each note or parameter
			// four. An empty usage string is shown as "On execute:".
			private void printSubCommand(PrintWriter writer, SubCommand subCommand, int tab) {
				String append = subCommand.repeatString("	", tab);
				writer.println(append + ((!subCommand.getUsage(false).equals("")) ? subCommand.getUsage(false) : "On execute:"));
				writer.println(append + "	Description: " + stripColor(subCommand.getHelpMessage()));
				writer.println(append + "	Permission: " + ((subCommand.getPermission() != null) ? subCommand.getPermission() : "none"));
				// Notes are collected first, so the "Notes:" heading is written only when at least
				// one note applies.
				List<String> notes = new ArrayList<>();
				if(subCommand.requiresExactPermission()) {
					notes.add(append + "		Requires exact permision");
				}
				
				if(!subCommand.showInHelp()) {
					notes.add(append + "		Doesn't show in help command");
				}
				
				if(subCommand.showOnPermission()) {
					notes.add(append + "		Doesn't show in help if the sender doesn't have the required permission");
				}
				
				if(subCommand.isConversation()) {
					notes.add(append + "		This is a conversation command");
				}
				
				if(!notes.isEmpty()) {
					writer.println(append + "	Notes:");
					for(String note : notes) {
						writer.println(note);
					}
				}
				
				// With no parameters the section is left out. Only OPTIONAL and OPTIONAL_ARRAY
				// parameters are marked "(Optional)".
				if(subCommand.getParameters().isEmpty()) return;
				writer.println(append + "	Parameters:");
				for(CommandParameter<?> parameter : subCommand.getParameters()) {
					writer.println(append
									+ "		" 
									+ parameter.getName()
									+ (((parameter.getParameterType() == ParameterType.OPTIONAL) || (parameter.getParameterType() == ParameterType.OPTIONAL_ARRAY)) ? " (Optional)" : "")
									+ " - "
									+ "(No description required)");
				}
			}
			
		});
		
		
	}
	
}
