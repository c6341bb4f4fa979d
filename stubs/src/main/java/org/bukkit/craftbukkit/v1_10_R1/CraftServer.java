// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit.craftbukkit.v1_10_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** A tiny server driven by console lines: players join, chat, run and tab-complete commands. */
public class CraftServer {
	private final CraftSender console;
	private final SimpleCommandMap commandMap = new SimpleCommandMap();
	private final PluginManager pluginManager = new PluginManager();
	private final List<World> worlds = new ArrayList<World>();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();
	private final Set<CraftPlayer> online = new LinkedHashSet<CraftPlayer>();
	private final PluginClassLoader loader = new PluginClassLoader();

	public CraftServer() {
		console = new CraftSender(this, "CONSOLE");
		worlds.add(new World() {
			@Override
			public String getName() {
				return "world";
			}
		});
		Bukkit.setServer(this);
	}

	public SimpleCommandMap getCommandMap() {
		return commandMap;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CraftSender getConsoleSender() {
		return console;
	}

	public Collection<CraftPlayer> getOnlinePlayers() {
		return new ArrayList<CraftPlayer>(online);
	}

	public Player getPlayer(String name) {
		// Matches only the exact name, ignoring case; Bukkit's getPlayer also falls back to an
		// online player whose name starts with the given text.
		CraftPlayer player = players.get(name.toLowerCase(Locale.ROOT));
		return online.contains(player) ? player : null;
	}

	public OfflinePlayer getOfflinePlayer(final String name) {
		CraftPlayer player = players.get(name.toLowerCase(Locale.ROOT));
		if(player != null) {
			return player;
		}
		return new OfflinePlayer() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public boolean hasPlayedBefore() {
				return false;
			}
		};
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	public World getWorld(String name) {
		for(World world : worlds) {
			if(world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds);
	}

	public int broadcastMessage(String message) {
		Collection<CraftPlayer> receivers = getOnlinePlayers();
		for(CraftPlayer player : receivers) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return receivers.size();
	}

	public CraftPlayer join(String name) {
		String key = name.toLowerCase(Locale.ROOT);
		CraftPlayer player = players.get(key);
		if(player == null) {
			player = new CraftPlayer(this, name);
			players.put(key, player);
		}
		online.add(player);
		return player;
	}

	public CraftSender getSender(String name) {
		if(console.getName().equals(name)) {
			return console;
		}
		return players.get(name.toLowerCase(Locale.ROOT));
	}

	public JavaPlugin loadPlugin(File jar) throws Exception {
		String name = null;
		String main = null;
		JarFile jarFile = new JarFile(jar);
		try {
			ZipEntry entry = jarFile.getEntry("plugin.yml");
			if(entry == null) {
				throw new IllegalArgumentException("No plugin.yml in " + jar);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(jarFile.getInputStream(entry), StandardCharsets.UTF_8));
			String line;
			// Only top-level name: and main: lines are read, as plain text; unlike Bukkit, the
			// commands section and other plugin.yml keys are ignored, so no command is registered
			// from the file, and no onLoad runs before onEnable.
			while((line = reader.readLine()) != null) {
				if(line.startsWith("name:")) {
					name = line.substring(5).trim();
				} else if(line.startsWith("main:")) {
					main = line.substring(5).trim();
				}
			}
		} finally {
			jarFile.close();
		}
		if(name == null || main == null) {
			throw new IllegalArgumentException("plugin.yml needs name and main: " + jar);
		}
		loader.addURL(jar.toURI().toURL());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getConstructor().newInstance();
		plugin.init(name, jar, new File(jar.getAbsoluteFile().getParentFile(), name));
		pluginManager.addPlugin(plugin);
		System.out.println("[Server] Enabling " + name);
		System.out.flush();
		plugin.onEnable();
		return plugin;
	}

	public void handle(String line) {
		if(line.trim().isEmpty()) {
			return;
		}
		if(line.startsWith("join ")) {
			join(line.substring(5).trim());
			return;
		}
		if(line.startsWith("perm ")) {
			String[] words = line.substring(5).trim().split(" +");
			if(words.length != 2) {
				throw new IllegalArgumentException("Usage: perm NAME NODE");
			}
			senderNamed(words[0]).addPermission(words[1]);
			return;
		}
		if(line.startsWith("tab ")) {
			String rest = line.substring(4);
			int space = rest.indexOf(' ');
			String name = space < 0 ? rest : rest.substring(0, space);
			String text = space < 0 ? "" : rest.substring(space + 1);
			if(text.startsWith("/")) {
				text = text.substring(1);
			}
			CraftSender sender = senderNamed(name);
			List<String> completions = commandMap.tabComplete(sender, text);
			StringBuilder out = new StringBuilder("[" + sender.getName() + "] tab: ");
			if(completions != null) {
				out.append(String.join(", ", completions));
			}
			System.out.println(out);
			System.out.flush();
			return;
		}
		int colon = line.indexOf(": ");
		CraftPlayer player = colon < 0 ? null : players.get(line.substring(0, colon).toLowerCase(Locale.ROOT));
		if(player != null) {
			String text = line.substring(colon + 2);
			if(player.isConversing()) {
				player.acceptConversationInput(text);
			} else if(text.startsWith("/")) {
				runCommand(player, text.substring(1));
			} else {
				for(CraftPlayer receiver : getOnlinePlayers()) {
					receiver.sendMessage("<" + player.getName() + "> " + text);
				}
			}
			return;
		}
		if(console.isConversing()) {
			console.acceptConversationInput(line);
		} else {
			runCommand(console, line.startsWith("/") ? line.substring(1) : line);
		}
	}

	private CraftSender senderNamed(String name) {
		CraftSender sender = getSender(name);
		if(sender == null) {
			throw new IllegalArgumentException("Unknown player: " + name);
		}
		return sender;
	}

	public void runCommand(CommandSender sender, String commandLine) {
		if(!commandMap.dispatch(sender, commandLine)) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}
	}

	/** One class loader over every plugin jar loaded, so that each plugin's classes are visible to every other plugin. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader() {
			// Bukkit gives each plugin its own class loader; here every jar shares this one,
			// parented to the server's loader, so a class found in two jars resolves from the jar
			// added first.
			super(new URL[0], CraftServer.class.getClassLoader());
		}

		@Override
		protected void addURL(URL url) {
			super.addURL(url);
		}
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer();
		for(String arg : args) {
			server.loadPlugin(new File(arg));
		}
		System.out.println("[Server] Done. Console commands: join NAME, perm NAME NODE, NAME: TEXT, tab NAME TEXT, or a console command");
		System.out.flush();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null) {
			try {
				server.handle(line);
			} catch(Exception e) {
				e.printStackTrace(System.out);
				System.out.flush();
			}
		}
	}
}
