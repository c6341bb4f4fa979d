// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.conversations;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** The plugin, the partner and the session data of one conversation. */
public class ConversationContext {
	private final Plugin plugin;
	private final Conversable forWhom;
	private final Map<Object, Object> sessionData;

	public ConversationContext(Plugin plugin, Conversable forWhom, Map<Object, Object> initialSessionData) {
		this.plugin = plugin;
		this.forWhom = forWhom;
		this.sessionData = initialSessionData == null ? new HashMap<Object, Object>() : initialSessionData;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public Conversable getForWhom() {
		return forWhom;
	}

	public Map<Object, Object> getAllSessionData() {
		return sessionData;
	}

	public Object getSessionData(Object key) {
		return sessionData.get(key);
	}

	public void setSessionData(Object key, Object value) {
		sessionData.put(key, value);
	}
}
