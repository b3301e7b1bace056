// Bukkit API stand-in.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {
	Object value;
	/**
	 * Drops the plugin, which Bukkit keeps as the value's owner.
	 */
	public FixedMetadataValue(JavaPlugin plugin, Object value) { this.value = value; }
}
