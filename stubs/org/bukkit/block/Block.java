// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	Location location;
	/**
	 * Null until set, unlike Bukkit, which reports AIR.
	 */
	Material type;
	byte data;
	public Block(Location location) { this.location = location; }
	public Location getLocation() { return location; }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public byte getData() { return data; }
	public void setData(byte data) { this.data = data; }
	public String toString() { return type + " " + data; }
}
