// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only two colours exist here; Bukkit defines every chat colour.
	 */
	RED('c'), GREEN('a');
	char code;
	ChatColor(char code) { this.code = code; }
	public String toString() { return "§" + code; }
}
