// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.conversations;

import org.bukkit.plugin.Plugin;

/** Builds conversations with a first prompt and an escape sequence. */
public class ConversationFactory {
	private final Plugin plugin;
	private Prompt firstPrompt;
	private String escapeSequence;

	public ConversationFactory(Plugin plugin) {
		this.plugin = plugin;
	}

	public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
		this.firstPrompt = firstPrompt;
		return this;
	}

	public ConversationFactory withEscapeSequence(String escapeSequence) {
		this.escapeSequence = escapeSequence;
		return this;
	}

	public Conversation buildConversation(Conversable forWhom) {
		Conversation conversation = new Conversation(plugin, forWhom, firstPrompt);
		conversation.setEscapeSequence(escapeSequence);
		return conversation;
	}
}
