package de.pelrarix.bettercommands;

import de.pelrarix.bettercommands.customclasses.BetterCommand;
import de.pelrarix.bettercommands.customclasses.config.BetterCommandConfig;
import de.pelrarix.bettercommands.customclasses.messages.MessageTranslator;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's start: loads the config and registers the commands and configs found in the plugin's jar.
 */
public class Main extends JavaPlugin {

	private static Main instance;

	public static Main getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		// Set before anything else runs, so code calling getInstance() while the config loads or
		// commands are scanned gets this plugin.
		instance = this;
		// Defaults registered by ConfigValues are written to config.yml; values already in the file win.
		getConfig().options().copyDefaults(true);
		// Runs after copyDefaults is switched on, so the defaults registered while loading are
		// written into config.yml.
		ConfigValues.loadConfig();
		// The library's own classes are neither configs nor commands of this plugin.
		BetterCommand.excludePackage("de.pelrarix.bettercommands.customclasses");
		// The exclusion above must come first, or the library's own classes would be scanned as
		// configs and commands.
		BetterCommand.scan(this);
	}

	/**
	 * Shows what the messages of a config look like: each color named in its own color, then the help, permission
	 * denied, syntax error and invalid sender messages.
	 * @param sender the receiver
	 * @param config the config
	 */
	public static void sendExampleContent(CommandSender sender, BetterCommandConfig config) {
		MessageTranslator translator = config.getTranslator();
		sender.sendMessage(translator.translate(config, ":nNormal :snSub normal :hHighlight :shSub highlight :sSuccess :fFailed :mMinor").toLegacyText());
		sender.sendMessage(translator.translate(config, config.getHelpMessage()).toLegacyText());
		sender.sendMessage(translator.translateError(config, config.getPermissionDeniedMessage()).toLegacyText());
		sender.sendMessage(translator.translateError(config, config.getSyntaxErrorMessage(), "/example <parameter>").toLegacyText());
		sender.sendMessage(translator.translateError(config, config.getInvalidSenderMessage()).toLegacyText());
	}

}
