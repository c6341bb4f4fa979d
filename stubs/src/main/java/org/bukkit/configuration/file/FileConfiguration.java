// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A config file of plain "path: value" lines, with defaults. */
public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();
	private boolean copyDefaults;

	public FileConfiguration(File file) {
		this.file = file;
		if(!file.isFile()) {
			return;
		}
		try {
			for(String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String trimmed = line.trim();
				int colon = line.indexOf(": ");
				if(trimmed.isEmpty() || trimmed.startsWith("#") || colon < 0) {
					continue;
				}
				// Each value stays the raw text after ": ", so a number or boolean comes back as a
				// String, where Bukkit's YAML loading gives an Integer or Boolean; dotted keys are
				// not read as nested sections.
				values.put(line.substring(0, colon).trim(), line.substring(colon + 2));
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public Object get(String path) {
		if(values.containsKey(path)) {
			return values.get(path);
		}
		return defaults.get(path);
	}

	public Options options() {
		return options;
	}

	public void save() throws IOException {
		List<String> lines = new ArrayList<String>();
		for(Map.Entry<String, Object> entry : values.entrySet()) {
			lines.add(entry.getKey() + ": " + entry.getValue());
		}
		if(copyDefaults) {
			for(Map.Entry<String, Object> entry : defaults.entrySet()) {
				if(!values.containsKey(entry.getKey())) {
					lines.add(entry.getKey() + ": " + entry.getValue());
				}
			}
		}
		File parent = file.getAbsoluteFile().getParentFile();
		if(parent != null) {
			parent.mkdirs();
		}
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	/** Config options; only copyDefaults. */
	public class Options {
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
