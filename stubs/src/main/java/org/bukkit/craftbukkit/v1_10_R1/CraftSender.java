// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.craftbukkit.v1_10_R1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;
import org.bukkit.conversations.Conversation;

import net.md_5.bungee.api.ChatColor;

/** A named sender that records and prints every line it receives. */
public class CraftSender implements CommandSender, Conversable {
	private final CraftServer server;
	private final String name;
	private final List<String> messages = new ArrayList<String>();
	private final Set<String> permissions = new HashSet<String>();
	private Conversation conversation;

	public CraftSender(CraftServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public List<String> getMessages() {
		return messages;
	}

	@Override
	public void sendMessage(String message) {
		receive(ChatColor.stripColor(message));
	}

	protected void receive(String line) {
		messages.add(line);
		System.out.println("[" + name + "] " + line);
		System.out.flush();
	}

	@Override
	public String getName() {
		return name;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	@Override
	public boolean hasPermission(String node) {
		// Only nodes added through addPermission count, and any sender named CONSOLE passes every
		// check; unlike Bukkit, no permission defaults or operator status are consulted, so an
		// unset node is false for a player.
		return isConsole() || permissions.contains(node);
	}

	@Override
	public boolean isPermissionSet(String node) {
		return permissions.contains(node);
	}

	private boolean isConsole() {
		return "CONSOLE".equals(name);
	}

	@Override
	public boolean isConversing() {
		return conversation != null;
	}

	@Override
	public void acceptConversationInput(String input) {
		conversation.acceptInput(input);
	}

	@Override
	public boolean beginConversation(Conversation conversation) {
		this.conversation = conversation;
		conversation.outputNextPrompt();
		return true;
	}

	@Override
	public void abandonConversation(Conversation conversation) {
		if(this.conversation == conversation) {
			this.conversation = null;
		}
	}

	@Override
	public void sendRawMessage(String message) {
		sendMessage(message);
	}
}
