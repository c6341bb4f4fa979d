/*
 * Loads the built plugin jar once into a CraftServer with three joined players, then types whole
 * command lines and asserts on the exact messages each sender gets back, on the files the plugin
 * writes and on its load log. All tests share the static server, players and captured log. JUnit
 * fixes no order among the tests, so each test that reads messages clears the lists it reads
 * first: run clears the sender's list, and the test clears any other receiver's list by hand. Bob
 * holds the bc and example nodes granted in loadPlugin, Alice only the messaging node, and Carl
 * none, so the tests can check an allowed sender, a recipient and a refused sender.
 */
package de.pelrarix.bettercommands;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_10_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_10_R1.CraftSender;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plugin jar loaded once into the stand-in server as its main does; each test types the commands of one use of the plugin.
 */
public class PluginIT {

	private static CraftServer server;
	private static File dataFolder;
	/**
	 * Everything the plugin printed to standard output while it loaded;
	 * startWritesConfigAndRegistersScannedClasses searches this text for its registration lines.
	 */
	private static String log;
	private static CraftSender console;
	private static CraftPlayer bob;
	private static CraftPlayer alice;
	private static CraftPlayer carl;

	@BeforeClass
	public static void loadPlugin() throws Exception {
		// The pluginJar system property must name the built jar; without it, new File(null) throws
		// a NullPointerException and no test runs. The data folder is the jar's sibling folder
		// named BetterCommands.
		File jar = new File(System.getProperty("pluginJar"));
		dataFolder = new File(jar.getParentFile(), "BetterCommands");
		// Removes a print file left by an earlier run, so printsCommandToFileOrUnknownCommand
		// reads a file written by this run; deleting a file that is not there just returns false.
		new File(dataFolder, "commands/example.txt").delete();
		dataFolder.mkdirs();
		// Seeds config.yml with only the group-assign key; the first test expects this line kept
		// exactly as written and the other three keys added after it.
		Files.write(new File(dataFolder, "config.yml").toPath(), asList("Permission.Assign.Group: /lp group {GROUP} add {PERMISSION}"));
		PrintStream standard = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is captured with autoflush while the plugin loads. The finally block puts the
		// real stream back even if loading throws, so output from later tests still reaches the
		// console.
		System.setOut(new PrintStream(out, true));
		try {
			server = new CraftServer();
			server.loadPlugin(jar);
		} finally {
			System.setOut(standard);
		}
		log = out.toString();
		// Echoes the captured log to the real output, so it still shows in the build log.
		standard.print(log);
		console = server.getConsoleSender();
		bob = server.join("Bob");
		alice = server.join("Alice");
		carl = server.join("Carl");
		// Bob gets the bc nodes plus the example nodes; custom.permission is the node the hidden
		// sub command checks, as Carl's refusal in hiddenNeedsCustomPermission shows.
		for(String node : "bc bc.help bc.config bc.config.list bc.print custom.permission bettercommands.telleverybody bettercommands.example.path.nextpath bettercommands.example.admin".split(" ")) {
			bob.addPermission(node);
		}
		// Alice holds only the nextpath node; the tests use her as the receiver of messages and
		// admin emails.
		alice.addPermission("bettercommands.example.path.nextpath");
	}

	/**
	 * Sends one line as the given sender and returns what that sender received. A console line
	 * goes to handle bare; a player's line goes as "Name: /line", so run(bob, "bc help") handles
	 * "Bob: /bc help". Only the sender's list is cleared, and the result is copied so later clears
	 * don't change it.
	 */
	private static List<String> run(CraftSender sender, String line) {
		sender.getMessages().clear();
		server.handle(sender == console ? line : sender.getName() + ": /" + line);
		return new ArrayList<String>(sender.getMessages());
	}

