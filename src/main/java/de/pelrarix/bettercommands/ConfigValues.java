/*
 * Holds plugin-wide settings as static fields. Three have fixed values, and four are command
 * templates for assigning and revoking permissions for groups and users, read from the plugin
 * config by loadConfig.
 */
package de.pelrarix.bettercommands;

public class ConfigValues {

	public static char COLOR_CHAR = ':';
	public static String CONVERSATION_ESCAPE_SEQUENCE = "/exit";
	public static String OPTIONAL_NONE = "none";
	
	public static String GROUP_ADD_PERMISSION;
	public static String USER_ADD_PERMISSION;
	public static String GROUP_REVOKE_PERMISSION;
	public static String USER_REVOKE_PERMISSION;
	
	/**
	 * Must run after the plugin instance exists and before the four permission templates are read,
	 * because they stay null until then. The brace placeholders are kept as text.
	 */
	public static void loadConfig() {
		GROUP_ADD_PERMISSION = set("Permission.Assign.Group", "/pex group {GROUP} add {PERMISSION}").toString();
		USER_ADD_PERMISSION = set("Permission.Assign.User", "/pex user {PLAYER} add {PERMISSION}").toString();
		
		GROUP_REVOKE_PERMISSION = set("Permission.Revoke.Group", "/pex group {GROUP} remove {PERMISSION}").toString();
		USER_REVOKE_PERMISSION = set("Permission.Revoke.User", "/pex user {PLAYER} remove {PERMISSION}").toString();
		
		Main.getInstance().saveConfig();
	}
	
	// Registers the default for the path and returns the currently configured value
	private static Object set(String path, Object value) {
		Main.getInstance().getConfig().addDefault(path, value);
		return Main.getInstance().getConfig().get(path);
	}
	
}
