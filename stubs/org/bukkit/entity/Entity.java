// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

public class Entity {
	Map<String, Object> metadata = new HashMap<String, Object>();
	public boolean hasMetadata(String key) { return metadata.containsKey(key); }
	public void setMetadata(String key, Object value) { metadata.put(key, value); }
	public void removeMetadata(String key, Object plugin) { metadata.remove(key); }
}
