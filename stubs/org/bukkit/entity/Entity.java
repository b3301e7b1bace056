// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Entity {
	UUID uniqueId = UUID.randomUUID();
	public Map<String, Object> metadata = new HashMap<String, Object>();
	public UUID getUniqueId() { return uniqueId; }
	public boolean hasMetadata(String key) { return metadata.containsKey(key); }
	public void setMetadata(String key, Object value) { metadata.put(key, value); }
	/**
	 * Ignores the plugin and drops every value for the key.
	 */
	public void removeMetadata(String key, Object plugin) { metadata.remove(key); }
}
