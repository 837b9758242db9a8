/*
 * Builds a square bedrock wall around the world origin: genBorder computes four corners, setBorder
 * records each side's block columns into the shared static blockers list, and genBorder then walks
 * that list placing bedrock at the surface of each column.
 */
package fr.dortatra.uhcm.utils;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;

public class Border {


	/**
	 * Mutates and returns the same Location, adding 0.5 to X and Z only when that block coordinate
	 * is non-zero: x 5.0 becomes 5.5, x -3.0 becomes -2.5, and 0 stays 0.
	 */
	public static Location getCenterOfaBlock(Location loc) {
		if (loc.getBlock().getX() > 0)
			loc.add(0.5, 0, 0);

		if (loc.getBlock().getZ() > 0)
			loc.add(0, 0, 0.5);

		if (loc.getBlock().getX() < 0)
			loc.add(0.5, 0, 0);

		if (loc.getBlock().getZ() < 0)
			loc.add(0, 0, 0.5);
		return loc;
	}

	public static int count = 0;
	public static int total = 0;

	/**
	 * Filled by setBorder and read by genBorder's wall loop; a corner shared by two sides is added
	 * twice, so its column is walled twice.
	 */
	public static ArrayList<Block> blockers = new ArrayList<Block>();


	/**
	 * Clears earlier columns first so repeated calls don't stack. The wall sits one block outside
	 * radius: radius 100 puts corners at ±101 around the origin, which stays at 0.
	 */
	public static void genBorder(int radius, World world) {

		blockers.clear();
		int edge = radius + 1;
		Location center = new Location(world, 0, world.getHighestBlockYAt(0, 0), 0);
		center = getCenterOfaBlock(center);

		Location northWest = center.clone();
		Location northEast = center.clone();
		Location southEast = center.clone();
		Location southWest = center.clone();

		northWest.setX(center.getX() - edge);
		northWest.setZ(center.getZ() - edge);
		northWest.setY(1);

		northEast.setX(center.getX() + edge);
		northEast.setZ(center.getZ() - edge);
		northEast.setY(1);

		southEast.setX(center.getX() + edge);
		southEast.setZ(center.getZ() + edge);
		southEast.setY(1);

		southWest.setX(center.getX() - edge);
		southWest.setZ(center.getZ() + edge);
		southWest.setY(1);

		// Every corner has Y 1, so each side is a flat line of columns; with radius 100 the north
		// side spans X -101 to 101, 203 columns.
		setBorder(northWest, northEast, Material.BEDROCK, world);
		setBorder(northEast, southEast, Material.BEDROCK, world);
		setBorder(southEast, southWest, Material.BEDROCK, world);
		setBorder(southWest, northWest, Material.BEDROCK, world);



		// Build a wall above and below the surface at each collected border column
		for (int j = 0; j < blockers.size(); j++) {
			Location up = blockers.get(j).getLocation();
			Location down = blockers.get(j).getLocation();
			// Both start at the column's top block, so the loops overlap there: six blocks go up
			// from it and two down, seven in all.
			int upY = world.getHighestBlockYAt(up);
			int downY = world.getHighestBlockYAt(down);
			up.setY(upY);
			down.setY(downY);

			for (int n = 0; n < 6; n++) {
				up.getBlock().setType(Material.BEDROCK);
				up = up.add(0, 1, 0);
			}
			for (int n = 0; n < 2; n++) {
				down.getBlock().setType(Material.BEDROCK);
				down = down.add(0, -1, 0);
			}

		}
	}

	/**
	 * Only records the blocks in the inclusive box between the corners; genBorder places the
	 * bedrock later, and every dropped item in the world is removed after each block.
	 */
	public static void setBorder(Location loc1, Location loc2, Material mat, World world) {
		int minX = Math.min(loc1.getBlockX(), loc2.getBlockX());
		int minY = Math.min(loc1.getBlockY(), loc2.getBlockY());
		int minZ = Math.min(loc1.getBlockZ(), loc2.getBlockZ());
		int maxX = Math.max(loc1.getBlockX(), loc2.getBlockX());
		int maxY = Math.max(loc1.getBlockY(), loc2.getBlockY());
		int maxZ = Math.max(loc1.getBlockZ(), loc2.getBlockZ());
		for (int x = minX; x <= maxX; x++)
			for (int y = minY; y <= maxY; y++)
				for (int z = minZ; z <= maxZ; z++) {
					Block b = world.getBlockAt(x, y, z);
					blockers.add(b);

					for (Entity e : world.getEntities()) {
						if (e instanceof Item) {
							e.remove();
						}
					}
				}
	}

}