	@Test
	public void startWritesConfigAndRegistersScannedClasses() throws Exception {
		// The expected config.yml after load: the seeded group-assign line stays first and keeps
		// its value, followed by the three keys the plugin added.
		assertEquals(asList("Permission.Assign.Group: /lp group {GROUP} add {PERMISSION}",
				"Permission.Assign.User: /pex user {PLAYER} add {PERMISSION}",
				"Permission.Revoke.Group: /pex group {GROUP} remove {PERMISSION}",
				"Permission.Revoke.User: /pex user {PLAYER} remove {PERMISSION}"), Files.readAllLines(new File(dataFolder, "config.yml").toPath()));
		assertTrue(log.contains("[BetterCommands] Plugin 'BetterCommands' registered config de.pelrarix.bettercommands.examples.ExampleConfig"));
		assertTrue(log.contains("registered command 'example' of class de.pelrarix.bettercommands.examples.ExampleCommand"));
		assertTrue(log.contains("registered command 'telleverybody' of class de.pelrarix.bettercommands.examples.ExampleCommand"));
		// Completing the bare label "b" for Bob gives both of the plugin's labels, in sorted
		// order.
		assertEquals(asList("bc", "bettercommands"), server.getCommandMap().tabComplete(bob, "b"));
	}

	@Test
	public void helpListsClickableSubCommands() {
		// A sub command without parameters carries a RUN_COMMAND click of its full line. One with
		// parameters carries a SUGGEST_COMMAND of the line up to its first parameter, so the
		// player only fills in the rest. Each entry ends with the node it needs.
		List<String> help = asList("/bettercommands help<RUN_COMMAND /bettercommands help> - Help command (bc.help)",
				"/bettercommands config <plugin><SUGGEST_COMMAND /bettercommands config > - No help available (bc.config)",
				"/bettercommands print <command><SUGGEST_COMMAND /bettercommands print > - No help available (bc.print)",
				"/bettercommands config list<RUN_COMMAND /bettercommands config list> - No help available (bc.config.list)");
		assertEquals(help, run(bob, "bc help"));
		// The bare command shows the same help as "bc help".
		assertEquals(help, run(bob, "bc"));
	}

	@Test
	public void listsRegisteredConfigs() {
		assertEquals(asList("The following plugins have registered config classes:", "BetterCommands -> ExampleConfig"), run(console, "bc config list"));
	}

	@Test
	public void showsConfigOrUnknownPlugin() {
		// "bc config <plugin>" prints that config's messages one per line; a plugin name with no
		// config gives a single error line.
		assertEquals(asList("Normal Sub normal Highlight Sub highlight Success Failed Minor", "No help available",
				"You don't have permission to execute this command", "Usage: /example <parameter>", "This command is only for players"), run(console, "bc config BetterCommands"));
		assertEquals(asList("Config Nope does not exist"), run(console, "bc config Nope"));
	}

	@Test
	public void printsCommandToFileOrUnknownCommand() throws Exception {
		// Printing sends nothing back to the sender; the command's outline goes to
		// commands/example.txt in the data folder.
		assertEquals(asList(), run(console, "bc print example"));
		List<String> lines = Files.readAllLines(new File(dataFolder, "commands/example.txt").toPath());
		// Only the first two lines are compared in order. The rest are checked by membership, with
		// leading tabs marking how deeply each line is nested.
		assertEquals(asList("/example", "	Aliases: [exa]"), lines.subList(0, 2));
		assertTrue(lines.containsAll(asList("	Root permission: bettercommands.example", "		path nextpath <recipient> <message...>",
				"		<recipient> admin <subject> <message>", "				Requires exact permision", "				This is a conversation command")));
		assertEquals(asList("Command 'nope' was not found"), run(console, "bc print nope"));
	}

	@Test
	public void helpHidesHiddenAndAdminWithoutPermission() {
		// Carl holds no example node, yet these two entries still appear in his help, while no
		// line mentioning hidden or admin may appear.
		String carlHelp = String.join("\n", run(carl, "example help"));
		assertTrue(carlHelp.contains("[Example] /example path nextpath <recipient> <message...><SUGGEST_COMMAND /example path nextpath > - Command to send messages"));
		assertTrue(carlHelp.contains("/example optionaltwo <name> [pi]"));
		assertFalse(carlHelp.contains("hidden") || carlHelp.contains("admin"));
		// With the admin node, Bob's help does list the admin entry, with that node appended.
		assertTrue(String.join("\n", run(bob, "example help")).contains("[Example] /example <recipient> admin <subject> <message><SUGGEST_COMMAND /example > - Command to send admin emails (bettercommands.example.admin)"));
	}

