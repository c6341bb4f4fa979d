/*
 * Builds the command t by hand from one sub command per @Command method of Methods, each wrapping
 * its method through registerMethod. It also adds a level sub command and an echo sub command,
 * whose parameters and validators are added directly. The tests run lines through the server and
 * the command map and compare the sender's messages, covering path choice, usage, permissions,
 * parameter parsing, optional values, conversations and tab completion. Bob holds every node
 * test.t.<name> the tests use, Alice holds none, and all tests share this static setup.
 */
package de.pelrarix.bettercommands.customclasses;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.pelrarix.bettercommands.customclasses.adc.Array;
import de.pelrarix.bettercommands.customclasses.adc.Command;
import de.pelrarix.bettercommands.customclasses.adc.Conversation;
import de.pelrarix.bettercommands.customclasses.adc.Optional;
import de.pelrarix.bettercommands.customclasses.config.ConfigRegistry;
import de.pelrarix.bettercommands.customclasses.config.DefaultConfig;
import de.pelrarix.bettercommands.customclasses.helper.parameters.IntParameter;
import de.pelrarix.bettercommands.customclasses.helper.validators.HasItemValidator;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterSet;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.lang.reflect.Method;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_10_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_10_R1.CraftSender;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A command "/t" registered in the stand-in server, its sub commands made as BetterCommand.scan makes them.
 */
public class SubCommandTest {

	private static CraftServer server;
	private static CraftPlayer bob;
	private static CraftPlayer alice;

	/**
	 * Handlers for registerMethod. The first parameter is the sender, and each further parameter
	 * becomes a command parameter named after it, as the usage lines show. A path segment written
	 * as % takes a value inline.
	 */
	public static class Methods {
		@Command(path = "set")
		public void set(CommandSender sender, String value) {
			sender.sendMessage("set " + value);
		}

		@Command(path = "set.name")
		public void setName(CommandSender sender, String name) {
			sender.sendMessage("name " + name);
		}

		@Command(path = "list.all")
		public void listAll(CommandSender sender) {
			sender.sendMessage("list all");
		}

		/**
		 * '%' is an inline segment: for the path %.all the first word is a player, as in "t Alice
		 * all".
		 */
		@Command(path = "%.all")
		public void all(CommandSender sender, Player target) {
			sender.sendMessage("all of " + target.getName());
		}

		@Command(path = "%.say")
		public void say(CommandSender sender, Player target, Integer times, @Array String message) {
			sender.sendMessage(target.getName() + " " + times + " " + message);
		}

		/**
		 * This path refuses anyone who doesn't have its node set exactly, and that includes the
		 * console.
		 */
		@Command(path = "admin", requiresExplicitPermission = true)
		public void admin(CommandSender sender) {
			sender.sendMessage("admin");
		}

		/**
		 * A Player as first parameter makes the path refuse the console.
		 */
		@Command(path = "me")
		public void me(Player player) {
			player.sendMessage("me");
		}

		@Command(path = "opt")
		public void opt(CommandSender sender, @Optional Integer age, @Optional("3.14") Double pi) {
			sender.sendMessage(age + " " + pi);
		}

		@Conversation
		@Command(path = "ask")
		public void ask(CommandSender sender, String subject, @Optional Integer count, String note) {
			sender.sendMessage(subject + " " + count + " " + note);
		}
	}

	@BeforeClass
	public static void registerCommand() {
		server = new CraftServer();
		// A lambda is enough for the Plugin here; its name, Test, gives the node prefix test.t.
		// used below.
		Plugin plugin = () -> "Test";
		ConfigRegistry.registerConfig(new DefaultConfig(plugin));
		BetterCommand command = new BetterCommand(plugin, "t");
		command.registerHelpSubCommand();
		Methods methods = new Methods();
		// getMethods also returns Object's methods, so only annotated ones are wrapped. Each
		// anonymous SubCommand takes its path from the annotation and binds its method in
		// register.
		for(Method method : Methods.class.getMethods()) {
			if(method.isAnnotationPresent(Command.class)) {
				command.registerSubCommand(new SubCommand(command, method.getAnnotation(Command.class).path()) {
					@Override
					public void register() {
						registerMethod(methods, method);
					}
				});
			}
		}
		command.registerSubCommand(new SubCommand(command, "level") {
			@Override
			public void register() {
				// level must parse as an int from 1 to 5 inclusive, and the sender must then hold
				// 2 diamonds; parameterSubValidatorAndCommandValidatorStopWithTheirMessage trips
				// these checks in that order.
				getParameters().add(new IntParameter("level", ParameterType.CONSTRAINT).between(1, 5));
				getValidators().add(new HasItemValidator(new ItemStack(Material.DIAMOND, 1), 2));
			}

			@Override
			public void execute(CommandSender sender, ParameterSet parameterSet) {
				// asValidatedObject gives the parsed Integer, which replaces $0.
				sendMessage(sender, "level $0", parameterSet.get("level").asValidatedObject(sender));
			}
		});
		command.registerSubCommand(new SubCommand(command, "echo") {
			@Override
			public void register() {
				// The supplier's words are offered when completing any word of the array, so "he"
				// completes to hello and help.
				addParameter("words", ParameterType.CONSTRAINT_ARRAY, () -> asList("hello", "help", "world"));
			}
		});
		bob = server.join("Bob");
		alice = server.join("Alice");
		// Node names drop inline segments: the path %.say needs test.t.say, while set.name needs
		// test.t.set.name.
		for(String node : "help set set.name list.all all say admin me opt ask level echo".split(" ")) {
			bob.addPermission("test.t." + node);
		}
	}

