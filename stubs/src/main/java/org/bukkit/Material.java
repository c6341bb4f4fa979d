// Stand-in for the Bukkit server API (not the real server): only what BetterCommands and its tests call.
package org.bukkit;

/** The few item types the tests use. */
public enum Material {
	AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, SAND, GOLD_INGOT, IRON_INGOT, DIAMOND, DIAMOND_SWORD, APPLE, BREAD
}
