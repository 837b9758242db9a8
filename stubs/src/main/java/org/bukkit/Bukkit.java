// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static ScoreboardManager getScoreboardManager() {
		return server.scoreboardManager;
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}

	public static Player getPlayer(UUID id) {
		for (Player p : server.online) if (p.getUniqueId().equals(id)) return p;
		return null;
	}

	/** A copy, so that kicking while looping over it is safe. */
	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(server.online);
	}

	public static void broadcastMessage(String message) {
		Server.print("[all] " + message);
	}

	public static int getMaxPlayers() {
		return server.maxPlayers;
	}

	public static boolean unloadWorld(World world, boolean save) {
		return server.worlds.values().remove(world);
	}

	/** The server stops after the current tick or console line; onDisable runs once. */
	public static void shutdown() {
		server.stopping = true;
	}
}
