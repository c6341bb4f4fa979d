// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

/** Keeps the loaded plugins. */
public class PluginManager {
	private final List<Plugin> plugins = new ArrayList<Plugin>();

	public Plugin getPlugin(String name) {
		for(Plugin plugin : plugins) {
			if(plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
	}
}
