package de.pelrarix.bettercommands.customclasses.config;

import de.pelrarix.bettercommands.customclasses.messages.MessageTranslator;
import de.pelrarix.bettercommands.customclasses.parameter.validators.CommandValidator;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.Plugin;

/**
 * Supplies messages, colors and default flags for one command context; DefaultConfig returns fixed
 * values for all of them.
 */
public interface BetterCommandConfig {

    /**
     * Gets the help message, if no registered commands are found in this context.
     *
     * @return The help message
     */
    String getHelpMessage();

    /**
     * Gets the message, that the sender doesn't have permission to execute a command.
     *
     * @return The message for permission denied
     */
    String getPermissionDeniedMessage();

    /**
     * Gets the message, that the sender didn't use the correct syntax.
     * <p>
     * The special sequence '$0' can be used to add the correct syntax of the current command.
     *
     * @return The message for syntax error
     */
    String getSyntaxErrorMessage();

    /**
     * Gets the message, that the command is only for players
     *
     * @return The message if the command is only for players
     */
    String getInvalidSenderMessage();

    /**
     * Prefix string used for simple messages send to the user as follows:
     * prefix + message
     *
     * @return a String containing the prefix for commands' messages
     */
    String getPrefix();

    /**
     * Color getters return the bungee ChatColor type, not the Bukkit one.
     */
    ChatColor getNormalColor();

    ChatColor getSubNormalColor();

    ChatColor getSuccessColor();

    ChatColor getFailedColor();

    ChatColor getHighlightColor();

    ChatColor getSubHighlightColor();

    ChatColor getMinorColor();

    /**
     * Whether to show a subcommand in a help page
     *
     * @return A flag if the subcommand should be shown in the help page, by default
     */
    boolean showInHelp();

    /**
     * @return Whether to show the permission of a subcommand
     */
    boolean showPermision();

    /**
     * Validators for this context; DefaultConfig returns a fresh empty list.
     */
    List<CommandValidator> getValidators();

    MessageTranslator getTranslator();

    /**
     * @return Whether to show a subcommand in the help only if the sender has its permission
     */
    boolean showOnPermission();

    /**
     * @return Whether commands are run as a conversation by default
     */
    boolean isConversation();

    /**
     * Flag for appending the prefix on error messages
     * @return Whether to append the command prefix on error messages
     */
    boolean appendPrefixOnError();

    /**
     * Flag for not using inherited permissions
     * @return Whether to not inherit permission from the parent command
     */
    boolean requiresExactPermission();

    /**
     * The plugin owning this context; getPluginName reads its name from it.
     */
    Plugin getOwner();

    /**
     * Gets the plugin name that owns this command context
     * <p>
     * This uses the Bukkit plugin name, so in order to change the output,
     * adjust the plugin's {@link Plugin#getDescription() description} name in the {@code plugin.yml}.
     *
     * @return The plugin name
     */
    default String getPluginName() {
        // Throws NullPointerException if getOwner returns null.
        return getOwner().getName();
    }
}
