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
	 * Changes and returns the given Location itself. Adds 0.5 only on axes whose block coordinate
	 * is nonzero, e.g. block x 3 gives 3.5 while x 0 stays 0.
	 */
	public static Location getCenterOfaBlock(Location loc) {
		Location l = loc;

		if (l.getBlock().getX() > 0)
			l.add(0.5, 0, 0);

		if (l.getBlock().getZ() > 0)
			l.add(0, 0, 0.5);

		if (l.getBlock().getX() < 0)
			l.add(0.5, 0, 0);

		if (l.getBlock().getZ() < 0)
			l.add(0, 0, 0.5);
		return l;
	}

	public static int count = 0;
	public static int total = 0;

	public static ArrayList<Block> blockers = new ArrayList<Block>();


	/**
	 * Clears earlier columns first so repeated calls don't stack. The wall sits one block outside
	 * radio: radio 100 puts corners at ±101 around the origin, which stays at 0.
	 */
	public static void genBorder(int radio, World mundo) {

		blockers.clear();
		int i = radio + 1;
		Location localizacion1 = new Location(mundo, 0, mundo.getHighestBlockYAt(0, 0), 0);
		localizacion1 = getCenterOfaBlock(localizacion1);

		Location localizacion2 = localizacion1.clone();
		Location localizacion3 = localizacion1.clone();
		Location localizacion4 = localizacion1.clone();
		Location localizacion5 = localizacion1.clone();

		localizacion2.setX(localizacion1.getX() - i);
		localizacion2.setZ(localizacion1.getZ() - i);
		// Each corner is at y 1, so setBorder collects a single layer, one block per column.
		localizacion2.setY(1);

		localizacion3.setX(localizacion1.getX() + i);
		localizacion3.setZ(localizacion1.getZ() - i);
		localizacion3.setY(1);

		localizacion4.setX(localizacion1.getX() + i);
		localizacion4.setZ(localizacion1.getZ() + i);
		localizacion4.setY(1);

		localizacion5.setX(localizacion1.getX() - i);
		localizacion5.setZ(localizacion1.getZ() + i);
		localizacion5.setY(1);

		// Neighbouring edges share a corner, so each corner column is collected twice.
		setBorder(localizacion2, localizacion3, Material.BEDROCK, mundo);
		setBorder(localizacion3, localizacion4, Material.BEDROCK, mundo);
		setBorder(localizacion4, localizacion5, Material.BEDROCK, mundo);
		setBorder(localizacion5, localizacion2, Material.BEDROCK, mundo);



		// Build a wall above and below the surface at each collected border column
		for (int j = 0; j < blockers.size(); j++) {
			Location localizacion6 = blockers.get(j).getLocation();
			Location localizacion7 = blockers.get(j).getLocation();
			int k = mundo.getHighestBlockYAt(localizacion6);
			int m = mundo.getHighestBlockYAt(localizacion7);
			localizacion6.setY(k);
			localizacion7.setY(m);

			// Places six bedrock blocks from the surface upward.
			for (int n = 0; n < 6; n++) {
				localizacion6.getBlock().setType(Material.BEDROCK);
				localizacion6 = localizacion6.add(0, 1, 0);
			}
			// Places bedrock on the surface block and the one beneath it.
			for (int n = 0; n < 2; n++) {
				localizacion7.getBlock().setType(Material.BEDROCK);
				localizacion7 = localizacion7.add(0, -1, 0);
			}

		}
	}

	public static void setBorder(Location loc1, Location loc2, Material mat, World world) {
		World w = world;
		Location l = loc1;
		Location l2 = loc2;
		// Min and max make the result independent of corner order.
		int i = Math.min(l.getBlockX(), l2.getBlockX());
		int j = Math.min(l.getBlockY(), l2.getBlockY());
		int k = Math.min(l.getBlockZ(), l2.getBlockZ());
		int m = Math.max(l.getBlockX(), l2.getBlockX());
		int n = Math.max(l.getBlockY(), l2.getBlockY());
		int i1 = Math.max(l.getBlockZ(), l2.getBlockZ());
		for (int i2 = i; i2 <= m; i2++)
			for (int i3 = j; i3 <= n; i3++)
				for (int i4 = k; i4 <= i1; i4++) {
					Block b = w.getBlockAt(i2, i3, i4);
					blockers.add(b);

					// Removes every dropped item in the world, once for each collected block.
					for (Entity e : w.getEntities()) {
						if (e instanceof Item) {
							e.remove();
						}
					}
				}
	}

}
