// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.conversations;

import java.util.HashMap;

import org.bukkit.plugin.Plugin;

/** A chain of prompts shown to one partner, who answers them in chat. */
public class Conversation {
	private final Conversable forWhom;
	private final ConversationContext context;
	private Prompt currentPrompt;
	private String escapeSequence;

	public Conversation(Plugin plugin, Conversable forWhom, Prompt firstPrompt) {
		this.forWhom = forWhom;
		this.context = new ConversationContext(plugin, forWhom, new HashMap<Object, Object>());
		this.currentPrompt = firstPrompt;
	}

	public Conversable getForWhom() {
		return forWhom;
	}

	public ConversationContext getContext() {
		return context;
	}

	public void setEscapeSequence(String escapeSequence) {
		this.escapeSequence = escapeSequence;
	}

	public void begin() {
		forWhom.beginConversation(this);
	}

	public void outputNextPrompt() {
		while(currentPrompt != null) {
			forWhom.sendRawMessage(currentPrompt.getPromptText(context));
			if(currentPrompt.blocksForInput(context)) {
				return;
			}
			currentPrompt = currentPrompt.acceptInput(context, null);
		}
		forWhom.abandonConversation(this);
	}

	public void acceptInput(String input) {
		// This ignores case, while Bukkit's exact-match escape canceller compares
		// case-sensitively.
		if(escapeSequence != null && escapeSequence.equalsIgnoreCase(input)) {
			currentPrompt = null;
			forWhom.abandonConversation(this);
			return;
		}
		currentPrompt = currentPrompt.acceptInput(context, input);
		outputNextPrompt();
	}
}
