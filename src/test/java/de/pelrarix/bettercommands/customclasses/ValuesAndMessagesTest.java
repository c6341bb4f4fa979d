/*
 * Tests the value, config, translation and parameter helpers directly, without dispatching any
 * command. It checks CommandValue parsing, the static ConfigRegistry, DefaultMessageTranslator's
 * colour codes, arguments, prefixes and click components, and the built-in parameters and
 * validators, each through their return values and failure messages. Most checks pass null as the
 * sender. The item validator and the plugin and player parameters each use a fresh CraftServer.
 */
package de.pelrarix.bettercommands.customclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.pelrarix.bettercommands.customclasses.config.BetterCommandConfig;
import de.pelrarix.bettercommands.customclasses.config.ConfigRegistry;
import de.pelrarix.bettercommands.customclasses.config.DefaultConfig;
import de.pelrarix.bettercommands.customclasses.helper.parameters.IntParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.ListParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.MaterialParameter;
import de.pelrarix.bettercommands.customclasses.helper.validators.HasItemValidator;
import de.pelrarix.bettercommands.customclasses.messages.DefaultMessageTranslator;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterRegistry;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_10_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.junit.Test;

public class ValuesAndMessagesTest {

	/**
	 * A config whose prefix is "[P] " and which leaves the prefix off error messages;
	 * translatesColorsArgumentsAndPrefix relies on both settings.
	 */
	private final BetterCommandConfig config = new DefaultConfig(() -> "Values") {
		@Override
		public String getPrefix() {
			return "[P] ";
		}

		@Override
		public boolean appendPrefixOnError() {
			return false;
		}
	};
	private final DefaultMessageTranslator translator = new DefaultMessageTranslator();

	@Test
	public void parsesValuesAndRefusesBadOnes() {
		assertEquals(42, new CommandValue("42").asInt());
		assertFalse(new CommandValue("4x").isInt());
		assertEquals(2.5, new CommandValue("2.5").asDouble(), 0);
		assertFalse(new CommandValue("pi").isDouble());
		// "TRUE" parses, so case is ignored, while "yes" is not a boolean.
		assertTrue(new CommandValue("TRUE").isBoolean() && new CommandValue("TRUE").asBoolean());
		assertFalse(new CommandValue("yes").isBoolean());
		// Material names match ignoring case; an unknown name such as gem fails.
		assertEquals(Material.DIAMOND_SWORD, new CommandValue("diamond_sword").asMaterial());
		assertFalse(new CommandValue("gem").isMaterial());
	}

	@Test
	public void laterConfigReplacesEarlierAndMissingOneIsNull() {
		DefaultConfig second = new DefaultConfig(() -> "Registry");
		ConfigRegistry.registerConfig(new DefaultConfig(() -> "Registry"));
		ConfigRegistry.registerConfig(second);
		assertSame(second, ConfigRegistry.getConfig("Registry"));
		assertEquals(1, ConfigRegistry.getConfigs().stream().filter(c -> c.getPluginName().equals("Registry")).count());
		assertNull(ConfigRegistry.getConfig("Missing"));
	}

	@Test
	public void translatesColorsArgumentsAndPrefix() {
		// By the expected string, ":sh" becomes §6, ":s" becomes §a, ":n" becomes §7 and ":h"
		// becomes §6 with these colours, while an escaped "\:h" is left as it is, backslash
		// included.
		assertEquals("§6a§ab§7c§6d\\:he", translator.translateDefaultColors(":sha:sb:nc:hd\\:he", config));
		// translate adds the prefix, replaces $0 and $1 with the arguments Bob and 5 and, unlike
		// translateDefaultColors, drops the backslash of the escaped ":h".
		assertEquals("[P] Hi Bob, you are 5 :h", translator.translate(config, ":nHi $0, you are $1 \\:h", "Bob", 5).toPlainText());
		// Because appendPrefixOnError is false, the error text comes back without "[P] ".
		assertEquals("Failed", translator.translateError(config, ":fFailed").toPlainText());
	}

	@Test
	public void translatesClickComponents() {
		// In {text;hover|ACTION\:value}, the part "here" gets the hover text Reply and a
		// SUGGEST_COMMAND of "/r Bob ", trailing space kept. "{there}" becomes plain text with no
		// events, and the prefix and the words in between form further parts.
		List<BaseComponent> parts = translator.translate(config, "Click {:hhere;Reply|SUGGEST_COMMAND\\:/r Bob } or {there}").getExtra();
		assertEquals("[P] Click here or there", parts.stream().map(part -> part.toPlainText()).collect(Collectors.joining()));
		List<BaseComponent> clickable = parts.stream().filter(part -> part.getClickEvent() != null).collect(Collectors.toList());
		assertEquals(1, clickable.size());
		assertEquals("here", clickable.get(0).toPlainText());
		assertEquals(ClickEvent.Action.SUGGEST_COMMAND, clickable.get(0).getClickEvent().getAction());
		assertEquals("/r Bob ", clickable.get(0).getClickEvent().getValue());
		// Only the "here" part carries a hover event.
		assertEquals(1, parts.stream().filter(part -> part.getHoverEvent() != null).count());
	}

