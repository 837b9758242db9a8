package fr.dortatra.uhcm.utils;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class UHCTeleport {

	public static void tpRandom(Player p) {
		Random r = new Random();

		// The spawn point has x from 0 to 144, z from -144 to 0, and a fixed height of 128.
		int x = r.nextInt(145);
		int y = 128;
		int z = -r.nextInt(145);

		World world = Bukkit.getWorld("UHCMeetUp_WORLD");

		Location randomLoc = new Location(world, x, y, z);
		p.teleport(randomLoc);
	}
}
