// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** Base class of a plugin's main class. */
public abstract class JavaPlugin implements Plugin {
	private String name;
	private File file;
	private File dataFolder;
	private FileConfiguration config;

	public final void init(String name, File file, File dataFolder) {
		this.name = name;
		this.file = file;
		this.dataFolder = dataFolder;
		dataFolder.mkdirs();
	}

	protected final File getFile() {
		return file;
	}

	@Override
	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {
	}
}
