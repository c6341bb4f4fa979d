/*
 * Declares an example root command with an alias and a message prefix through the class-level
 * Command annotation. Each method carries its own Command annotation with a path and takes the
 * sender first, then typed arguments. Most methods look up the SubCommand for this class to send
 * formatted or error messages. anotherCommand and the two optional methods write through Bukkit or
 * the sender directly.
 */
package de.pelrarix.bettercommands.examples;

import de.pelrarix.bettercommands.customclasses.SubCommand;
import de.pelrarix.bettercommands.customclasses.adc.Array;
import de.pelrarix.bettercommands.customclasses.adc.Command;
import de.pelrarix.bettercommands.customclasses.adc.Conversation;
import de.pelrarix.bettercommands.customclasses.adc.Help;
import de.pelrarix.bettercommands.customclasses.adc.Optional;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Example class that implement some functionality
 * 
 */
@Command(value = "example", aliases = { "exa" }, registerHelp = true, helpPermission = false, prefix = ":sn[:hExample:sn] ")
public class ExampleCommand {
	
	@Help("Command to send messages")
	@Command(path = "path.nextpath", appendPrefixOnError = false, showPermission = false)
	public void send(Player player, Player recipient, @Array String message) {
		SubCommand subCommand = SubCommand.getSubCommand(this.getClass());
		// Players are compared by reference. A player who names themselves as recipient gets an
		// error, and nothing reaches anyone else.
		if(player == recipient) {
			subCommand.sendErrorMessage(player, ":fYou cannot send yourself a message");
			return;
		}
		subCommand.sendMessage(recipient, ":nYou got a message from :h" + player.getName() + ":n:");
		// The text is added as it is, so color symbols and braces that the sender typed stay plain text.
		TextComponent text = subCommand.getTranslator().translate(subCommand, ":nMessage: ");
		TextComponent plain = new TextComponent(message);
		// The raw message gets the sub-normal color so it blends with the translated label in
		// front of it.
		plain.setColor(subCommand.getSubNormalColor());
		text.addExtra(plain);
		recipient.spigot().sendMessage(text);
		// The suggested text "/example path nextpath" plus the sender's name matches this method's
		// path under the root command. Changing the path attribute means changing this text too.
		subCommand.sendMessage(recipient, ":nClick {:hhere;:hClick me to reply|SUGGEST_COMMAND\\:/example path nextpath " + player.getName() + " } :nto reply");
		subCommand.sendMessage(player, ":sMessage sent.");
		
	}
	
	@Command(path = "hidden", showInHelp = false, permission = "custom.permission")
	public void hiddenCommand(CommandSender sender) {
		SubCommand subCommand = SubCommand.getSubCommand(this.getClass());
		subCommand.sendMessage(sender, ":hWow, this was super hidden");
	}
	
	@Conversation
	@Help("Command to send admin emails")
	@Command(path = "%.admin", showOnPermission = true, requiresExplicitPermission = true)
	public void adminCommand(CommandSender sender, Player recipient, String subject, String message) {
		SubCommand subCommand = SubCommand.getSubCommand(this.getClass());
		// Same self-check as in send, but the sender here may be any CommandSender, not only a
		// player.
		if(sender == recipient) {
			subCommand.sendErrorMessage(sender, ":fYou cannot send yourself an email");
			return;
		}
		subCommand.sendMessage(recipient, ":nYou got an :hadmin email:n:");
		subCommand.sendMessage(recipient, ":nSubject: :h" + subject);
		subCommand.sendMessage(recipient, ":nMessage: :h" + message);
		subCommand.sendMessage(sender, ":sAdmin email sent.");
	}
	
	@Command("telleverybody")
	public void anotherCommand(CommandSender sender, @Array String message) {
		// broadcastMessage sends the text as it is, so the library's color symbols are not
		// translated here and the prefix is not added.
		Bukkit.broadcastMessage(sender.getName() + " has a message for you: " + message);
	}
	
	@Command(path = "optional")
	public void optional(CommandSender sender, String name, @Optional Integer age) {
		// The null branch covers the case where no age was given, which the Optional annotation
		// permits.
		if(age == null) {
			sender.sendMessage(name + " is cool");
		} else {
			sender.sendMessage(name + " is cool and " + age + " years old");
		}
	}
	
	@Command(path = "optionaltwo")
	public void optionalTwo(CommandSender sender, String name, @Optional("3.14") Double pi) {
		// Unlike optional, pi is used with no null check; its Optional annotation carries the
		// value 3.14.
		sender.sendMessage(name + " is cool and pi = " + pi);
	}

}
