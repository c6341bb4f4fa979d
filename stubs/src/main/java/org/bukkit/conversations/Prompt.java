// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.conversations;

/** One step of a conversation: shows text and turns input into the next step. */
public interface Prompt {
	Prompt END_OF_CONVERSATION = null;

	String getPromptText(ConversationContext context);

	boolean blocksForInput(ConversationContext context);

	Prompt acceptInput(ConversationContext context, String input);
}
