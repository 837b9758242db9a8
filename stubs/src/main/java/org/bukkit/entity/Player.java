// Stand-in for the Bukkit API (not served here): only what the UHCMeetUp plugin calls.
// A connected player: what the server sends them is printed as "[NAME] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements Entity, CommandSender {
	private final String name;
	private Location location;
	private final Inventory inventory = new Inventory();
	private final EntityEquipment equipment = new EntityEquipment(inventory);
	private final Map<Statistic, Integer> statistics = new EnumMap<Statistic, Integer>(Statistic.class);
	public final List<PotionEffect> effects = new ArrayList<PotionEffect>();
	public int level;
	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean allowFlight;
	public Scoreboard scoreboard;
	public Player killer;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	/** The offline-mode id, made from the name. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		// Bukkit can refuse a teleport and return false, but this stub fires no teleport event and
		// always moves the player.
		location = to.clone();
		return true;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}

	/**
	 * Empty here: Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	public boolean addPotionEffect(PotionEffect effect) {
		// Bukkit keeps one effect per type, but this stub appends on every call, so one type can
		// appear twice.
		return effects.add(effect);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	public int getStatistic(Statistic statistic) {
		Integer value = statistics.get(statistic);
		return value == null ? 0 : value;
	}

	public void incrementStatistic(Statistic statistic) {
		statistics.put(statistic, getStatistic(statistic) + 1);
	}

	/** An op has every permission, anyone else none. */
	public boolean hasPermission(String permission) {
		return Bukkit.getServer().ops.contains(name);
	}

	public void setScoreboard(Scoreboard board) {
		scoreboard = board;
	}

	public void sendMessage(String message) {
		Server.print("[" + name + "] " + message);
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		Server.print("[" + name + "] sound " + sound);
	}

	public Player getKiller() {
		return killer;
	}

	public void kickPlayer(String reason) {
		Bukkit.getServer().quit(this, reason);
	}

	public void remove() {
	}
}
