package de.pelrarix.bettercommands.customclasses.config;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one {@link BetterCommandConfig} per plugin name; the commands of a plugin read their defaults from it.
 */
public final class ConfigRegistry {

	/**
	 * Insertion order is kept; replacing the config of a plugin keeps its first position.
	 */
	private static Map<String, BetterCommandConfig> configs = new LinkedHashMap<>();

	private ConfigRegistry() {

	}

	/**
	 * Registers a config for its plugin, replacing an earlier one of the same plugin
	 * @param config the config
	 */
	public static void registerConfig(BetterCommandConfig config) {
		configs.put(config.getPluginName(), config);
	}

	/**
	 * @param pluginName name of the plugin
	 * @return the plugin's config, null when it has none
	 */
	public static BetterCommandConfig getConfig(String pluginName) {
		return configs.get(pluginName);
	}

	/**
	 * @return every registered config, in registration order
	 */
	public static Collection<BetterCommandConfig> getConfigs() {
		// A live view of the map: configs registered later show up in it.
		return configs.values();
	}

}