	/**
	 * Returns the list getMessages gives without copying it, unlike PluginIT, so each result must
	 * be read before the next run clears that list.
	 */
	private static List<String> run(CraftSender sender, String line) {
		sender.getMessages().clear();
		server.runCommand(sender, line);
		return sender.getMessages();
	}

	private static List<String> tab(CraftSender sender, String line) {
		return server.getCommandMap().tabComplete(sender, line);
	}

	@Test
	public void selectsLongestPathPlainBeforeInline() {
		// "set name Bob" fits both set and set.name; the longer path wins.
		assertEquals(asList("name Bob"), run(bob, "t set name Bob"));
		assertEquals(asList("set Bob"), run(bob, "t set Bob"));
		assertEquals(asList("list all"), run(bob, "t list all"));
		assertEquals(asList("all of Alice"), run(bob, "t Alice all"));
		// "set all" fits both set with value all and %.all with player set; the two-segment path
		// wins, so the lookup of a player named set fails.
		assertEquals(asList("Player 'set' is not online"), run(bob, "t set all"));
	}

	@Test
	public void wrongArgumentCountShowsUsageAndBareCommandShowsHelp() {
		assertEquals(asList("Usage: /t set name <name>"), run(bob, "t set name"));
		// Too few or too many words for the chosen path give that path's usage line.
		assertEquals(asList("Usage: /t set <value>"), run(bob, "t set a b"));
		List<String> help = run(bob, "t");
		assertTrue(help.contains("/t list all<RUN_COMMAND /t list all> - No help available (test.t.list.all)"));
		// Paths with parameters suggest the line up to their first parameter, here just "/t "
		// because the path starts with an inline value.
		assertTrue(help.contains("/t <target> say <times> <message...><SUGGEST_COMMAND /t > - No help available (test.t.say)"));
	}

	@Test
	public void fillsInlineAndArrayValues() {
		// target is Alice and times is 2, then the array takes the remaining words.
		assertEquals(asList("Alice 2 hello big world"), run(bob, "t Alice say 2 hello big world"));
	}

	@Test
	public void refusesMissingPermissionExactPermissionAndNonPlayers() {
		assertEquals(asList("You don't have permission to execute this command"), run(alice, "t set x"));
		// The console is refused on admin, which needs its node set exactly. It does reach me, but
		// is then told the command is only for players.
		assertEquals(asList("You don't have permission to execute this command"), run(server.getConsoleSender(), "t admin"));
		assertEquals(asList("admin"), run(bob, "t admin"));
		assertEquals(asList("This command is only for players"), run(server.getConsoleSender(), "t me"));
	}

	@Test
	public void parameterSubValidatorAndCommandValidatorStopWithTheirMessage() {
		// Checks stop at the first failure: x fails parsing, 9 fails the range, and 3 passes both
		// but Bob has no diamonds yet.
		assertEquals(asList("The level has to be an integer"), run(bob, "t level x"));
		assertEquals(asList("The level has to be between 1 and 5"), run(bob, "t level 9"));
		assertEquals(asList("You'll need 2x Diamond to do this"), run(bob, "t level 3"));
		// Two diamonds in slot 0 satisfy the validator, so the handler runs.
		bob.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 2));
		assertEquals(asList("level 3"), run(bob, "t level 3"));
	}

	@Test
	public void omittedOptionalTakesItsDefaultOrNull() {
		assertEquals(asList("null 3.14"), run(bob, "t opt"));
		// Given values fill the optional parameters in order: age 7, then pi 2.5.
		assertEquals(asList("7 2.5"), run(bob, "t opt 7 2.5"));
	}

	@Test
	public void conversationAsksForMissingValues() {
		// Trace: Hi answers subject; x fails the integer check, so count is asked again; none
		// leaves count null; Bye answers note; the handler then prints "Hi null Bye".
		assertEquals(asList("Please enter a Subject:"), run(bob, "t ask"));
		server.handle("Bob: Hi");
		server.handle("Bob: x");
		server.handle("Bob: none");
		server.handle("Bob: Bye");
		String optional = "Please enter a Count: (Optional; 'none' for no value)";
		assertEquals(asList("Please enter a Subject:", optional, "The count has to be an integer", optional, "Please enter a Note:", "Hi null Bye"), bob.getMessages());
		// A second conversation is opened only to leave it with /exit.
		run(bob, "t ask");
		server.handle("Bob: /exit");
		assertFalse(bob.isConversing());
	}

	@Test
	public void completesPathSegmentsAndParameters() {
		// Completion matches path segments, and matches online player names where the first word
		// can be inline.
		assertEquals(asList("set"), tab(bob, "t se"));
		assertEquals(asList("Alice"), tab(bob, "t Al"));
		assertEquals(asList("hello", "help"), tab(bob, "t echo x he"));
		// Alice lacks test.t.echo, so nothing is offered to her.
		assertEquals(asList(), tab(alice, "t echo x he"));
	}

}
