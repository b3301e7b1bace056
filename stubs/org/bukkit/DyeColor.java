// Bukkit API stand-in.
package org.bukkit;

public enum DyeColor {
	RED, ORANGE, YELLOW, GREEN, LIGHT_BLUE, BLUE, PURPLE
}
