// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.DyeColor;

public class Sheep extends Entity {
	/**
	 * Starts null; Bukkit's sheep start white.
	 */
	DyeColor color;
	public DyeColor getColor() { return color; }
	public void setColor(DyeColor color) { this.color = color; }
	public String toString() { return "" + color; }
}
