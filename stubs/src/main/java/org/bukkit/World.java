// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
// A world in memory: flat ground up to y 63 (grass on stone), air above, and the blocks set since.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {
	public enum Environment {
		NORMAL
	}

	private final String name;
	private final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();

	World(String name) {
		this.name = name;
		getWorldFolder().mkdirs();
	}

	public String getName() {
		return name;
	}

	public File getWorldFolder() {
		return new File(name);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getTypeAt(int x, int y, int z) {
		Material type = blocks.get(Arrays.asList(x, y, z));
		return type != null ? type : y > 63 ? Material.AIR : y == 63 ? Material.GRASS : Material.STONE;
	}

	public void setTypeAt(int x, int y, int z, Material type) {
		blocks.put(Arrays.asList(x, y, z), type);
	}

	/** The y just above the highest block that is not air. */
	public int getHighestBlockYAt(int x, int z) {
		int y = 255;
		while (y > 0 && getTypeAt(x, y, z) == Material.AIR) y--;
		return y + 1;
	}

	public int getHighestBlockYAt(Location location) {
		return getHighestBlockYAt(location.getBlockX(), location.getBlockZ());
	}

	public List<Entity> getEntities() {
		List<Entity> entities = new ArrayList<Entity>();
		for (Player p : Bukkit.server.online) if (p.getWorld() == this) entities.add(p);
		return entities;
	}
}
