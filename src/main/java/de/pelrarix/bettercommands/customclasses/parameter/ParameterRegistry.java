/*
 * Maps value types to the CommandParameter subclass that handles them, and builds new instances of
 * that subclass on request. The static block fills the shared map with nine built-in types once,
 * when the class loads. getRegistry returns the live map, so entries put through it change what
 * later lookups find. getParameterForType looks up the class and calls its (String, ParameterType)
 * constructor by reflection.
 */
package de.pelrarix.bettercommands.customclasses.parameter;

import de.pelrarix.bettercommands.customclasses.helper.parameters.BooleanParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.DoubleParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.IntParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.MaterialParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.OfflinePlayerParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.PlayerParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.PluginParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.StringParameter;
import de.pelrarix.bettercommands.customclasses.helper.parameters.WorldParameter;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Parameter registry for BetterCommands
 */
public final class ParameterRegistry {
	
	/**
	 * The class has only static members, and the private constructor keeps it from being
	 * instantiated.
	 */
	private ParameterRegistry() {
		
	}
	
	/**
	 * HashMap.get matches keys by exact class. A subclass or a primitive such as int finds no
	 * entry unless it is registered itself.
	 */
	private static HashMap<Class<?>, Class<? extends CommandParameter<?>>> registry = new HashMap<>();
	
	static {
		registry.put(Boolean.class, BooleanParameter.class);
		registry.put(Double.class, DoubleParameter.class);
		registry.put(Integer.class, IntParameter.class);
		registry.put(Material.class, MaterialParameter.class);
		registry.put(OfflinePlayer.class, OfflinePlayerParameter.class);
		registry.put(Player.class, PlayerParameter.class);
		registry.put(World.class, WorldParameter.class);
		registry.put(String.class, StringParameter.class);
		registry.put(Plugin.class, PluginParameter.class);
	}
	
	/**
	 * Get the internal CommandParameter registry
	 * @return registry hash map
	 */
	public static HashMap<Class<?>, Class<? extends CommandParameter<?>>> getRegistry() {
		return registry;
	}
	
	/**
	 * Get an instance of a command parameter by its associated class. For internal use only.
	 * @param parameterName name of the parameter
	 * @param parameterType type of the parameter
	 * @param clazz parameter class
	 * @return instance of the parameter
	 */
	public static CommandParameter<?> getParameterForType(String parameterName, ParameterType parameterType, Class<?> clazz) {
		Class<? extends CommandParameter<?>> parameterClass = registry.get(clazz);
		try {
			// A registered class must declare a public constructor taking (String, ParameterType),
			// because getConstructor finds only public ones. Without one, NoSuchMethodException is
			// thrown and caught below. A type with no entry gives null without an exception.
			return parameterClass != null ? parameterClass.getConstructor(String.class, ParameterType.class).newInstance(parameterName, parameterType) : null;
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			// The failure is printed and control falls through to return null. Callers therefore
			// get null both for an unknown type and for a failed construction.
			e.printStackTrace();
		}
		return null;
	}

}
