/*
 * Supplies a fixed set of defaults for the command configuration. Every getter returns either a
 * constant or a newly built object, and the only state is the owning plugin passed to the
 * constructor. The inherited getPluginName reads that plugin's name, so the constructor argument
 * decides which plugin the commands are reported under. The sub colors repeat the main normal and
 * highlight colors, so sub entries look the same as top-level ones unless a subclass overrides
 * them.
 */
package de.pelrarix.bettercommands.customclasses.config;

import de.pelrarix.bettercommands.customclasses.messages.DefaultMessageTranslator;
import de.pelrarix.bettercommands.customclasses.messages.MessageTranslator;
import de.pelrarix.bettercommands.customclasses.parameter.validators.CommandValidator;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.Plugin;

public class DefaultConfig implements BetterCommandConfig {

    private Plugin owner;

    public DefaultConfig(Plugin owner) {
        this.owner = owner;
    }

    @Override
    public String getHelpMessage() {
        return ":fNo help available";
    }

    @Override
    public String getPermissionDeniedMessage() {
        return ":fYou don't have permission to execute this command";
    }

    @Override
    public String getSyntaxErrorMessage() {
        // Per the interface contract, the $0 placeholder is where the command's correct syntax is
        // inserted, e.g. Usage: /home set <name>.
        return ":fUsage: $0";
    }

    @Override
    public String getInvalidSenderMessage() {
        return ":fThis command is only for players";
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public ChatColor getNormalColor() {
        return ChatColor.GRAY;
    }

    @Override
    public ChatColor getSuccessColor() {
        return ChatColor.GREEN;
    }

    @Override
    public ChatColor getFailedColor() {
        return ChatColor.RED;
    }

    @Override
    public ChatColor getHighlightColor() {
        return ChatColor.GOLD;
    }

    @Override
    public ChatColor getMinorColor() {
        return ChatColor.DARK_GRAY;
    }

    @Override
    public ChatColor getSubNormalColor() {
        return ChatColor.GRAY;
    }

    @Override
    public ChatColor getSubHighlightColor() {
        return ChatColor.GOLD;
    }

    @Override
    public boolean showInHelp() {
        return true;
    }

    @Override
    public boolean showPermision() {
        return false;
    }

    @Override
    public List<CommandValidator> getValidators() {
        // A fresh empty list is returned on each call, so validators one caller adds to it never
        // show up in a later call.
        return new ArrayList<>();
    }

    @Override
    public MessageTranslator getTranslator() {
        // A new translator is built on every call; a caller that needs one shared instance must
        // keep the returned object.
        return new DefaultMessageTranslator();
    }

    @Override
    public boolean showOnPermission() {
        return false;
    }

    @Override
    public boolean isConversation() {
        return false;
    }

    @Override
    public boolean appendPrefixOnError() {
        return true;
    }

    @Override
    public boolean requiresExactPermission() {
        return false;
    }

    @Override
    public Plugin getOwner() {
        return owner;
    }

}