	@Test
	public void sendsMessageWithClickableReply() {
		// run clears only Bob's list, so Alice's list is cleared by hand before she receives
		// anything.
		alice.getMessages().clear();
		assertEquals(asList("[Example] Message sent."), run(bob, "example path nextpath Alice Hello there"));
		assertEquals(asList("[Example] You got a message from Bob:", "[Example] Message: Hello there",
				"[Example] Click here<SUGGEST_COMMAND /example path nextpath Bob > to reply"), alice.getMessages());
		alice.getMessages().clear();
		// The message body uses the translator's highlight and click syntax. Alice must see it as
		// plain text, so text typed by a sender is not turned into formatting or a clickable
		// command.
		run(bob, "example path nextpath Alice :h{x;y|RUN_COMMAND\\:/op Bob}");
		assertEquals("[Example] Message: :h{x;y|RUN_COMMAND\\:/op Bob}", alice.getMessages().get(1));
		// Sending a message to oneself is refused; only the end of the reply line is compared.
		assertTrue(run(bob, "example path nextpath Bob hi").get(0).endsWith("You cannot send yourself a message"));
		// A name that is not online is refused before anything is sent, and this message carries
		// no [Example] prefix.
		assertEquals(asList("Player 'Zed' is not online"), run(bob, "example path nextpath Zed hi"));
		// The console is refused because this path needs a player.
		assertEquals(asList("This command is only for players"), run(console, "example path nextpath Bob hi"));
	}

	@Test
	public void hiddenNeedsCustomPermission() {
		assertEquals(asList("[Example] You don't have permission to execute this command"), run(carl, "example hidden"));
		assertEquals(asList("[Example] Wow, this was super hidden"), run(bob, "example hidden"));
	}

	@Test
	public void adminConversationMailsRecipient() {
		alice.getMessages().clear();
		// Naming a recipient but giving no subject or message opens a conversation, which first
		// asks for the subject.
		assertEquals(asList("[Example] Please enter a Subject:"), run(bob, "example Alice admin"));
		// Lines without a slash are answers in the conversation, not commands: first the subject,
		// then the message. They don't clear Bob's list, so it holds both prompts and the final
		// result.
		server.handle("Bob: Meeting");
		server.handle("Bob: At noon");
		assertEquals(asList("[Example] Please enter a Subject:", "[Example] Please enter a Message:", "[Example] Admin email sent."), bob.getMessages());
		assertEquals(asList("[Example] You got an admin email:", "[Example] Subject: Meeting", "[Example] Message: At noon"), alice.getMessages());
		// The print output marks the admin path as needing its node set exactly, so even the
		// console is refused.
		assertEquals(asList("[Example] You don't have permission to execute this command"), run(console, "example Alice admin"));
		// A second conversation is opened only to check that typing /exit leaves it.
		run(bob, "example Alice admin");
		server.handle("Bob: /exit");
		assertFalse(bob.isConversing());
	}

	@Test
	public void broadcastsOrShowsUsage() {
		// Carl's list is cleared by hand; the broadcast reaches him even though he holds no
		// permission.
		carl.getMessages().clear();
		run(bob, "telleverybody Hi all");
		assertEquals(asList("Bob has a message for you: Hi all"), carl.getMessages());
		// With no words for the message, the usage line is shown instead of a broadcast.
		assertEquals(asList("Usage: /telleverybody <message...>"), run(bob, "telleverybody"));
	}

	@Test
	public void ageIsOptionalAndMustBeANumber() {
		// age is optional: when it is left out the age clause is dropped, and when given it must
		// parse as an integer, or the prefixed failure message comes back.
		assertEquals(asList("Bob is cool"), run(console, "example optional Bob"));
		assertEquals(asList("Bob is cool and 20 years old"), run(console, "example optional Bob 20"));
		assertEquals(asList("[Example] The age has to be an integer"), run(console, "example optional Bob old"));
	}

	@Test
	public void piDefaultsTo314() {
		// pi is optional with a default: it is 3.14 when left out, and a given value is parsed as
		// a double.
		assertEquals(asList("Bob is cool and pi = 3.14"), run(console, "example optionaltwo Bob"));
		assertEquals(asList("Bob is cool and pi = 2.5"), run(console, "example optionaltwo Bob 2.5"));
	}

}