	@Test
	public void intBoundsRefuseWithTheirMessages() {
		// between is inclusive: 5 passes, while 6 fails with the range message.
		IntParameter level = new IntParameter("level", ParameterType.CONSTRAINT).between(1, 5);
		assertEquals(Arrays.asList(), failures(level, "5"));
		assertEquals(Arrays.asList(":fThe level has to be between 1 and 5"), failures(level, "6"));
		// min and max set separate bounds, and each bound has its own message.
		IntParameter count = new IntParameter("count", ParameterType.CONSTRAINT).min(0).max(10);
		assertEquals(Arrays.asList(":fThe count has to be greater or equal to 0"), failures(count, "-1"));
		assertEquals(Arrays.asList(":fThe count has to be smaller or equal to 10"), failures(count, "11"));
	}

	@Test
	public void materialOnlyAcceptsItsList() {
		MaterialParameter material = new MaterialParameter("material", ParameterType.CONSTRAINT).only(Arrays.asList(Material.DIAMOND));
		assertEquals(Arrays.asList(), failures(material, "diamond"));
		// Input matches ignoring case, but a material not in the list fails, and the message names
		// it by its display name.
		assertEquals(Arrays.asList(":f'Diamond Sword' is not a accepted material"), failures(material, "DIAMOND_SWORD"));
	}

	@Test
	public void listSplitsOnUnescapedDelimiterAndReportsFailingEntry() {
		// The default delimiter is a comma, and a backslash before it keeps it inside the entry,
		// so "a\,b,c" yields "a,b" and "c".
		List<CommandValue> words = new ListParameter("words", ParameterType.CONSTRAINT).validate(null, new CommandValue("a\\,b,c"));
		assertEquals(Arrays.asList("a,b", "c"), words.stream().map(CommandValue::asString).collect(Collectors.toList()));
		// A custom delimiter such as "|" is escaped in the same way.
		List<CommandValue> piped = new ListParameter("words", ParameterType.CONSTRAINT, "|").validate(null, new CommandValue("a|b\\|c"));
		assertEquals(Arrays.asList("a", "b|c"), piped.stream().map(CommandValue::asString).collect(Collectors.toList()));
		// With an element parameter each entry is validated: "1,2" gives two values, while for
		// "1,x" validate returns null and the failure message comes from the failing entry.
		ListParameter numbers = new ListParameter("numbers", ParameterType.CONSTRAINT, new IntParameter("number", ParameterType.CONSTRAINT));
		assertEquals(2, numbers.validate(null, new CommandValue("1,2")).size());
		assertNull(numbers.validate(null, new CommandValue("1,x")));
		assertEquals(":fThe number has to be an integer", numbers.getValidationFailedMessage(null, new CommandValue("1,x")));
	}

	@Test
	public void hasItemSumsStacksOfTheSameItem() {
		CraftPlayer player = new CraftServer().join("Holder");
		// 16 + 48 diamonds in two slots sum to 64, and the stone stack doesn't count.
		player.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 16));
		player.getInventory().setItem(5, new ItemStack(Material.DIAMOND, 48));
		player.getInventory().setItem(6, new ItemStack(Material.STONE, 64));
		// A required count of 64 is met exactly, while 65 is one too many.
		assertTrue(new HasItemValidator(new ItemStack(Material.DIAMOND, 1), 64).validate(null, player, null));
		HasItemValidator tooMany = new HasItemValidator(new ItemStack(Material.DIAMOND, 1), 65);
		assertFalse(tooMany.validate(null, player, null));
		// The message names the required count and the item's display name.
		assertEquals(":fYou'll need 65x Diamond to do this", tooMany.getValidationFailedMessage(null, player));
	}

	@Test
	public void pluginParameterFindsLoadedPlugins() {
		Plugin plugin = () -> "Loaded";
		// The plugin is added to this server's plugin manager so the parameter can find it by
		// name.
		new CraftServer().getPluginManager().addPlugin(plugin);
		// The registry picks the parameter by its Java type, here Plugin.
		CommandParameter<?> parameter = ParameterRegistry.getParameterForType("plugin", ParameterType.CONSTRAINT, Plugin.class);
		assertSame(plugin, parameter.validate(null, new CommandValue("Loaded")));
		assertNull(parameter.validate(null, new CommandValue("Missing")));
		assertEquals(":fThe plugin Missing was not found", parameter.getValidationFailedMessage(null, new CommandValue("Missing")));
		// Completion offers the names of loaded plugins that start with the typed text.
		assertEquals(Arrays.asList("Loaded"), parameter.getTabComplete(null, "Lo"));
	}

	@Test
	public void offlinePlayerParameterOnlyTakesPlayersWhoJoined() {
		// Only a name that has joined is accepted; Never gives null.
		new CraftServer().join("Joined");
		CommandParameter<?> parameter = ParameterRegistry.getParameterForType("player", ParameterType.CONSTRAINT, OfflinePlayer.class);
		assertEquals("Joined", ((OfflinePlayer) parameter.validate(null, new CommandValue("Joined"))).getName());
		assertNull(parameter.validate(null, new CommandValue("Never")));
	}

	/**
	 * Builds a value bound to the parameter and returns the failure message of each sub validator
	 * it fails, so an empty list means the value passed.
	 */
	private static List<String> failures(CommandParameter<?> parameter, String value) {
		CommandValue commandValue = new CommandValue(value, parameter);
		return parameter.getFailedSubValidators(null, commandValue).stream().map(validator -> validator.getInternValidationFailedMessage(null, parameter, commandValue)).collect(Collectors.toList());
	}

}
