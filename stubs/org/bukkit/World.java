// Bukkit API stand-in.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
	String name;
	List<Entity> entities = new ArrayList<Entity>();
	Map<String, Block> blocks = new LinkedHashMap<String, Block>();
	public World(String name) { this.name = name; }
	public String getName() { return name; }
	public List<Entity> getEntities() { return entities; }
	/**
	 * A place never asked for gives a new block whose type is null, not AIR as in Bukkit.
	 */
	public Block getBlockAt(int x, int y, int z) {
		String place = x + "," + y + "," + z;
		if (!blocks.containsKey(place)) {
			blocks.put(place, new Block(new Location(this, x, y, z)));
		}
		return blocks.get(place);
	}
}
