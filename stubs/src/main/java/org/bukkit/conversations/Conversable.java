// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.conversations;

/** Something that can take part in a conversation. */
public interface Conversable {
	boolean isConversing();

	void acceptConversationInput(String input);

	boolean beginConversation(Conversation conversation);

	void abandonConversation(Conversation conversation);

	void sendRawMessage(String message);
}
