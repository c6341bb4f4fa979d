/*
 * Resolves an argument to a Bukkit Material and offers the name of every Material constant as a
 * tab completion. only(...) adds a whitelist check on top of the basic parsing and returns this
 * for chaining.
 */
package de.pelrarix.bettercommands.customclasses.helper.parameters;

import de.pelrarix.bettercommands.customclasses.CommandValue;
import de.pelrarix.bettercommands.customclasses.parameter.CommandParameter;
import de.pelrarix.bettercommands.customclasses.parameter.ParameterType;
import de.pelrarix.bettercommands.customclasses.parameter.SubValidator;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;

public class MaterialParameter extends CommandParameter<Material> {

	public MaterialParameter(String name, ParameterType parameterType) {
		super(name, parameterType, () -> {
			// Completions are the upper-case enum constant names, e.g. DIAMOND_SWORD, built anew
			// each time the supplier runs.
			return Stream.of(Material.values()).map(Material::name).collect(Collectors.toList());
		});
	}

	@Override
	public Material validate(CommandSender sender, CommandValue value) {
		return value.isMaterial() ? value.asMaterial() : null;
	}

	@Override
	public String getValidationFailedMessage(CommandSender sender, CommandValue commandValue) {
		return new StringBuilder(":fThe ").append(getName()).append(" has to be a valid material.").toString();
	}

	public MaterialParameter only(List<Material> materials) {
		addSubValidator(new SubValidator<Material>() {
			
			@Override
			public boolean validate(CommandSender sender, Material value) {
				// Membership uses the list's contains, so an empty list rejects every material.
				return materials.contains(value);
			}
			
			@Override
			public String getValidationFailedMessage(CommandSender sender, CommandParameter<Material> parameter, Material value) {
				// Turns the constant into a readable name: DIAMOND_SWORD becomes diamond sword,
				// then Diamond Sword.
				return new StringBuilder(":f'").append(WordUtils.capitalize(value.name().toLowerCase().replace("_", " "))).append("' is not a accepted material").toString();
			}
		});
		return this;
	}
}
