// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/** Maps command names and aliases (lowercased) to commands, dispatches and tab-completes. */
public class SimpleCommandMap {
	private final Map<String, Command> commands = new HashMap<String, Command>();

	/**
	 * Ignores fallbackPrefix and registers no prefixed label, unlike Bukkit, which also registers
	 * "fallbackPrefix:name".
	 */
	public boolean register(String fallbackPrefix, Command command) {
		commands.put(command.getName().toLowerCase(Locale.ROOT), command);
		for(String alias : command.getAliases()) {
			commands.put(alias.toLowerCase(Locale.ROOT), command);
		}
		return true;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase(Locale.ROOT));
	}

	public boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		if(words.length == 0) {
			return false;
		}
		String label = words[0];
		Command command = getCommand(label);
		if(command == null) {
			return false;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		command.execute(sender, label, args);
		return true;
	}

	public List<String> tabComplete(CommandSender sender, String cmdLine) {
		int space = cmdLine.indexOf(' ');
		if(space < 0) {
			String prefix = cmdLine.toLowerCase(Locale.ROOT);
			TreeSet<String> names = new TreeSet<String>();
			for(Map.Entry<String, Command> entry : commands.entrySet()) {
				if(entry.getKey().startsWith(prefix) && entry.getValue().testPermissionSilent(sender)) {
					names.add(entry.getKey());
				}
			}
			return new ArrayList<String>(names);
		}
		String label = cmdLine.substring(0, space);
		Command command = getCommand(label);
		if(command == null) {
			return null;
		}
		return command.tabComplete(sender, label, cmdLine.substring(space + 1).split(" ", -1));
	}
}
