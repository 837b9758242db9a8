// Stand-in for a Spigot server, which is not to be had here: no game, physics, network or rendering.
// It keeps worlds, players and plugins in memory, loads plugins/*.jar, runs 20 ticks a second and
// takes console lines for the players and the admin (README.md). Colour codes are left out of what it prints.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface that the server software implements; here it is a class that
 * also holds the worlds, players, scheduler and console loop.
 */
public class Server {
	final Map<String, World> worlds = new LinkedHashMap<String, World>();
	final List<Player> online = new ArrayList<Player>();
	public final Set<String> ops = new HashSet<String>();
	final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final PluginManager pluginManager = new PluginManager();
	final ScoreboardManager scoreboardManager = new ScoreboardManager();
	final int maxPlayers;
	boolean stopping;
	public boolean stopped;

	/** Starts in the working folder: reads server.properties and makes the main world. */
	public Server() throws IOException {
		Properties properties = new Properties();
		File file = new File("server.properties");
		if (file.exists()) try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		maxPlayers = Integer.parseInt(properties.getProperty("max-players", "20"));
		Bukkit.server = this;
		createWorld(new WorldCreator("world"));
	}

	public static void print(String line) {
		System.out.println(line.replaceAll("§.", ""));
	}

	/**
	 * Only the creator's name is used, and every world is the flat in-memory one. Spigot, by
	 * contrast, generates the world from the creator's settings, such as its type.
	 */
	public World createWorld(WorldCreator creator) {
		if (!worlds.containsKey(creator.name())) worlds.put(creator.name(), new World(creator.name()));
		return worlds.get(creator.name());
	}

	/** A copy. */
	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	/**
	 * Loads and enables the plugin at url (a jar or a folder of classes). Its own classes come from
	 * there first, so each server started in one JVM (as in the tests) gets them afresh.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(URL url) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { url }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c != null) return c;
					try {
						return findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"), (Map<String, ?>) description.get("commands"));
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	/**
	 * Matches the exact name, case included, unlike Bukkit's getPlayer(String), which ignores case
	 * and may return a player whose name only starts with the given text.
	 */
	public Player getPlayer(String name) {
		for (Player p : online) if (p.getName().equals(name)) return p;
		return null;
	}

	public Player join(String name) {
		Player old = getPlayer(name);
		if (old != null) old.kickPlayer("You logged in from another location");
		Player p = new Player(name, new Location(worlds.get("world"), 0.5, 64, 0.5));
		online.add(p);
		PlayerJoinEvent event = new PlayerJoinEvent(p);
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) Bukkit.broadcastMessage(event.getJoinMessage());
		return p;
	}

	/** The player leaves; a reason means a kick. */
	public void quit(Player p, String reason) {
		if (!online.remove(p)) return;
		if (reason != null) print(p.getName() + " was kicked: " + reason);
		PlayerQuitEvent event = new PlayerQuitEvent(p);
		pluginManager.callEvent(event);
		if (event.getQuitMessage() != null) Bukkit.broadcastMessage(event.getQuitMessage());
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks && !stopped; i++) {
			scheduler.tick();
			for (Player p : online) p.effects.removeIf(effect -> --effect.duration <= 0);
			checkStop();
		}
	}

	private void checkStop() {
		if (!stopping || stopped) return;
		stopped = true;
		for (JavaPlugin plugin : plugins) plugin.onDisable();
		print("Server stopped");
	}

	/** Runs one console line (README.md). */
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		Player p = w.length > 1 ? getPlayer(w[1]) : null;
		if (w[0].equals("stop")) Bukkit.shutdown();
		else if (w[0].equals("join") && w.length > 1) join(w[1]);
		else if (w[0].equals("op") && w.length > 1) ops.add(w[1]);
		else if (w[0].equals("tick") && w.length > 1) tick(Integer.parseInt(w[1]));
		else if (w[0].equals("column") && w.length > 3) column(worlds.get(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
		else if (w.length > 1 && w[1].startsWith("/")) command(getPlayer(w[0]), w);
		else if (p == null) print("Unknown line, or no such player online: " + line);
		else if (w[0].equals("quit")) quit(p, null);
		else if (w[0].equals("kill") && w.length > 2 && getPlayer(w[2]) != null) {
			p.killer = getPlayer(w[2]);
			p.killer.incrementStatistic(Statistic.PLAYER_KILLS);
			pluginManager.callEvent(new PlayerDeathEvent(p));
		} else if (w[0].equals("damage")) print(p.getName() + " damage cancelled: " + pluginManager.callEvent(new EntityDamageEvent()));
		else if (w[0].equals("place") || w[0].equals("break")) {
			boolean place = w[0].equals("place");
			Event event = place ? new BlockPlaceEvent() : new BlockBreakEvent();
			if (!pluginManager.callEvent(event)) p.getLocation().getBlock().setType(place ? Material.COBBLESTONE : Material.AIR);
			print(p.getName() + " " + w[0] + " cancelled: " + event.isCancelled());
		} else if (w[0].equals("show")) show(p);
		else print("Unknown line: " + line);
		checkStop();
	}

	private void command(Player sender, String[] w) {
		String label = w[1].substring(1);
		PluginCommand command = null;
		for (JavaPlugin plugin : plugins) if (command == null) command = plugin.getCommand(label);
		if (sender == null) print("No such player online: " + w[0]);
		else if (command == null) sender.sendMessage("Unknown command: /" + label);
		else command.execute(sender, label, Arrays.copyOfRange(w, 2, w.length));
	}

	private void show(Player p) {
		print(p.getName() + " in " + p.getLocation() + ", level " + p.level + ", " + p.gameMode + (p.allowFlight ? ", may fly" : ""));
		for (Object effect : p.effects) print("  effect " + effect);
		Object[] slots = p.getInventory().getContents();
		for (int i = 0; i < slots.length; i++) if (slots[i] != null) print("  " + (i < 36 ? "slot " + i : "armour") + ": " + slots[i]);
		Objective sidebar = p.scoreboard == null ? null : p.scoreboard.getObjective(DisplaySlot.SIDEBAR);
		if (sidebar == null) return;
		print("  sidebar: " + sidebar.getDisplayName());
		for (String entry : sidebar.getLines()) print("    " + entry);
	}

	/** The blocks of a column that are not air, highest first, as runs of one type. */
	private void column(World world, int x, int z) {
		Material run = Material.AIR;
		int top = 255;
		for (int y = 255; y >= -1; y--) {
			Material type = y < 0 ? Material.AIR : world.getTypeAt(x, y, z);
			if (type == run) continue;
			if (run != Material.AIR) print((top == y + 1 ? "y " + top : "y " + top + " to " + (y + 1)) + ": " + run);
			run = type;
			top = y;
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		if (jars != null) for (File jar : jars) server.load(jar.toURI().toURL());
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread console = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) lines.add(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		console.setDaemon(true);
		console.start();
		while (!server.stopped) {
			long next = System.currentTimeMillis() + 50;
			for (String line; !server.stopped && (line = lines.poll()) != null;) {
				try {
					if (!line.trim().isEmpty()) server.run(line);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			server.tick(1);
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}
}
