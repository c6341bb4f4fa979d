/*
 * Blocks a subcommand unless the player running it carries at least a set number of items matching
 * a stored stack, while non-player senders pass. validate adds up the amounts of all matching
 * stacks in the player's inventory contents and compares the total with the required amount.
 * getValidationFailedMessage names the item by its display name with colors stripped or, failing
 * that, by its material name.
 */
package de.pelrarix.bettercommands.customclasses.helper.validators;

import de.pelrarix.bettercommands.customclasses.SubCommand;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterSet;
import de.pelrarix.bettercommands.customclasses.parameter.validators.CommandValidator;

import java.util.stream.Stream;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.WordUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class HasItemValidator extends CommandValidator {

	private ItemStack item;
	private int amount;
	
	public HasItemValidator(ItemStack item, int amount) {
		this.item = item;
		this.amount = amount;
	}
	
	@Override
	public boolean validate(SubCommand subCommand, CommandSender sender, ParameterSet parameterSet) {
		// Senders that are not players have no inventory to check, so they are let through.
		if(!(sender instanceof Player)) return true;
		Player p = (Player) sender;
		// Stack size does not matter to isSimilar, so the amounts add up across slots: 16, 16 and
		// 5 give 37, which passes for 32 and fails for 64. Empty slots are null and are dropped
		// first.
		if(Stream.of(p.getInventory().getContents())
			.filter(stack -> stack != null)
			.filter(stack -> stack.isSimilar(item))
			.mapToInt(ItemStack::getAmount)
			.sum() >= amount) {
			return true;
		}
		else return false;
	}
	
	@Override
	public String getValidationFailedMessage(SubCommand subCommand, CommandSender sender) {
		// Without a display name, a material such as DIAMOND_SWORD is shown as "Diamond Sword".
		return ":fYou'll need " + amount + "x " + (item.hasItemMeta() && item.getItemMeta().hasDisplayName() 
													? ChatColor.stripColor(item.getItemMeta().getDisplayName()) 
													: WordUtils.capitalize(item.getType().name().toLowerCase().replace("_", " "))) + " to do this";
	}

}
